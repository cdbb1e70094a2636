/*
 * Tests for ManagedLock.Factory and CancellableLock, which wraps an existing lock with a check
 * callback and an interrupt handler. They cover which lock type the factory builds, and show that
 * a check throwing while lock() waits ends the wait with that exception. They also show that
 * interrupting a waiting thread runs the handler.
 */
package app.cache;

import static org.junit.Assert.*;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import kotlin.Unit;
import org.junit.Test;

public class ManagedLockTest {

    @Test
    public void createPicksCancellableOnlyWithBothArguments() {
        // A check that never throws; only its presence matters to the factory.
        Runnable check = () -> { };
        // The factory returns a CancellableLock only when both the check and the handler are
        // non-null.
        assertTrue(ManagedLock.Factory.create(check, e -> Unit.INSTANCE) instanceof CancellableLock);
        assertFalse(ManagedLock.Factory.create(check, null) instanceof CancellableLock);
        assertFalse(ManagedLock.Factory.create(null, e -> Unit.INSTANCE) instanceof CancellableLock);
    }

    @Test
    public void cancelWhileWaitingEndsLock() throws Exception {
        DelegatingLock holder = new DelegatingLock();
        AtomicInteger checks = new AtomicInteger();
        CountDownLatch held = new CountDownLatch(1);
        CountDownLatch done = new CountDownLatch(1);
        // Holds the underlying lock on another thread until done is counted down, so lock() below
        // has to wait.
        Thread owner = new Thread(() -> {
            holder.lock();
            held.countDown();
            try { done.await(); } catch (InterruptedException ignored) { }
            holder.unlock();
        });
        owner.start();
        held.await();
        // The check passes the first time and throws the second time, so lock() must call it again
        // while waiting, not just once before.
        CancellableLock lock = new CancellableLock(holder.getLock(), () -> {
            if (checks.incrementAndGet() == 2) throw new IllegalStateException("cancelled");
        }, e -> Unit.INSTANCE);
        try {
            lock.lock();
            fail("lock() should end with the cancellation");
        } catch (IllegalStateException expected) {
            // Exactly two checks, because the exception stops any further calls.
            assertEquals(2, checks.get());
        }
        done.countDown();
        owner.join();
        // Once the owner releases, the same wrapper can still lock and unlock, so the cancelled
        // wait left no lock held.
        lock.lock();
        lock.unlock();
    }

    @Test
    public void interruptRunsHandlerWithoutHoldingLock() throws Exception {
        DelegatingLock holder = new DelegatingLock();
        holder.lock();
        AtomicBoolean handled = new AtomicBoolean();
        CancellableLock lock = new CancellableLock(holder.getLock(), () -> { },
                e -> { handled.set(true); return Unit.INSTANCE; });
        // lock::lock runs on waiter, which blocks because the test thread holds holder.
        Thread waiter = new Thread(lock::lock);
        waiter.start();
        waiter.interrupt();
        // A bounded join, so a waiter that ignores the interrupt fails the assertion instead of
        // hanging the test.
        waiter.join(2000);
        assertTrue(handled.get());
        holder.unlock();
    }
}

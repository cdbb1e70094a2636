/*
 * Lock whose lock() can be abandoned. While waiting it runs checkCancelled between 50 ms tryLock
 * attempts. An interrupt is handed to interruptedExceptionHandler rather than thrown.
 */
package app.cache

import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

class CancellableLock(
    lock: Lock,
    private val checkCancelled: Runnable,
    private val interruptedExceptionHandler: (InterruptedException) -> Unit
) : DelegatingLock(lock) {

    constructor(
        checkCancelled: Runnable,
        interruptedExceptionHandler: (InterruptedException) -> Unit
    ) : this(
        ReentrantLock(),
        checkCancelled,
        interruptedExceptionHandler
    )

    override fun lock() {
        try {
            // Wait in short steps so cancellation is checked between attempts
            while (!lock.tryLock(50L, TimeUnit.MILLISECONDS)) {
                // The wait ends without the lock only when this callback throws or an interrupt
                // arrives.
                checkCancelled.run()
            }
        } catch (e: InterruptedException) {
            // Execution goes on after the handler, so lock() returns normally without holding the
            // lock unless the handler throws. On a ReentrantLock, a later unlock() then fails with
            // IllegalMonitorStateException.
            interruptedExceptionHandler(e)
        }
    }

}

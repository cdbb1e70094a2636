/*
 * Forwards lock and unlock to the wrapped Lock, which defaults to a new ReentrantLock and is
 * visible to subclasses.
 */
package app.cache

import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

open class DelegatingLock(protected val lock: Lock = ReentrantLock()) : ManagedLock {

    override fun lock() {
        lock.lock()
    }

    override fun unlock() {
        lock.unlock()
    }

}

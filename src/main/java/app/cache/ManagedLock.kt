/*
 * Lock and unlock contract whose companion Factory chooses the implementation.
 */
package app.cache

interface ManagedLock {

    fun lock()

    fun unlock()

    companion object Factory {

        fun create(
            checkCancelled: Runnable?,
            interruptedExceptionHandler: ((InterruptedException) -> Unit)?
        ): DelegatingLock {
            // A CancellableLock is built only when both callbacks are non-null. If either is null,
            // a plain DelegatingLock is returned and the other callback is dropped.
            return if (checkCancelled != null && interruptedExceptionHandler != null)
                CancellableLock(checkCancelled, interruptedExceptionHandler)
            else
                DelegatingLock()
        }

    }

}

/*
 * Implemented by the scan screen's host, which is told through onFinish that the screen may move
 * on.
 */
package listener

/** Told when the scan screen may move on (after the interstitial). */
interface ScanCallback {
    fun onFinish()
}

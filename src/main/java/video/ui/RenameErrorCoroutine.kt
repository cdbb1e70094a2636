/*
 * Reacts to a failed rename by asking the user for access through the system prompt when the
 * platform allows it, and otherwise by showing a rename-failed toast.
 */
package video.ui

import android.app.RecoverableSecurityException
import android.os.Build
import android.widget.Toast
import androidx.activity.result.IntentSenderRequest
import videolibrary.R

// Rename error handling coroutine
internal suspend fun renameErrorCoroutine(e: Exception, fragment: VideoFragment) {
    // RecoverableSecurityException exists only from API 29 (Q), so the type test sits behind this
    // check.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        if (e is RecoverableSecurityException) {
            try {
                // The exception's user action carries an intent sender; intentSenderLauncher shows
                // the prompt it holds.
                val intentSender = e.userAction.actionIntent.intentSender
                fragment.intentSenderLauncher.launch(
                    IntentSenderRequest.Builder(intentSender)
                        .build()
                )
            } catch (e: Exception) {
                // A failure to launch the prompt is only logged, and no toast is shown.
                e.printStackTrace()
            }
        } else {
            // Other errors on Q and later get the same toast as older versions.
            Toast.makeText(
                fragment.requireContext(),
                R.string.rename_failed,
                Toast.LENGTH_SHORT
            ).show()
        }
    } else {
        Toast.makeText(
            fragment.requireContext(),
            R.string.rename_failed,
            Toast.LENGTH_SHORT
        ).show()
    }
}

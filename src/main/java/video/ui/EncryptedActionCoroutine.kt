/*
 * Starts encryption of the video at a position, asking for confirmation first when no password is
 * set.
 */
package video.ui

import android.text.TextUtils
import dialog.DialogUtils
import videolibrary.R

// Encrypted action coroutine
internal suspend fun encryptedActionCoroutine(
    password: String?,
    fragment: VideoFragment,
    position: Int
) {
    // Null or empty password: OK in the message dialog leads through EncryptConfirmListener to
    // encryptDialog.
    if (TextUtils.isEmpty(password)) {
        DialogUtils.show(
            null,
            fragment.requireContext().getString(R.string.encrypt_confirm_message),
            fragment.parentFragmentManager,
            EncryptConfirmListener(fragment, position)
        )
    } else {
        // With a password, encryptDialog is shown at once; a null dialog does nothing.
        fragment.encryptDialog?.show(
            fragment.requireActivity(),
            EncryptActivityLaunchAction(fragment, position)
        )
    }
}

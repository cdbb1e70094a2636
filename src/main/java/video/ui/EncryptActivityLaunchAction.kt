/*
 * Wraps EncryptActivity.start as a no-argument action, so encryptDialog.show can start
 * EncryptActivity for the stored position when it runs the action.
 */
package video.ui

import com.fenvaro.videolibrary.ui.encrypted.EncryptActivity

// Encrypt activity launch action class
internal class EncryptActivityLaunchAction(
    private val fragment: VideoFragment,
    private val position: Int
) : () -> Unit {
    override fun invoke() {
        EncryptActivity.start(
            fragment.requireContext(),
            position,
            false
        )
    }
}

/*
 * Once the user picks OK, shows encryptDialog with an EncryptActivityLauncher for the position;
 * other buttons or a null encryptDialog do nothing.
 */
package video.ui

import dialog.DialogCallback

// Encrypt confirm listener
internal class EncryptConfirmListener(
    private val fragment: VideoFragment,
    private val position: Int
) : DialogCallback<Int> {
    override fun onResult(result: Int) {
        if (result == android.R.string.ok) {
            fragment.encryptDialog?.show(
                fragment.requireActivity(),
                EncryptActivityLauncher(fragment, position)
            )
        }
    }
}

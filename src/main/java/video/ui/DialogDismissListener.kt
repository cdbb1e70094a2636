/*
 * Calls DialogHelper.dismissAction only when the dialog result is the cancel label; any other
 * result is ignored.
 */
package video.ui

import dialog.DialogCallback
import file.DialogHelper

internal class DialogDismissListener : DialogCallback<Int> {
    override fun onResult(result: Int) {
        if (result == android.R.string.cancel) {
            DialogHelper.dismissAction()
        }
    }
}

/*
 * Calls DialogHelper.cancelAction only when the dialog result is the cancel label; other results
 * do nothing.
 */
package video.ui

import dialog.DialogCallback
import file.DialogHelper

internal class DialogCancelListener : DialogCallback<Int> {
    override fun onResult(result: Int) {
        if (result == android.R.string.cancel) {
            DialogHelper.cancelAction()
        }
    }
}

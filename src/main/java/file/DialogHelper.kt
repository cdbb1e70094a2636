/*
 * Tracks at most one running job and its progress dialog. begin() replaces any earlier pair, and
 * both other calls clear them.
 */
package file

import androidx.fragment.app.DialogFragment
import kotlinx.coroutines.Job

/** The file operation in progress and the dialog that shows it. */
object DialogHelper {

    private var action: Job? = null
    private var dialog: DialogFragment? = null

    fun begin(job: Job, progress: DialogFragment) {
        action = job
        dialog = progress
    }

    /** Stops the operation and closes its dialog. */
    fun cancelAction() {
        action?.cancel()
        dismissAction()
    }

    /** Closes the dialog; the operation goes on. */
    fun dismissAction() {
        // The dialog is dismissed only while it is added to a fragment manager; the fields are
        // cleared either way.
        dialog?.takeIf { it.isAdded }?.dismissAllowingStateLoss()
        dialog = null
        action = null
    }
}

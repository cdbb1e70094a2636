/*
 * Receives the file operator's callbacks for renaming one video at a list position and acts only
 * on RENAME results. Errors go to renameErrorCoroutine, and successes go to renameSuccessCoroutine
 * with the item and position. Start events are ignored.
 */
package video.ui

import android.app.PendingIntent
import bean.FileBean
import callback.OperateCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import model.Video
import operation.OperateType

// Rename operate callback class
internal class RenameOperateCallback(
    private val fragment: VideoFragment,
    private val item: Video,
    private val position: Int
) : OperateCallback {
    override fun onOperateStarted(type: OperateType, fileBeans: List<FileBean>) {
    }

    override fun onOperateError(
        type: OperateType,
        e: Exception,
        intent: PendingIntent?,
        fileBeans: List<FileBean>?
    ) {
        if (type == OperateType.RENAME) {
            // Launching on Dispatchers.Main keeps the toast and intent launch on the main thread,
            // whatever thread calls this method.
            MainScope().launch(Dispatchers.Main) {
                renameErrorCoroutine(e, fragment)
            }
        }
    }

    override fun onOperateSuccess(type: OperateType, fileBeans: List<FileBean>) {
        if (type == OperateType.RENAME) {
            // The beans from the operator carry the old and new paths that the success handler
            // writes back.
            MainScope().launch(Dispatchers.Main) {
                renameSuccessCoroutine(fragment, fileBeans, item, position)
            }
        }
    }
}

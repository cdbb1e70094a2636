/*
 * Callback for the stages of a file operation: a start, then either success or an error. The error
 * carries the exception and an optional PendingIntent, and its file list may be null.
 */
package callback

import android.app.PendingIntent
import bean.FileBean
import operation.OperateType

/** Progress of a file operation. */
interface OperateCallback {
    fun onOperateStarted(type: OperateType, fileBeans: List<FileBean>)

    fun onOperateError(type: OperateType, e: Exception, intent: PendingIntent?, fileBeans: List<FileBean>?)

    fun onOperateSuccess(type: OperateType, fileBeans: List<FileBean>)
}

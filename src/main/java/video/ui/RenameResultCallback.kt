/*
 * Passes the dialog's string result, the new name, to renameItem along with the video and its list
 * position.
 */
package video.ui

import dialog.DialogCallback
import model.Video

// Rename dialog callback
internal class RenameResultCallback(
    private val fragment: VideoFragment,
    private val item: Video,
    private val position: Int
) : DialogCallback<String> {
    override fun onResult(result: String) {
        fragment.renameItem(item, result, position)
    }
}

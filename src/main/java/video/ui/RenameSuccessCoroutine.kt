/*
 * Applies a finished rename: replaces fragment.fileBeans with the results and updates the stored
 * file info and the player's path for each result. It then redraws the row and shows a success
 * toast.
 */
package video.ui

import android.widget.Toast
import bean.FileBean
import model.Video
import player.PlayerHelper
import videolibrary.R

// Rename success handling coroutine
internal suspend fun renameSuccessCoroutine(
    fragment: VideoFragment,
    fileBeans: List<FileBean>,
    item: Video,
    position: Int
) {
    // Clearing first means fileBeans holds only this rename's results.
    fragment.fileBeans.clear()
    fragment.fileBeans.addAll(fileBeans)
    fileBeans.forEach {
        fragment.mVideoStoreViewModel.updateFileInfo(
            it.oldPath,
            it.path,
            it.name,
            it.title
        )
        // Each bean sets the same item's path, so with several beans the last one's path is kept.
        PlayerHelper.getInstance(fragment.requireActivity().applicationContext)
            .updateVideoPath(item, it.path)
    }
    // Refreshes selection state and redraws only the row at position, once per rename.
    fragment.updateSelection(1, listOf(item), fileBeans)
    fragment.mVideoAdapter.notifyItemChanged(position)
    Toast.makeText(
        fragment.requireContext(),
        R.string.rename_success,
        Toast.LENGTH_SHORT
    ).show()
}

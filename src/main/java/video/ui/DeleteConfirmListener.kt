package video.ui

import android.content.Context
import android.content.DialogInterface
import dialog.DialogCallback
import file.FileOperator
import model.Video

// Delete dialog confirm listener
internal class DeleteConfirmListener(
    private val fragment: VideoFragment,
    private val paths: List<String>,
    private val items: List<Video>
) : DialogCallback<Int> {
    override fun onResult(result: Int) {
        // Only OK deletes (DialogUtils answers with the button label, not BUTTON_POSITIVE).
        // Any other button leaves files and lists untouched.
        if (result == android.R.string.ok) {
            val context: Context = fragment.requireContext()
            // The deletion result is ignored, so the view model and list update right away,
            // whether or not the delete succeeded.
            FileOperator.deleteFiles(context, paths, BooleanNoopLambda)
            fragment.mVideoStoreViewModel.removeItems(items)
            // toList() gives each field its own list instead of sharing the constructor's list.
            fragment.currentItems = items.toList()
            fragment.selectedItems = items.toList()
            fragment.refreshItems(0, items.toList())
            fragment.actionMode?.finish()
        }
    }
}

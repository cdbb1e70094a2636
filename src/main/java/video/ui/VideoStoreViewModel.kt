/*
 * Keeps the list of videos a screen shows and carries removals, renames and moves into a private
 * folder through to the media store and the database behind dataSource. A removal trims items at
 * once and clears database rows and thumbnails in a coroutine. A rename or encrypt runs on the IO
 * dispatcher and stores its job in operation, so each new call replaces the earlier reference.
 * updateFileInfo lets a caller copy a finished rename back into the cached items, matched by old
 * path.
 */
package video.ui

import android.app.Application
import android.net.Uri
import android.provider.MediaStore
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.video.datasource.VideoDataSource
import app.video.datasource.VideoDataSourceFactory
import bean.FileBean
import callback.OperateCallback
import file.FileOperator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import model.Video
import operation.OperateType
import java.io.File
import java.io.IOException

/** The videos the list shows and the changes made to them: remove, rename, move to the private folder. */
class VideoStoreViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Shared by every operation below; the database used for the lookups and updates after a
     * rename or move is reached through it.
     */
    private val dataSource = VideoDataSourceFactory(application)

    /**
     * removeItems and encrypt replace this list with a new one, while updateFileInfo edits the
     * Video objects inside it.
     */
    var items: List<Video> = emptyList()

    /** The file operation running in the background, if any. */
    var operation: Job? = null
        private set

    fun removeItems(videos: List<Video>) {
        // Set subtraction drops every item equal to any given video; videos not in the list are
        // ignored, and an empty argument leaves items as it was.
        items = items - videos.toSet()
        // Runs on viewModelScope, so the cleanup is cancelled if the view model is cleared first;
        // the shown list has already changed either way.
        viewModelScope.launch { dataSource.removeVideosDbAndDeleteThumbnails(videos) }
    }

    fun updateFileInfo(oldPath: String, path: String, name: String, title: String) {
        // Every item with the old path is updated, so duplicates all follow the rename; no match
        // leaves the list unchanged.
        items.filter { it.path == oldPath }.forEach {
            it.path = path
            it.displayName = name
            it.title = title
        }
    }

    /** Renames in the media store and the database; the callback hears of it off the main thread. */
    fun rename(video: Video, name: String, callback: OperateCallback) = viewModelScope.launch(Dispatchers.IO) {
        // Taken before the rename so the success report can carry both the old path and the new
        // one.
        val oldPath = video.path
        try {
            dataSource.updateRenameVideo(video, name)
            // Rereads the row by id to see what the rename actually stored, rather than trusting
            // the call above to have succeeded.
            val renamed = VideoDataSource.getDatabaseOf(dataSource).videoDao().getVideoById(video.id)
            // Throwing here sends a missing row or an unchanged path to the same error callback as
            // a failed update.
            if (renamed == null || renamed.path == oldPath) throw IOException("$oldPath was not renamed")
            callback.onOperateSuccess(OperateType.RENAME, listOf(FileBean(oldPath, renamed.path, renamed.displayName, renamed.title)))
        } catch (e: Exception) {
            // Any exception ends here, including the one thrown above; the callback gets no file
            // details in that case.
            callback.onOperateError(OperateType.RENAME, e, null, null)
        }
    }.also { operation = it }

    /** Moves the file into the private folder and marks the video private. */
    fun encrypt(video: Video, folder: File) = viewModelScope.launch(Dispatchers.IO) {
        // Keeps the file's own name; for example, /x/clip.mp4 moved into folder /p becomes
        // /p/clip.mp4.
        val target = File(folder, File(video.path).name)
        // If the move fails, nothing else is changed and the caller gets no report.
        if (!FileOperator.moveFile(video.path, target.path)) return@launch
        // Deletes the media store row by id so the moved file leaves the public video collection.
        getApplication<Application>().contentResolver.delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
            "${MediaStore.Video.Media._ID} = ?", arrayOf(video.id.toString()))
        // Called while the video still has its old path; path and uri switch to the target only
        // afterwards, and are then written through the DAO.
        dataSource.updateEncryptedVideo(mutableListOf(video), folder.path)
        video.path = target.path
        video.uriString = Uri.fromFile(target).toString()
        VideoDataSource.getDatabaseOf(dataSource).videoDao().updateVideo(video)
        // The video leaves the shown list only after every step above has finished.
        items = items - video
    }.also { operation = it }
}

/*
 * Wraps the app's video database, the MediaStore content resolver and the application's video data
 * store behind one class. Its methods either suspend or return liveData builders that do their
 * work once observed. playListVideos is the shared state: refreshPlayListData writes it, and
 * removeVideoToPlayList schedules that refresh on the main thread after its removals. Renames go
 * to the content resolver first and reach the database only when a row changed. Encryption edits
 * only database rows, and removal deletes thumbnail files as well as rows.
 */
package app.video.datasource

import android.app.Application
import android.content.ContentUris
import android.content.ContentValues
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.datastore.preferences.core.edit
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import model.PlayList
import model.Video
import java.io.File
import kotlin.jvm.internal.Ref

class VideoDataSource(internal val application: Application) {

    internal val database: VideoDatabase = VideoDatabase.getInstance(application)

    /** The videos of the play list last refreshed. */
    val playListVideos = MutableLiveData<List<Video>>()

    fun refreshPlayListData(playList: PlayList) {
        // Setting value must happen on the main thread, while the DAO query runs synchronously on
        // whatever thread calls this.
        playListVideos.value = database.playListDao().getVideos(playList.id)
    }

    /** Emits PlayListExistsException when the name is taken, null when created, or the exception. */
    fun addPlayList(title: String) = liveData<Exception?> { addPlayLists(title, this@VideoDataSource) }

    /** Emits the delete request to launch (Android 11+ shared videos), null when done, or the exception. */
    fun deleteVideos(list: List<Video>) = liveData<Any?> { deleteVideoAndThumbnail(list, this@VideoDataSource) }

    suspend fun putStringSet(key: String, set: HashSet<String>) {
        val ref = keyRef(key)
        application.videoDataStore.edit { it.putStringSet(ref, set) }
    }

    fun restoreBoolean(key: String) = RestoreBooleanFlow(application.videoDataStore.data, keyRef(key))

    fun restoreStringSet(key: String) = RestoreSetFlow(application.videoDataStore.data, keyRef(key))

    /**
     * Each call builds a new holder around the key, so no two reads or writes share one.
     */
    private fun keyRef(key: String) = Ref.ObjectRef<String>().apply { element = key }

    companion object {
        fun getDatabaseOf(dataSource: VideoDataSource) = dataSource.database

        fun getApplicationOf(dataSource: VideoDataSource) = dataSource.application
    }

    /**
     * Results are concatenated in the order of selectedFolders, so a folder listed twice
     * contributes its videos twice, and an empty selection emits an empty list.
     */
    fun getVideosInFolder(selectedFolders: List<String>) = liveData<List<Video>> {
        val list = arrayListOf<Video>()
        selectedFolders.forEach {
            val videosInFolder = database.videoDao()
                .getVideosByFolderPath(it)
            list += videosInFolder
        }
        emit(list)
    }

    /**
     * Builds its list the same way as getVideosInFolder, one DAO query per selected folder.
     */
    fun getAddVideosInFolder(selectedFolders: List<String>) = liveData<List<Video>> {
        val list = arrayListOf<Video>()
        selectedFolders.forEach {
            val videosInFolder = database.videoDao()
                .getVideosByFolderPath(it)
            list += videosInFolder
        }
        emit(list)
    }

    /**
     * Each video is marked private and given targetPath as its folder, with its old path and uri
     * kept in the original fields. The caller's list is cleared, so it is empty on return.
     */
    suspend fun updateEncryptedVideo(list: MutableList<Video>, targetPath: String) {
        list.forEach { video ->
            video.isPrivateVideo = true
            video.originalPath = video.path
            video.originalUri = video.uriString
            video.folderPath = targetPath
            video.displayFolder = targetPath
            // Insert the video if it is not stored yet, otherwise update it
            val byId = database.videoDao().getVideoById(video.id)
            if (byId == null)
                database.videoDao().insertVideo(video)
            else
                database.videoDao().updateVideo(video)
        }
        list.clear()
    }

    suspend fun updateRenameVideo(video: Video, newName: String) {
        // For newName "clip" and extension "mp4" this gives "clip.mp4", placed in the video's
        // current folder.
        val newNameFile = "${newName}.${video.extension}"
        val newFile = File(video.folderPath, newNameFile)
        val value = ContentValues()
        value.put(MediaStore.Video.Media.DISPLAY_NAME, newNameFile)

        // Below Android 11 the DATA path column is rewritten too; from R on, only the display name
        // is sent.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R)
            value.put(MediaStore.Video.Media.DATA, newFile.path)

        var uri = ContentUris.withAppendedId(
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
            video.id
        )

        // Private videos are addressed by their stored uri
        if (video.isPrivateVideo) uri = Uri.parse(video.uriString)

        // The selection also pins _ID, so even through a private video's stored uri only a row
        // with this id is updated.
        val rows = application.contentResolver.update(
            uri,
            value,
            "${MediaStore.Video.Media._ID} = ?",
            arrayOf(video.id.toString())
        )

        // When no row changes, the database keeps the old name and path.
        if (rows > 0) {
            database.videoDao().updateVideoName(
                video.id,
                newName,
                newNameFile,
                newFile.path
            )
        }
    }

    fun removeVideoToPlayList(videos: List<Video>, playList: PlayList) = liveData<Unit> {
        // The removals below iterate this copy rather than the caller's list.
        val newList = arrayListOf<Video>()
        newList.addAll(videos)
        database.runInTransaction {
            removeVideosFromPlayList(
                newList,
                this@VideoDataSource,
                playList
            )
        }
        emit(Unit)
    }

    private fun removeVideosFromPlayList(
        newList: ArrayList<Video>,
        videoDataSource: VideoDataSource,
        playList: PlayList
    ) {
        for (index in newList.size - 1 downTo 0) {
            videoDataSource.database.playListDao()
                .removeVideo(newList[index].id, playList.id)
        }
        // The refresh is posted to the main thread because it sets LiveData value, and it runs
        // after the current main-thread work.
        MainScope().launch(Dispatchers.Main) {
            videoDataSource.refreshPlayListData(
                playList
            )
        }
    }

    /**
     * A missing thumbnail file is skipped. The video's row and every play-list entry for its id
     * are still removed.
     */
    suspend fun removeVideosDbAndDeleteThumbnails(videos: List<Video>) {
        videos.forEach { video ->
            val thumbnailPath = File(video.thumbnailPath)
            if (thumbnailPath.exists()) thumbnailPath.delete()
            database.videoDao().deleteVideo(video)
            database.playListDao().removeVideoFromAllPlayLists(video.id)
        }
    }
}

/*
 * scan reads the media store's videos, brings the local database in line with them, and then
 * replaces the LiveData source that library follows with one over the found folders. The database
 * and thumbnails belong to VideoDataSourceFactory; this class only decides which rows are removed
 * and inserted. videoList keeps the last list that source delivered, set in step with library.
 */
package video.ui

import android.app.Application
import android.content.ContentUris
import android.os.Parcelable
import android.provider.MediaStore
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.viewModelScope
import app.video.datasource.VideoDataSource
import app.video.datasource.VideoDataSourceFactory
import kotlinx.coroutines.launch
import model.Video
import java.io.File

/** The shared videos of the device, kept in step with the media store, folder by folder. */
class VideoLibraryViewModel(application: Application) : AndroidViewModel(application) {

    private val dataSource = VideoDataSourceFactory(application)
    /**
     * The source library currently follows, kept so the next scan can detach it before adding a
     * new one.
     */
    private var source: LiveData<List<Video>>? = null

    /** Emits whenever the library was read again. */
    val library = MediatorLiveData<List<Parcelable>>()

    var videoList: List<Video> = emptyList()
        private set

    /** Stores the media store's videos, forgets the vanished ones and lists them again. */
    fun scan() {
        viewModelScope.launch {
            val found = queryVideos()
            val dao = VideoDataSource.getDatabaseOf(dataSource).videoDao()
            val ids = found.map { it.id }.toSet()
            // Shared videos whose id is no longer in the media store lose their row and thumbnail.
            dataSource.removeVideosDbAndDeleteThumbnails(dao.getSharedVideos().filter { it.id !in ids })
            // Videos the database marks private are not inserted again, so a scan never overwrites
            // them; new and shared ones are written.
            found.filter { dao.getVideoById(it.id)?.isPrivateVideo != true }.forEach(dao::insertVideo)
            source?.let { library.removeSource(it) }
            // Folders are deduplicated and sorted; for example, [/b, /a, /b] becomes [/a, /b].
            val folders = found.map { it.folderPath }.distinct().sorted()
            source = dataSource.getVideosInFolder(folders).also {
                library.addSource(it) { list ->
                    videoList = list
                    library.value = list
                }
            }
        }
    }

    private fun queryVideos(): List<Video> {
        val app = getApplication<Application>()
        val uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        val columns = arrayOf(MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.TITLE, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DURATION)
        val videos = mutableListOf<Video>()
        // A null cursor leaves the list empty.
        app.contentResolver.query(uri, columns, null, null, null)?.use { cursor ->
            while (cursor.moveToNext()) {
                // Rows with no file path are skipped.
                val file = File(cursor.getString(1) ?: continue)
                videos += Video().apply {
                    id = cursor.getLong(0)
                    path = file.path
                    title = cursor.getString(2) ?: file.nameWithoutExtension
                    displayName = cursor.getString(3) ?: file.name
                    duration = cursor.getLong(4)
                    // A path without a parent gets an empty folder.
                    folderPath = file.parent ?: ""
                    displayFolder = File(folderPath).name
                    extension = file.extension
                    // The content URI is built from the media store id; for example, id 42 appends
                    // /42 to the video collection URI.
                    uriString = ContentUris.withAppendedId(uri, id).toString()
                    thumbnailPath = File(app.cacheDir, "thumbnails/$id.jpg").path
                }
            }
        }
        return videos
    }
}

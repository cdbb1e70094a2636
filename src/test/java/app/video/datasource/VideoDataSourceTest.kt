/*
 * Tests the video data source against its database, its playlist tables, the media store and its
 * preference store. Calls that return LiveData are resolved with `await`, which observes and then
 * runs the main looper. `video` builds rows whose path, folder and content URI all come from the
 * id, folder and title. The helpers `stored` and `private` create a media-store-backed video and a
 * private video in its own playlist. The delete tests compare the default SDK level with SDK 28 to
 * show both delete paths.
 */
package app.video.datasource

import android.app.PendingIntent
import android.net.Uri
import android.os.Build
import android.os.Looper
import androidx.lifecycle.LiveData
import exception.PlayListExistsException
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import model.Video
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import video.ui.VideoScreens
import java.io.File

/**
 * Observes forever, runs the main looper, then returns the last value seen. It fails if the
 * LiveData has emitted nothing by then.
 */
fun <T> LiveData<T>.await(): T? {
    val values = mutableListOf<T?>()
    observeForever { values += it }
    shadowOf(Looper.getMainLooper()).idle()
    return values.last()
}

/**
 * The path becomes folder/title.mp4, so video(3, "/c") has the path /c/v3.mp4.
 */
fun video(id: Long, folder: String, title: String = "v$id") = Video().apply {
    this.id = id; this.title = title; folderPath = folder; displayFolder = folder
    path = "$folder/$title.mp4"; extension = "mp4"; uriString = "content://media/external/video/media/$id"
}

@RunWith(RobolectricTestRunner::class)
class VideoDataSourceTest {
    private val ds = VideoDataSourceFactory(RuntimeEnvironment.getApplication())
    private val dao = VideoDataSource.getDatabaseOf(ds).videoDao()
    private val lists = VideoDataSource.getDatabaseOf(ds).playListDao()

    @Test
    fun playListsAreCreatedOnceByNameAndLoseRemovedVideos() {
        // The first add returns no error. A second add with the same name returns
        // PlayListExistsException instead of creating a duplicate.
        assertNull(ds.addPlayList("Trip").await())
        assertTrue(ds.addPlayList("Trip").await() is PlayListExistsException)
        val trip = lists.getPlayListByName("Trip")
        listOf(video(1, "/a"), video(2, "/a")).forEach { dao.insertVideo(it); lists.addVideo(PlayListVideo(trip.id, it.id)) }
        ds.removeVideoToPlayList(listOf(video(1, "/a")), trip).await()
        // Only the removed video's link is deleted, so video 2 remains in the playlist's LiveData.
        assertEquals(listOf(2L), ds.playListVideos.value!!.map { it.id })
    }

    @Test
    fun foldersListInOrderAndVideosMoveToThePrivateFolder() = runBlocking {
        listOf(video(1, "/b"), video(2, "/a"), video(3, "/c")).forEach(dao::insertVideo)
        // Videos come back grouped in the order the folders are given, so /a's video 2 comes
        // before /b's video 1.
        assertEquals(listOf(2L, 1L), ds.getVideosInFolder(listOf("/a", "/b")).await()!!.map { it.id })
        assertEquals(emptyList<Video>(), ds.getAddVideosInFolder(emptyList()).await())
        val moving = mutableListOf(video(3, "/c"), video(4, "/d"))
        // The call empties the list it is given. It marks video 3 as private while keeping its old
        // path as originalPath, and it puts both videos under /private.
        ds.updateEncryptedVideo(moving, "/private")
        assertTrue(moving.isEmpty())
        val moved = dao.getVideoById(3)
        assertTrue(moved.isPrivateVideo)
        assertEquals("/c/v3.mp4", moved.originalPath)
        assertEquals(listOf(3L, 4L), dao.getVideosByFolderPath("/private").map { it.id })
    }

    @Test
    fun vanishedVideosLoseRowThumbnailAndLinks() = runBlocking {
        val thumb = File.createTempFile("thumb", ".jpg")
        val gone = video(5, "/a").apply { thumbnailPath = thumb.path }
        dao.insertVideo(gone)
        val id = lists.insert(model.PlayList("Mix", 0))
        lists.addVideo(PlayListVideo(id, 5))
        // Removing a vanished video deletes its row, its thumbnail file and its playlist links in
        // one call.
        ds.removeVideosDbAndDeleteThumbnails(listOf(gone))
        assertNull(dao.getVideoById(5))
        assertFalse(thumb.exists())
        assertTrue(lists.getVideos(id).isEmpty())
    }

    /**
     * The id comes from VideoScreens.video, and the file lives under the cache's Movies folder, so
     * renaming can move a real file.
     */
    private fun stored(title: String) = video(VideoScreens.video(title), "").apply {
        path = RuntimeEnvironment.getApplication().cacheDir.path + "/Movies/$title.mp4"
        folderPath = File(path).parent!!; dao.insertVideo(this)
    }

    /**
     * Each private video gets its own playlist named P plus its id, so the tests can check that
     * its link disappears.
     */
    private fun private(id: Long) = video(id, "/p").apply {
        path = File.createTempFile("private", ".mp4").path; isPrivateVideo = true; dao.insertVideo(this)
        lists.addVideo(PlayListVideo(lists.insert(model.PlayList("P$id", 0)), id))
    }

    @Test
    fun renameChangesTheMediaStoreNameAndTheRow() = runBlocking {
        VideoScreens.start()
        val alpha = stored("alpha")
        ds.updateRenameVideo(alpha, "clip")
        val renamed = dao.getVideoById(alpha.id)
        assertEquals("clip" to "clip.mp4", renamed.title to renamed.displayName)
        // The file is moved to the new name, and the old path no longer exists.
        assertTrue(renamed.path.endsWith("/Movies/clip.mp4") && File(renamed.path).exists() && !File(alpha.path).exists())
        // The media store row is updated too: its display name, data path and title all match the
        // renamed row.
        RuntimeEnvironment.getApplication().contentResolver.query(Uri.parse(alpha.uriString), arrayOf("_display_name", "_data", "title"), null, null, null)!!
            .use { it.moveToFirst(); assertEquals(listOf("clip.mp4", renamed.path, "clip"), (0..2).map(it::getString)) }
    }

    @Test
    fun deleteAsksForSharedVideosAndRemovesPrivateOnes() {
        VideoScreens.start()
        val shared = stored("alpha")
        // At the default SDK level, deleting a shared video needs user consent, so a PendingIntent
        // comes back instead of a deletion.
        assertTrue(ds.deleteVideos(listOf(shared)).await() is PendingIntent)
        val secret = private(50)
        // In a mixed list, the private video is deleted at once while the shared one still waits
        // for consent.
        assertTrue(ds.deleteVideos(listOf(shared, secret)).await() is PendingIntent)
        assertFalse(File(secret.path).exists())
        assertNull(dao.getVideoById(50))
        assertTrue(lists.getVideos(lists.getPlayListByName("P50").id).isEmpty())
        // A list of only private videos needs no consent, so the result is null.
        assertNull(ds.deleteVideos(listOf(private(51))).await())
        // The shared video's row stays until consent is given.
        assertNotNull(dao.getVideoById(shared.id))
    }

    @Test
    fun beforeAndroid11DeleteRemovesOnlyWhatTheMediaStoreLetGo() {
        VideoScreens.start()
        val shared = stored("alpha")
        val kept = video(77, "/gone").also(dao::insertVideo)
        val secret = private(52)
        // SDK 28 takes the older path, where the media store deletes directly. The finally block
        // puts the level back to 35 so other tests are not affected.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 28)
        try {
            assertNull(ds.deleteVideos(listOf(shared, kept, secret)).await())
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 35)
        }
        assertFalse(File(shared.path).exists() || File(secret.path).exists())
        assertNull(dao.getVideoById(shared.id) ?: dao.getVideoById(52))
        // Video 77 has no media store entry, so its row is kept while the deleted videos' rows are
        // gone.
        assertNotNull(dao.getVideoById(77))
        assertTrue(lists.getVideos(lists.getPlayListByName("P52").id).isEmpty())
    }

    @Test
    fun preferencesStoreSetsAndReadDefaults() = runBlocking {
        ds.putStringSet("folders", hashSetOf("/a", "/b"))
        assertEquals(setOf("/a", "/b"), ds.restoreStringSet("folders").first())
        // A missing string-set key gives an empty set, and a missing boolean below gives false.
        assertEquals(emptySet<String>(), ds.restoreStringSet("other").first())
        assertFalse(ds.restoreBoolean("hidden").first())
    }
}

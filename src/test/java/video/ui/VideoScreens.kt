/*
 * Test helpers that put videos into the media store and drive the video screen under Robolectric.
 * video() writes a small file under the app cache, inserts its row through the content resolver,
 * and registers the same URI with ShadowMediaPlayer so the player sees the given duration. open()
 * sets up ContentActivity and hands back the fragment in R.id.video_content. The dialog and click
 * helpers run pending fragment transactions or idle the main looper first, so queued UI work has
 * finished before a test looks.
 */
package video.ui

import android.content.ContentValues
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.fenvaro.videolibrary.ui.ContentActivity
import com.ralvoza.equalizerplayer.R
import dialog.DialogUtils
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import testing.Media
import java.io.File

/** The host's videos (files in the media store the player knows) and the video screens over them. */
object VideoScreens {
    fun start() = Media.start()

    fun video(title: String, durationMs: Int = 60000): Long {
        val app = RuntimeEnvironment.getApplication()
        // The file holds its own title as text so it exists on disk; mkdirs creates Movies under
        // cacheDir on the first call.
        val file = File(app.cacheDir, "Movies/$title.mp4").apply { parentFile!!.mkdirs(); writeText(title) }
        val values = ContentValues().apply {
            put(MediaStore.Video.Media.DATA, file.path)
            put(MediaStore.Video.Media.DURATION, durationMs)
        }
        val uri = app.contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values)!!
        // Without this entry ShadowMediaPlayer does not know the data source; MediaInfo's second
        // argument, 0 here, is the preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, uri), ShadowMediaPlayer.MediaInfo(durationMs, 0))
        return uri.lastPathSegment!!.toLong()
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun open(): Pair<ContentActivity, VideoFragment> {
        val activity = Robolectric.buildActivity(ContentActivity::class.java).setup().get()
        idle()
        return activity to activity.supportFragmentManager.findFragmentById(R.id.video_content) as VideoFragment
    }

    fun titles(fragment: VideoFragment) = fragment.mVideoAdapter.videos.map { it.title }

    fun finishOperation(fragment: VideoFragment) {
        // A null operation skips the join, and only the looper is idled; otherwise the test thread
        // blocks until the job ends.
        runBlocking { fragment.mVideoStoreViewModel.operation?.join() }
        idle()
    }

    /** The DialogUtils dialog now shown. */
    fun shown(fragment: VideoFragment): AlertDialog {
        // Without this a dialog shown by a transaction that has not yet run is not found by its
        // tag, and the cast fails.
        fragment.parentFragmentManager.executePendingTransactions()
        return (fragment.parentFragmentManager.findFragmentByTag(DialogUtils.TAG) as DialogFragment).dialog as AlertDialog
    }

    /** The text field of a dialog. */
    fun field(dialog: AlertDialog): EditText = find(dialog.window!!.decorView, EditText::class.java)!!

    /** The first view of a type in a view tree. */
    fun <T : View> find(view: View, type: Class<T>): T? = if (type.isInstance(view)) type.cast(view)
        else (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it), type) } }

    fun click(dialog: AlertDialog, button: Int) {
        dialog.getButton(button).performClick()
        idle()
    }
}

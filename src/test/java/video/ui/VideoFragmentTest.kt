/*
 * Robolectric tests of VideoFragment, the video library list: syncing with MediaStore, selection
 * with an action mode, delete, rename and its error paths, the player screen with its loop,
 * cancelling a pending move, encryption into the private videos behind a password, and state
 * across recreation. Each test starts the app through VideoScreens.start(), opens the fragment
 * with open(), and checks list titles, toasts, started activities and the stored rows read through
 * dao. After an operation, finishOperation or idle runs the queued work before the asserts.
 */
package video.ui

import android.app.PendingIntent
import android.app.RecoverableSecurityException
import android.app.RemoteAction
import android.content.DialogInterface.BUTTON_NEGATIVE
import android.content.DialogInterface.BUTTON_POSITIVE
import android.content.Intent
import android.graphics.drawable.Icon
import android.provider.MediaStore
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.widget.EditText
import android.widget.SeekBar
import androidx.recyclerview.widget.RecyclerView
import app.dialog.CycleDialog
import app.video.datasource.VideoDataSource
import app.video.datasource.VideoDataSourceFactory
import bean.FileBean
import com.fenvaro.videolibrary.ui.VideoPlayerActivity
import com.fenvaro.videolibrary.ui.encrypted.EncryptActivity
import com.ralvoza.equalizerplayer.R
import dialog.DialogUtils
import e9.LoopManager
import file.DialogHelper
import kotlinx.coroutines.Job
import model.Video
import operation.OperateType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import org.robolectric.util.ReflectionHelpers
import player.PlayerHelper
import video.ui.VideoScreens.click
import video.ui.VideoScreens.finishOperation
import video.ui.VideoScreens.idle
import video.ui.VideoScreens.open
import video.ui.VideoScreens.shown
import video.ui.VideoScreens.titles
import video.ui.VideoScreens.video
import java.io.File
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
class VideoFragmentTest {
    /**
     * JUnit builds a new instance for each test method, so start() runs once per test.
     */
    private val app = VideoScreens.start() as android.app.Application
    /**
     * Reads the same database the fragment writes, so stored rows can be checked directly.
     */
    private val dao = VideoDataSource.getDatabaseOf(VideoDataSourceFactory(app)).videoDao()

    @Test
    fun libraryShowsTheMediaStoreAndForgetsVanishedVideos() {
        video("alpha"); val beta = video("beta")
        val (_, fragment) = open()
        assertEquals(listOf("alpha", "beta"), titles(fragment))
        assertEquals(2, (fragment.view as RecyclerView).adapter!!.itemCount)
        // The row is deleted from MediaStore behind the fragment; the rescan must drop it from
        // both the list and the stored videos.
        app.contentResolver.delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_id = ?", arrayOf("$beta"))
        fragment.mVideoLibraryViewModel.scan(); idle()
        assertEquals(listOf("alpha"), titles(fragment))
        assertNull(dao.getVideoById(beta))
    }

    @Test
    fun selectionRulesAndDeleteAfterConfirm() {
        video("alpha"); video("beta")
        val (_, fragment) = open()
        val rules = SelectionPredicate()
        // The predicate refuses negative keys, RecyclerView.NO_POSITION (-1) and a position past
        // any list, whatever the requested state.
        assertFalse(rules.canSetStateForKey(Video().apply { id = -1 }, true))
        assertFalse(rules.canSetStateForKey(Video().apply { id = -999 }, false))
        assertFalse(rules.canSetStateAtPosition(RecyclerView.NO_POSITION, true))
        assertFalse(rules.canSetStateAtPosition(Int.MAX_VALUE, true))
        assertTrue(rules.canSelectMultiple())
        // Toggling row 1 twice deselects it, leaving only alpha, so single() succeeds.
        fragment.toggleSelection(0); fragment.toggleSelection(1); fragment.toggleSelection(1)
        val alpha = fragment.selectedItems.single()
        val mode = fragment.actionMode!!
        // The same action mode serves both delete requests: the negative button keeps the file,
        // while the positive one deletes the file, the list item and the stored row, and ends the
        // action mode.
        fragment.onActionItemClicked(mode, RoboMenuItem(R.id.video_delete))
        click(shown(fragment), BUTTON_NEGATIVE)
        assertTrue(File(alpha.path).exists())
        fragment.onActionItemClicked(mode, RoboMenuItem(R.id.video_delete))
        click(shown(fragment), BUTTON_POSITIVE)
        assertFalse(File(alpha.path).exists())
        assertEquals(listOf("beta"), titles(fragment))
        assertNull(fragment.actionMode)
        assertNull(dao.getVideoById(alpha.id))
    }

    @Test
    fun renameSucceedsFailsOrAsksForAccess() {
        video("alpha")
        val (activity, fragment) = open()
        fragment.toggleSelection(0)
        val alpha = fragment.selectedItems.single()
        fragment.onActionItemClicked(fragment.actionMode!!, RoboMenuItem(R.id.video_rename))
        val input = shown(fragment)
        VideoScreens.field(input).setText("clip")
        click(input, BUTTON_POSITIVE)
        finishOperation(fragment)
        assertEquals(listOf("clip"), titles(fragment))
        // The rename keeps the .mp4 extension and updates the selected Video's path in place; a
        // newly opened fragment shows the new title too, so it was stored.
        assertTrue(alpha.path.endsWith("/clip.mp4") && File(alpha.path).exists())
        assertEquals(listOf("clip"), titles(open().second))
        assertEquals(app.getString(R.string.rename_success), ShadowToast.getTextOfLatestToast())
        // The callback is built directly to reach its error paths: a plain IOException gives the
        // failure toast.
        val callback = RenameOperateCallback(fragment, alpha, 0)
        callback.onOperateError(OperateType.RENAME, IOException(), null, null); idle()
        assertEquals(app.getString(R.string.rename_failed), ShadowToast.getTextOfLatestToast())
        val ask = PendingIntent.getActivity(app, 0, Intent("ask"), PendingIntent.FLAG_IMMUTABLE)
        // RemoteAction needs an icon, which a 1×1 bitmap provides; its PendingIntent carries the
        // action "ask".
        val denied = RecoverableSecurityException(SecurityException(), "not yours",
            RemoteAction(Icon.createWithBitmap(android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888)), "allow", "allow", ask))
        // With the toasts reset, the null check proves this error shows none and starts the
        // PendingIntent for a result instead.
        ShadowToast.reset()
        callback.onOperateError(OperateType.RENAME, denied, null, null); idle()
        assertNull(ShadowToast.getLatestToast())
        assertEquals("ask", shadowOf(activity).nextStartedActivityForResult?.intent?.action)
    }

    @Test
    fun aTapShowsThePlayingVideoWithItsLoopAndBackStopsIt() {
        video("alpha")
        val (activity, fragment) = open()
        (fragment.view as RecyclerView).getChildAt(0).performClick()
        // Tapping the first row starts VideoPlayerActivity, which is then built from that same
        // intent.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(VideoPlayerActivity::class.java.name, started.component!!.className)
        val screen = Robolectric.buildActivity(VideoPlayerActivity::class.java, started).setup()
        // surfaceCreated is sent by hand to the fake holder's callbacks; afterwards the player's
        // private mSurfaceHolder, read by reflection, must be that same holder.
        val holder = shadowOf(VideoScreens.find(screen.get().window.decorView, SurfaceView::class.java)).fakeSurfaceHolder
        holder.callbacks.forEach { it.surfaceCreated(holder) }
        val helper = PlayerHelper.getInstance(app)
        assertSame(holder, ReflectionHelpers.getField<SurfaceHolder>(ReflectionHelpers.getField(helper, "player"), "mSurfaceHolder"))
        assertEquals("alpha", screen.get().supportActionBar!!.title)
        screen.get().onOptionsItemSelected(RoboMenuItem(R.id.video_loop)); idle()
        val loop = screen.get().supportFragmentManager.findFragmentByTag(CycleDialog.getTag()) as CycleDialog
        // Setting the seek bar to 20000 and pressing the mark button must turn looping on in
        // LoopManager.
        loop.requireView().findViewById<SeekBar>(R.id.seekBar).progress = 20000
        loop.requireView().findViewById<View>(R.id.markPointButton).performClick()
        assertTrue(LoopManager.getInstance().isLooping)
        // Back, then the end of the screen's lifecycle, must leave PlayerHelper with no current
        // video.
        screen.get().onBackPressedDispatcher.onBackPressed()
        screen.pause().stop().destroy()
        assertNull(helper.getCurrentVideo())
    }

    @Test
    fun pendingOperationIsCancelledOrLeftRunning() {
        val (_, fragment) = open()
        val manager = fragment.parentFragmentManager
        val hidden = Job()
        // The listeners are new instances, not those given to show, yet they reach the job
        // DialogHelper.begin registered. Only a cancel result to DialogCancelListener cancels it;
        // ok to it, and any result to DialogDismissListener, leave the job active.
        DialogHelper.begin(hidden, DialogUtils.show(null, "moving", manager, DialogDismissListener()))
        DialogCancelListener().onResult(android.R.string.ok)
        DialogDismissListener().onResult(android.R.string.cancel)
        assertTrue(hidden.isActive)
        val stopped = Job()
        DialogHelper.begin(stopped, DialogUtils.show(null, "moving", manager, DialogCancelListener()))
        DialogDismissListener().onResult(android.R.string.ok)
        assertTrue(stopped.isActive)
        DialogCancelListener().onResult(android.R.string.cancel)
        assertTrue(stopped.isCancelled)
    }

    @Test
    fun encryptChoosesThePasswordThenMovesAndOpensThePrivateVideos() {
        video("alpha"); video("beta")
        val (activity, fragment) = open()
        fragment.toggleSelection(0)
        val alpha = fragment.selectedItems.single()
        fragment.onActionItemClicked(fragment.actionMode!!, RoboMenuItem(R.id.video_encrypt)); idle()
        // Confirming with the password field empty shows the empty-password toast.
        click(fragment.encryptDialog!!.dialog!!, BUTTON_POSITIVE)
        assertEquals(app.getString(R.string.encrypt_password_empty), ShadowToast.getTextOfLatestToast())
        fragment.onActionItemClicked(fragment.actionMode!!, RoboMenuItem(R.id.video_encrypt)); idle()
        VideoScreens.field(fragment.encryptDialog!!.dialog!!).setText("1234")
        click(fragment.encryptDialog!!.dialog!!, BUTTON_POSITIVE)
        // Encrypting moves alpha out of the list; its stored row is marked private, and the file
        // exists at its new path and no longer at its original one.
        finishOperation(fragment)
        assertEquals(listOf("beta"), titles(fragment))
        val moved = dao.getVideoById(alpha.id)
        assertTrue(moved.isPrivateVideo && File(moved.path).exists() && !File(moved.originalPath).exists())
        // with a password: the move needs no dialog; opening the private videos asks for it
        val asked = fragment.encryptDialog!!.dialog
        fragment.toggleSelection(0)
        fragment.onActionItemClicked(fragment.actionMode!!, RoboMenuItem(R.id.video_encrypt)); idle()
        finishOperation(fragment)
        assertTrue(titles(fragment).isEmpty() && asked === fragment.encryptDialog!!.dialog)
        fragment.onOptionsItemSelected(RoboMenuItem(R.id.video_private)); idle()
        val enter = fragment.encryptDialog!!.dialog!!
        // 0000 differs from the 1234 chosen above, so the entry is refused with the wrong-password
        // toast.
        VideoScreens.field(enter).setText("0000")
        click(enter, BUTTON_POSITIVE)
        assertEquals(app.getString(R.string.encrypt_password_wrong), ShadowToast.getTextOfLatestToast())
        fragment.onOptionsItemSelected(RoboMenuItem(R.id.video_private)); idle()
        VideoScreens.field(fragment.encryptDialog!!.dialog!!).setText("1234")
        click(fragment.encryptDialog!!.dialog!!, BUTTON_POSITIVE)
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(EncryptActivity::class.java.name, started.component!!.className)
        val vault = Robolectric.buildActivity(EncryptActivity::class.java, started).setup().get(); idle()
        // The private list holds both moved videos, alpha first.
        assertEquals(listOf("alpha", "beta"), vault.adapter.videos.map { it.title })
        val file = android.net.Uri.parse(vault.adapter.videos[0].uriString)
        // The player needs a known duration for the private file's content URI, so 1000 ms is
        // registered before the tap.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, file), ShadowMediaPlayer.MediaInfo(1000, 0))
        VideoScreens.find(vault.window.decorView, RecyclerView::class.java)!!.getChildAt(0).performClick()
        assertEquals(VideoPlayerActivity::class.java.name, shadowOf(vault).nextStartedActivity.component!!.className)
    }

    @Test
    fun withoutPasswordThePrivateVideosAskToChooseOne() {
        val (activity, fragment) = open()
        fragment.onOptionsItemSelected(RoboMenuItem(R.id.video_private)); idle()
        // With no password set, the private videos first show a dialog: its negative button closes
        // it and leaves no dialog, its positive one leads to the password field, and the chosen
        // 1234 opens EncryptActivity at once.
        val confirm = shown(fragment)
        click(confirm, BUTTON_NEGATIVE)
        assertNull(fragment.encryptDialog!!.dialog)
        fragment.onOptionsItemSelected(RoboMenuItem(R.id.video_private)); idle()
        click(shown(fragment), BUTTON_POSITIVE)
        VideoScreens.field(fragment.encryptDialog!!.dialog!!).setText("1234")
        click(fragment.encryptDialog!!.dialog!!, BUTTON_POSITIVE)
        assertEquals(EncryptActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun fileBeansSurviveRecreation() {
        val controller = Robolectric.buildActivity(com.fenvaro.videolibrary.ui.ContentActivity::class.java).setup()
        val fragment = controller.get().supportFragmentManager.findFragmentById(R.id.video_content) as VideoFragment
        // fileBeans must survive recreate: the fragment found again by its container id holds an
        // equal list. The list is compared with a freshly built FileBean, so FileBean must be
        // equal by its values.
        fragment.fileBeans += FileBean("/a.mp4", "/b.mp4", "b.mp4", "b")
        controller.recreate()
        val again = controller.get().supportFragmentManager.findFragmentById(R.id.video_content) as VideoFragment
        assertEquals(listOf(FileBean("/a.mp4", "/b.mp4", "b.mp4", "b")), again.fileBeans)
        assertNotNull(again.view)
    }
}


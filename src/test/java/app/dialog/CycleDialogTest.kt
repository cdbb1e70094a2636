/*
 * Robolectric tests for the A-B loop dialog opened from the video screen's options menu. Helpers
 * open the dialog and count its action callbacks, set its seek bar and press a button, read a text
 * view, and compare the latest toast. The first test walks a full cycle on a 90 s video: seeking,
 * setting A, refusing a B before A, setting B, the player jumping back, refusing an A past B,
 * clearing, and closing. The second checks padding in landscape.
 */
package app.dialog

import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import com.ralvoza.equalizerplayer.R
import e9.LoopManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowToast
import player.PlayerHelper
import video.ui.VideoFragment
import video.ui.VideoScreens
import video.ui.VideoScreens.idle
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CycleDialogTest {
    private val app = VideoScreens.start()
    /**
     * The loop manager is a shared singleton, so it is cleared each time the test class is built
     * to keep earlier loops out.
     */
    private val loop = LoopManager.getInstance().apply { clearLoop() }
    /**
     * Counts onAction calls from every dialog opened through openLoop.
     */
    private var actions = 0

    private fun VideoFragment.openLoop(): CycleDialog {
        onOptionsItemSelected(RoboMenuItem(R.id.video_loop))
        // Runs the fragment transaction now so the dialog can be found by its tag straight after.
        parentFragmentManager.executePendingTransactions()
        idle()
        return (parentFragmentManager.findFragmentByTag(CycleDialog.getTag()) as CycleDialog).also {
            it.setActionListener(object : CycleDialog.ActionListener {
                override fun onAction() { actions++ }
            })
        }
    }

    /**
     * The seek bar is set first because the pressed button takes its point from the bar's
     * progress; for example, 10000 becomes A at 00:10.
     */
    private fun CycleDialog.press(id: Int, at: Int) {
        requireView().findViewById<SeekBar>(R.id.seekBar)!!.progress = at
        requireView().findViewById<View>(id)!!.performClick()
        idle()
    }

    private fun CycleDialog.text(id: Int) = requireView().findViewById<TextView>(id)!!.text.toString()

    private fun toast(id: Int) = assertEquals(app.getString(id), ShadowToast.getTextOfLatestToast())

    @Test
    fun setsChecksAndClearsTheLoopOfThePlayingVideo() {
        VideoScreens.video("alpha", 90000)
        val (_, fragment) = VideoScreens.open()
        fragment.onItemClick(0)
        var dialog = fragment.openLoop()
        // 90000 ms shows as 01:30, and an unset A shows its letter.
        assertEquals("01:30", dialog.text(R.id.durationText))
        assertEquals("A", dialog.text(R.id.timeA))
        dialog.requireView().findViewById<SeekBar>(R.id.seekBar)!!.progress = 40000
        // Calling onStopTrackingTouch is what makes the player seek to the bar's 40000.
        dialog.onStopTrackingTouch(dialog.requireView().findViewById(R.id.seekBar))
        idle()
        assertTrue(PlayerHelper.getInstance(app).getPlaybackPosition() >= 40000)
        dialog.press(R.id.setLoopButton, 10000)
        assertEquals("00:10", dialog.text(R.id.timeA))
        // 5000 lies before A at 10000, so B is refused with a toast and no loop starts.
        dialog.press(R.id.markPointButton, 5000)
        toast(R.string.loop_point_before_a)
        assertFalse(loop.isLooping)
        // B at 20000, after A, starts looping and closes the dialog; the loop's duration is then
        // 20000.
        dialog.press(R.id.markPointButton, 20000)
        toast(R.string.loop_set)
        assertTrue(loop.isLooping && loop.bTime == 20000 && !dialog.isAdded)
        assertEquals(20000, loop.duration)
        // the player jumps back to A at B
        PlayerHelper.getInstance(app).seekTo(19950)
        // Advancing the main looper by 400 ms lets playback pass 20000 so the loop's jump can run.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        assertTrue(PlayerHelper.getInstance(app).getPlaybackPosition() < 20000)

        dialog = fragment.openLoop()
        // Opening the dialog again sets the loop's duration back to the video's 90000.
        assertEquals(90000, loop.duration)
        assertEquals("00:20", dialog.text(R.id.timeB))
        // 30000 lies after B at 20000, so A is refused and stays at 10000.
        dialog.press(R.id.setLoopButton, 30000)
        toast(R.string.loop_point_out_of_range)
        assertEquals(10000, loop.aTime)
        // Clear removes both points, stops looping and closes the dialog.
        dialog.press(R.id.clearButton, 0)
        toast(R.string.loop_cleared)
        assertFalse(loop.isLooping || loop.hasA() || loop.hasB() || dialog.isAdded)

        actions = 0
        dialog = fragment.openLoop()
        // The count was reset just above, so any action here comes from this close.
        dialog.press(R.id.closeButton, 0)
        assertFalse(dialog.isAdded)
        assertTrue(actions >= 1)
    }

    @Test
    fun inLandscapeTheSidePaddingLeavesRoomForTheControls() {
        // The +land qualifier makes the display wider than it is tall.
        RuntimeEnvironment.setQualifiers("+land")
        val (_, fragment) = VideoScreens.open()
        val root = fragment.openLoop().requireView()
        val width = app.resources.displayMetrics.widthPixels
        assertTrue(width > app.resources.displayMetrics.heightPixels && root.paddingLeft > 0)
        // The combined side padding must stay under half the width; on an 800 px wide screen, for
        // example, that means under 400 px.
        assertTrue(root.paddingLeft + root.paddingRight < width / 2)
    }
}

/*
 * Drives the track-duration filter screens under Robolectric against three fake songs: a 70 s and
 * a 10 s song in /music/rock, and a 40 s song in /music/pop. Each test starts screens with
 * Robolectric, clicks their views and drains the main looper. Where work finishes off the main
 * thread, the test polls with until. The scan screen counts the songs long enough for the chosen
 * duration and passes that count and the duration to the folder screen. The folder screen's
 * confirm saves the duration and the excluded folders, and later queries and the playback
 * service's queue follow them.
 */
package com.fenvaro.music.base.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import base.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import music.viewmodel.ScanFilterMusicViewModel
import query.MusicQuery
import testing.Media

@RunWith(RobolectricTestRunner::class)
class ScanFilterTest {
    private lateinit var ctx: Context

    @Before
    fun setUp() {
        // Media.start returns the context the tests share, and the songs are added after it with
        // durations in milliseconds. At 30 s only Alpha and Gamma pass, so Beta is the one short
        // song.
        ctx = Media.start()
        Media.song("/music/rock/a.mp3", "Alpha", "Ann", "First", 70000)
        Media.song("/music/rock/b.mp3", "Beta", "Bob", "Second", 10000)
        Media.song("/music/pop/c.mp3", "Gamma", "Ann", "First", 40000)
    }

    /**
     * Polls cond every 10 ms for up to 5 s and fails with "timed out" past the deadline. Draining
     * the main looper on each turn lets results posted from background work reach the views before
     * cond is checked again.
     */
    private fun until(cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!cond()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    /**
     * setup runs create, start and resume. The default intent only names the screen, so tests pass
     * their own intent when extras or a launched intent matter.
     */
    private fun <T : Activity> start(c: Class<T>, i: Intent = Intent(ctx, c)) = Robolectric.buildActivity(c, i).setup().get()

    @Test
    fun settingsRowScansWithTheSavedDurationThenOpensFolders() {
        // The scan screen first shows the saved duration, so the duration must be stored before
        // the settings row opens that screen.
        util.saveScanDuration(ctx, 30)
        val settings = start(Activity::class.java)
        app.query.MusicQuery.openTrackFilter(settings)
        // The scan screen is started from the intent the settings row launched, so it gets the
        // extras that row sends.
        val scan = start(ScanFilterMusicActivity::class.java, shadowOf(settings).nextStartedActivity)
        assertEquals("30s", text(scan, R.id.filterDuration))
        scan.findViewById<View>(R.id.startScan).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Stop scan", text(scan, R.id.startScan))
        // The scan runs off the main thread, and the folder screen opens only once the scan has
        // ended.
        until { shadowOf(scan).peekNextStartedActivity() != null }
        val folders = shadowOf(scan).nextStartedActivity
        assertEquals(ScanFilterFolderActivity::class.java.name, folders.component!!.className)
        // The count of 2 is Alpha (70 s) and Gamma (40 s); Beta (10 s) falls under the 30 s
        // filter.
        assertEquals(2, folders.getIntExtra("scan_num", -1))
        assertEquals(30, folders.getIntExtra("scan_duration", -1))
        // The last song scanned stays on the label, and the button returns to its start text once
        // the scan ends.
        assertEquals("Scanning: Gamma", text(scan, R.id.scanMusicName))
        assertEquals("Start scan", text(scan, R.id.startScan))
    }

    @Test
    fun pickerStopEmptyScanBroadcastAndBack() {
        val scan = start(ScanFilterMusicActivity::class.java)
        scan.findViewById<View>(R.id.startScan).performClick()
        scan.findViewById<View>(R.id.startScan).performClick() // stop: nothing replayed, no folder screen
        // The view model's list holds all three songs whatever the duration, so reaching size 3
        // means loading has finished.
        val vm = ViewModelProvider(scan)[ScanFilterMusicViewModel::class.java]
        until { vm.musicList.value!!.size == 3 }
        // The extra wait and drain give a late folder launch time to appear before the test
        // asserts that none happened.
        Thread.sleep(100)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(scan).nextStartedActivity)
        scan.findViewById<View>(R.id.filterDuration).performClick()
        // The duration picker is the application's latest popup window. Choosing an entry updates
        // the label and closes the picker.
        val picker = shadowOf(scan.application).latestPopupWindow
        (picker.contentView as ViewGroup).getChildAt(4).performClick() // 90 s: no song is that long
        assertEquals("90s", text(scan, R.id.filterDuration))
        assertFalse(picker.isShowing)
        scan.findViewById<View>(R.id.startScan).performClick()
        until { shadowOf(scan).peekNextStartedActivity() != null }
        // No song reaches 90 s (the longest is 70 s), yet the scan still opens the folder screen,
        // with a count of 0.
        assertEquals(0, shadowOf(scan).nextStartedActivity.getIntExtra("scan_num", -1))
        // This broadcast, which the folder screen's confirm also sends, closes the scan screen.
        ctx.sendBroadcast(Intent("scan_filter_update_music"))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(scan.isFinishing)
        val other = start(ScanFilterMusicActivity::class.java)
        other.findViewById<View>(R.id.ivBack).performClick()
        assertTrue(other.isFinishing)
    }

    @Test
    fun folderChoiceSavesExcludedFoldersAndDuration() {
        val screen = start(ScanFilterFolderActivity::class.java,
            Intent(ctx, ScanFilterFolderActivity::class.java).putExtra("scan_num", 2).putExtra("scan_duration", 30))
        val rv = screen.findViewById<RecyclerView>(R.id.rv_folder)
        // Waits for both folders and for the count of songs under 30 s, which is Beta alone.
        until { rv.adapter!!.itemCount == 2 && text(screen, R.id.tv_count) == "1 short songs left out" }
        // Measuring and laying out the list creates the view holders that row looks up by
        // position.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 480, 800)
        val radio = screen.findViewById<RadioButton>(R.id.rb_select_all)
        assertTrue(radio.isChecked)
        // Row 0 is /music/pop and row 1 is /music/rock, and the clicks below depend on that order.
        val row = { i: Int, id: Int -> rv.findViewHolderForAdapterPosition(i)!!.itemView.findViewById<View>(id) }
        row(1, R.id.folder_check).performClick() // /music/rock off
        // With rock off, only Gamma is kept: Alpha goes with its folder, and Beta was already
        // under 30 s.
        assertEquals("Keep 1 songs", text(screen, R.id.tv_confirm))
        assertFalse(radio.isChecked)
        screen.findViewById<View>(R.id.rl_select_all).performClick()
        // Select all turns every folder back on and re-checks the radio. A second click turns
        // every folder off, leaving 0 songs kept.
        assertEquals("Keep 2 songs", text(screen, R.id.tv_confirm))
        assertEquals("Select all (2)", radio.text.toString())
        assertTrue(radio.isChecked) // folder counts and the scan count the same songs
        screen.findViewById<View>(R.id.rl_select_all).performClick()
        assertEquals("Keep 0 songs", text(screen, R.id.tv_confirm))
        row(0, R.id.folder_check).performClick() // /music/pop on
        row(0, R.id.folder_detail).performClick()
        val detail = shadowOf(screen).nextStartedActivity
        assertEquals(ScanFilterFolderDetailActivity::class.java.name, detail.component!!.className)
        // Confirm saves the duration and leaves /music/rock out of the song and folder queries. It
        // then sends the update broadcast and the media-changed broadcast, and finishes the
        // screen.
        screen.findViewById<View>(R.id.tv_confirm).performClick()
        assertTrue(screen.isFinishing)
        assertEquals(30L, MusicQuery.getMinDurationSeconds(ctx))
        assertEquals(listOf("Gamma"), MusicQuery.queryAllSongsRaw(ctx).map { it.title })
        assertEquals(listOf("/music/pop"), MusicQuery.queryFolderEntries(ctx).map { it.path })
        val sent = shadowOf(screen.application).broadcastIntents.map { it.action }
        assertTrue(sent.contains("scan_filter_update_music") && sent.contains(ctx.packageName + ".MEDIA_CHANGED"))
        // an excluded folder still shows on the scan screens, so it can be chosen again
        assertEquals(2, MusicQuery.queryMusic(ctx, 30).size)
    }

    @Test
    fun folderDetailListsTheFolderSongsAtTheDuration() {
        // queryFolders with 0 applies no duration filter, so the rock folder is found with both of
        // its songs.
        val rock = MusicQuery.queryFolders(ctx, 0).first { it.path == "/music/rock" }
        val intent = Intent(ctx, ScanFilterFolderDetailActivity::class.java).putExtra("folder", rock).putExtra("scan_duration", 30)
        val screen = start(ScanFilterFolderDetailActivity::class.java, intent)
        val rv = screen.findViewById<RecyclerView>(R.id.rv_folder)
        // At 30 s the rock folder lists only Alpha.
        until { rv.adapter!!.itemCount == 1 }
        // Without a folder extra the detail screen shows an empty list. The wait and drain let any
        // loading finish before the count is read.
        val empty = start(ScanFilterFolderDetailActivity::class.java)
        Thread.sleep(100)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, empty.findViewById<RecyclerView>(R.id.rv_folder).adapter!!.itemCount)
        screen.findViewById<View>(R.id.iv_close).performClick()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun serviceQueueLeavesOutSongsUnderTheChosenDuration() {
        // The service's restore reads the saved duration, so the duration is stored before the
        // service is created.
        util.saveScanDuration(ctx, 30)
        val service = Robolectric.buildService(com.fenvaro.musicplayer5.service.MusicService::class.java).create()
        Media.await { app.session.PlaybackManager.getQueue().isNotEmpty() }
        // Beta (10 s) is left out of the restored queue, and the order of the songs is kept.
        assertEquals(listOf("Alpha", "Gamma"), app.session.PlaybackManager.getQueue().map { it.title })
        service.destroy()
        // PlayerManager holds the queue across tests, so it is cleared for the tests that follow.
        app.theme.PlayerManager.getInstance().setQueue(null)
    }
}

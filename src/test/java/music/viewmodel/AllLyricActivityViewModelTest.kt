/*
 * Checks that AllLyricActivityViewModel loads the songs off the main thread, filters them by title
 * or artist, resets the filter, and finds a lyric file named after the title with .lrc beside the
 * audio file.
 */
package music.viewmodel

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.Media
import java.io.File
import java.nio.file.Files

@RunWith(RobolectricTestRunner::class)
class AllLyricActivityViewModelTest {
    @Test
    fun loadsFiltersByTitleOrArtistAndChecksLyricFiles() {
        val ctx = Media.start()
        val dir = Files.createTempDirectory("songs").toFile()
        Media.song(File(dir, "a.mp3").path, "Alpha", "Ann", "First", 70000)
        Media.song(File(dir, "b.mp3").path, "Beta", "Bob", "Second", 10000)
        File(dir, "Alpha.lrc").writeText("[00:01.00]la")
        val vm = AllLyricActivityViewModel()
        vm.filterByTitle("A")
        // Before loadData the filtered list is already empty rather than null.
        assertEquals(0, vm.filteredMusic.value!!.size) // not loaded yet
        vm.loadData(ctx)
        // The load finishes on another thread and its result may wait on the main looper, so this
        // polls for up to 5 s, running the looper each round.
        val end = System.currentTimeMillis() + 5000
        while (vm.allMusic.value == null && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // "Bo" matches only the artist Bob and "bo" matches nothing, so the filter covers artists
        // and is case-sensitive.
        vm.filterByTitle("Bo")
        assertEquals(listOf("Beta"), vm.filteredMusic.value!!.map { it.title })
        vm.filterByTitle("bo")
        assertEquals(0, vm.filteredMusic.value!!.size)
        vm.resetFilteredMusic()
        assertEquals(2, vm.filteredMusic.value!!.size)
        assertTrue(vm.hasLyricFile(File(dir, "a.mp3").path, "Alpha"))
        assertFalse(vm.hasLyricFile(File(dir, "b.mp3").path, "Beta"))
    }
}

/*
 * Checks density conversion, the file copy and delete helpers, and the toast helper.
 */
package app.util2;

import static org.junit.Assert.*;

import android.content.Context;
import org.robolectric.RuntimeEnvironment;
import com.ralvoza.equalizerplayer.R;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DisplayUtilsTest {

    @Test
    @Config(qualifiers = "hdpi")
    public void dpToPxRoundsToNearestPixel() {
        Context context = RuntimeEnvironment.getApplication();
        // At hdpi the density is 1.5, so 3 dp is 4.5 px, which rounds to 5.
        assertEquals(5, DisplayUtils.INSTANCE.dpToPx(context, 3));
        assertTrue(DisplayUtils.INSTANCE.getScreenWidth(context) > 0);
    }

    @Test
    public void copyAndDeleteFileReportMissingFiles() throws Exception {
        File dir = Files.createTempDirectory("ft").toFile();
        File src = new File(dir, "a.lrc");
        File dst = new File(dir, "b.lrc");
        // Copying reports false when the source does not exist.
        assertFalse(FileToastKt.copyFile(src.getPath(), dst.getPath()));
        Files.write(src.toPath(), "new".getBytes());
        Files.write(dst.toPath(), "old".getBytes());
        // An empty destination path also makes the copy fail.
        assertFalse(FileToastKt.copyFile(src.getPath(), ""));
        assertTrue(FileToastKt.copyFile(src.getPath(), dst.getPath()));
        // The copy overwrites the existing destination instead of appending to it.
        assertEquals("new", new String(Files.readAllBytes(dst.toPath())));
        assertTrue(FileToastKt.deleteFile(src.getPath()));
        assertFalse(src.exists());
        // A second delete reports false, because the file is already gone.
        assertFalse(FileToastKt.deleteFile(src.getPath()));
    }

    @Test
    public void showToastShowsTheString() {
        Context context = RuntimeEnvironment.getApplication();
        // The same context is passed for both context parameters.
        FileToastKt.showToast(context, context, R.string.app_name, android.widget.Toast.LENGTH_SHORT);
        assertEquals(context.getString(R.string.app_name), ShadowToast.getTextOfLatestToast());
    }
}

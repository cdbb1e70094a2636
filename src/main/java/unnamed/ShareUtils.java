/*
 * Sends one audio file through an ACTION_SEND chooser, using the title as both the subject and the
 * chooser heading. A null path does nothing.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/** Shares a song file through the system chooser. */
public class ShareUtils {
    public static void share(Context context, String path, String title) {
        if (path == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("audio/*");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_STREAM, path.startsWith("content:") ? Uri.parse(path) : Uri.fromFile(new File(path)));
        context.startActivity(Intent.createChooser(intent, title));
    }
}

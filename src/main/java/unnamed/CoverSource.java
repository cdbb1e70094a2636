/*
 * Keeps a default cover resource id and opens a web image search with ACTION_VIEW for an album and
 * artist.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/** Where a new cover is looked for online: an image search for the current album. */
public class CoverSource {
    private final int defaultCover;

    public CoverSource(int defaultCover) {
        this.defaultCover = defaultCover;
    }

    public int getDefaultCover() {
        return defaultCover;
    }

    public void searchOnline(Activity activity, String album, String artist) {
        // Null parts become empty text and the whole query is percent-encoded; album "Blue",
        // artist "Joni" gives "Blue%20Joni%20cover".
        String q = Uri.encode((album == null ? "" : album) + " " + (artist == null ? "" : artist) + " cover");
        // No activity to handle the view intent throws ActivityNotFoundException, which is not
        // caught here.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.google.com/search?tbm=isch&q=" + q)));
    }
}

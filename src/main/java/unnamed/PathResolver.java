/*
 * Resolves a media URI to a file path: file and scheme-less URIs return their path, and content
 * URIs ask the resolver for the DATA column.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/** A media URI's file path: file: URIs give their path, content: URIs their DATA column. */
public class PathResolver {
    public static String resolve(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A URI with no scheme is treated as a plain path.
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor c = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (c != null && c.moveToFirst()) {
                return c.getString(0);
            }
        } catch (RuntimeException e) {
            DebugLog.log("PathResolver", e.getMessage());
        }
        // When there is no row, a null cursor or a failed query, the URI's own text is returned
        // instead of null.
        return uri.toString();
    }
}

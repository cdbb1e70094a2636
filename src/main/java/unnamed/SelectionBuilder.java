/*
 * Builds an optional MediaStore selection suffix; the leading " AND " means it must follow an
 * existing condition.
 */
package unnamed;

import android.provider.MediaStore;

/** Extra MediaStore selection terms, appended to a clause. */
public class SelectionBuilder {
    /** " AND is_music=1" when only music is wanted, else nothing. */
    public static String audioSelection(boolean musicOnly) {
        return musicOnly ? " AND " + MediaStore.Audio.Media.IS_MUSIC + "=1" : "";
    }
}

/*
 * Base for list adapters that must drop rows by song id after a deletion; subclasses map the ids
 * to their rows.
 */
package unnamed;

import android.widget.BaseAdapter;

/** A song list that can drop songs once they are deleted (the older list screens' adapters). */
public abstract class SongPlayAdapter extends BaseAdapter {
    public abstract void removeSongs(long[] ids);
}

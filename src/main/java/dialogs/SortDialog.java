/*
 * Offers sort choices for one library list, chosen by sortType: 0 songs, 1 artists, 2 albums, 4
 * folders. It builds SortOption entries whose keys are MediaStore order clauses, marks the entry
 * whose key equals the stored order, and shows them in a RecyclerView. Tapping a different entry
 * stores its key in SettingsManager and broadcasts an update intent for that list type; every tap
 * dismisses. initViews must look up the RecyclerView before loadSortItems sets its adapter, and
 * the adapter must exist before bindClickListener attaches the listener.
 */
package dialogs;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvoza.equalizerplayer.R;

import java.util.ArrayList;
import java.util.List;

import app.music.ui.SortAdapter;

import app.ui.base.LayoutDialog;

import app.sort.SortOption;

import utils.SettingsManager;

public class SortDialog extends LayoutDialog {
    /**
     * Stays -1 when no option key matches the stored order, including for sortType values with no
     * options.
     */
    private int selectedIndex = -1;
    private SortAdapter adapter;
    private List<SortOption> sortItems;
    private Context context;
    private RecyclerView sortList;
    /**
     * Only 0, 1, 2 and 4 are handled; any other value gives an empty list and a tap-free dialog.
     */
    private int sortType;

    public SortDialog(Context context, int sortType) {
        super(context);
        this.context = context;
        this.sortType = sortType;
    }

    private void loadSortItems() {
        sortItems = new ArrayList<>();
        // Stays null for unhandled types, and TextUtils.equals(null, key) is false for every
        // non-null key, so nothing gets selected.
        String current = null;
        if (sortType == 0) {
            current = SettingsManager.getInstance().getSongSortOrder();
            // The key doubles as the SQL sort order, for example "date_added DESC" for newest
            // first. Options without DESC sort ascending.
            sortItems.add(new SortOption(R.drawable.ic_sort_add_time, context.getResources().getString(R.string.sort_add_date), MediaStore.Audio.Media.DATE_ADDED + " DESC"));
            sortItems.add(new SortOption(R.drawable.ic_sort_name, context.getResources().getString(R.string.sort_song_name), MediaStore.Audio.Media.TITLE_KEY));
            sortItems.add(new SortOption(R.drawable.ic_sort_album_year, context.getResources().getString(R.string.sort_album_year), MediaStore.Audio.Media.YEAR + " DESC"));
            sortItems.add(new SortOption(R.drawable.ic_sort_singer, context.getResources().getString(R.string.sort_artist_name), MediaStore.Audio.Media.ARTIST));
            sortItems.add(new SortOption(R.drawable.ic_sort_song, context.getResources().getString(R.string.sort_song_duration), MediaStore.Audio.Media.DURATION + " DESC"));
        } else if (sortType == 1) {
            current = SettingsManager.getInstance().getArtistSortOrder();
            sortItems.add(new SortOption(R.drawable.ic_sort_singer, context.getResources().getString(R.string.sort_artist_name), MediaStore.Audio.Artists.ARTIST_KEY));
            sortItems.add(new SortOption(R.drawable.ic_sort_number, context.getResources().getString(R.string.sort_song_num), MediaStore.Audio.Artists.NUMBER_OF_TRACKS + " DESC"));
        } else if (sortType == 2) {
            current = SettingsManager.getInstance().getAlbumSortOrder();
            sortItems.add(new SortOption(R.drawable.ic_sort_album_name, context.getResources().getString(R.string.sort_album_name), MediaStore.Audio.Albums.ALBUM_KEY));
            sortItems.add(new SortOption(R.drawable.ic_sort_album_year, context.getResources().getString(R.string.sort_album_year), MediaStore.Audio.Albums.FIRST_YEAR + " DESC"));
            sortItems.add(new SortOption(R.drawable.ic_sort_singer, context.getResources().getString(R.string.sort_artist_name), MediaStore.Audio.Albums.ARTIST));
            sortItems.add(new SortOption(R.drawable.ic_sort_number, context.getResources().getString(R.string.sort_song_num), MediaStore.Audio.Albums.NUMBER_OF_SONGS + " DESC"));
        } else if (sortType == 4) {
            current = SettingsManager.getInstance().getFolderSortOrder();
            sortItems.add(new SortOption(R.drawable.ic_sort_folders, context.getResources().getString(R.string.sort_folder_name), MediaStore.Audio.Media.DATA));
            // A literal key rather than a MediaStore column; it must match what the folder list's
            // sorting code expects.
            sortItems.add(new SortOption(R.drawable.ic_sort_number, context.getResources().getString(R.string.sort_song_num), "songCount"));
        }

        // The first option whose key equals the stored order wins. For example, if the song order
        // is "title_key", the loop stops at index 1.
        for (int i = 0; i < sortItems.size(); i++) {
            SortOption item = sortItems.get(i);
            if (TextUtils.equals(current, item.getKey())) {
                selectedIndex = i;
                break;
            }
        }
        adapter = new SortAdapter(sortItems);
        // -1 is passed through as is when nothing matched.
        adapter.selectPosition(selectedIndex);
        sortList.setAdapter(adapter);
    }

    private void bindClickListener() {
        adapter.setListener(new SortAdapter.SortListener() {
            @Override
            public void onItemSelected(int position) {
                // Tapping the already-selected option skips the write and the broadcast and only
                // dismisses. selectedIndex is not updated because the dialog closes right after.
                if (selectedIndex != position) {
                    if (sortType == 0) {
                        SettingsManager.getInstance().setSongSortOrder(context, sortItems.get(position).getKey());
                        context.sendBroadcast(new Intent("com.ralvoza.equalizerplayer.UPDATE_MUSIC_SORT"));
                    } else if (sortType == 1) {
                        SettingsManager.getInstance().setArtistSortOrder(context, sortItems.get(position).getKey());
                        context.sendBroadcast(new Intent("com.ralvoza.equalizerplayer.UPDATE_ARTIST_SORT"));
                    } else if (sortType == 2) {
                        SettingsManager.getInstance().setAlbumSortOrder(context, sortItems.get(position).getKey());
                        context.sendBroadcast(new Intent("com.ralvoza.equalizerplayer.UPDATE_ALBUM_SORT"));
                    } else if (sortType == 4) {
                        SettingsManager.getInstance().setFolderSortOrder(context, sortItems.get(position).getKey());
                        context.sendBroadcast(new Intent("com.ralvoza.equalizerplayer.UPDATE_FOLDER_SORT"));
                    }
                }
                dismiss();
            }
        });
    }

    @Override
    protected void initViews(View layout) {
        sortList = layout.findViewById(R.id.rv_sort);
        // Needs sortList set by the line above, and must run before bindClickListener, which uses
        // the adapter created here.
        loadSortItems();
        bindClickListener();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Centers the window on a transparent background so only the layout's own shape shows.
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        // Width is 90% of the screen width, truncated: 1080 px gives 972 px. Height wraps the
        // list.
        layoutParams.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.9f);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(layoutParams);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_sort;
    }
}

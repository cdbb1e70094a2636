/*
 * Shows a dialog-style list of every playlist so several can be selected and deleted together.
 * initViews binds the views, attaches the adapter to an empty list, and starts PlaylistLoadTask,
 * which queries playlists off the main thread and refills that same list in place. Selection
 * changes reported by the adapter and the select-all toggle both go through updateState, which
 * syncs the title count, the select-all box and the delete button's enabled state and tint. Delete
 * hands the adapter's selected items to TrackIds and dismisses when its callback reports back.
 */
package app.playlist;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.musicplayer5.ui.view.SearchToolbar;
import com.ralvoza.equalizerplayer.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import playlist.PlaylistQuery;
import model.Genre;
import app.music.ui.SongSelectAdapter;
import app.theme.TrackIds;
import app.ui.base.LayoutFragment;
import app.ui.graphics.DrawableTint;

public class BulkDialogFragment extends LayoutFragment {

    private SearchToolbar toolbar;
    private RecyclerView recyclerView;
    private LinearLayout checkLayout;
    private CheckBox selectAllBox;
    private TextView deleteButton;

    /**
     * The adapter is built on this exact list object, so PlaylistLoadTask fills it in place with
     * clear and addAll. Replacing the reference would leave the adapter showing the old list.
     */
    private List<Genre> playlists;
    private SongSelectAdapter adapter;

    public static BulkDialogFragment newInstance() {
        BulkDialogFragment fragment = new BulkDialogFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_playlist_bulk;
    }

    @Override
    public void initViews(View rootView) {
        toolbar = rootView.findViewById(R.id.toolbar);
        recyclerView = rootView.findViewById(R.id.rv_playlist);
        checkLayout = rootView.findViewById(R.id.checkLayout);
        selectAllBox = rootView.findViewById(R.id.cb_selectAll);
        deleteButton = rootView.findViewById(R.id.btn_delete);

        // The title starts at a count of zero; updateState rewrites it with the real selection
        // size.
        toolbar.setTitle(getResources().getString(R.string.selected) + "(" + "0" + ")");
        playlists = new ArrayList<>();
        adapter = new SongSelectAdapter(getActivity(), playlists);
        recyclerView.setAdapter(adapter);
        // The query result arrives later on the main thread, while setupListeners runs right away,
        // so the selection listener is attached before any rows exist.
        new PlaylistLoadTask(this).execute();
        setupListeners();
    }

    private void setupListeners() {
        setClickListeners(checkLayout, deleteButton);
        toolbar.setOnToolbarListener(new SearchToolbar.OnToolbarListener() {

            @Override
            public void onBack() {

                dismiss();
            }

        });
        adapter.setSelectionListener(new SongSelectAdapter.SelectionListener() {
            @Override
            public void onSelectionChanged(int size) {
                updateState();
            }
        });
    }

    /**
     * Does nothing once the fragment is detached, since the color lookups need the activity.
     * Example: with 2 items selected, the title is the selected string followed by (2), delete is
     * enabled and white. With 0 selected, delete is disabled and uses transWhite.
     */
    private void updateState() {
        if (getActivity() != null) {
            selectAllBox.setChecked(adapter.isAllSelected());
            toolbar.setTitle(getResources().getString(R.string.selected) + "(" + adapter.getSelectedSongs().size() + ")");
            boolean isEnabled = !adapter.getSelectedSongs().isEmpty();
            deleteButton.setEnabled(isEnabled);
            int color;
            if (isEnabled) {
                color = ContextCompat.getColor(getActivity(), R.color.white);
            } else {
                color = ContextCompat.getColor(getActivity(), R.color.transWhite);
            }
            deleteButton.setTextColor(color);
            // Tint the top drawable to match the text color
            deleteButton.setCompoundDrawables(null, DrawableTint.tint(deleteButton.getCompoundDrawables()[1], color), null, null);
        }
    }

    @Override
    public void onViewClick(View v, int viewId) {
        if (viewId == R.id.checkLayout) {
            // updateState is called directly so the box, title and button reflect the toggle right
            // away.
            adapter.toggleSelectAll();
            updateState();
        } else if (viewId == R.id.btn_delete) {
            List<Genre> selected = adapter.getSelectedSongs();
            TrackIds.deleteTracks(getActivity(), selected, new TrackIds.DeleteCallback() {

                @Override
                public void onResult(boolean success) {

                    // Dismisses whether or not the delete succeeded; the success flag is not
                    // inspected.
                    dismiss();
                }
            });
        }
    }

    @Override
    protected boolean isDialogStyle() {
        return true;
    }

    /**
     * Holds the fragment only through a weak reference so a pending query does not keep a closed
     * dialog alive. Each step re-checks that the fragment and its activity still exist.
     */
    private static class PlaylistLoadTask extends AsyncTask<Void, Void, List<Genre>> {
        private WeakReference fragmentRef;

        public PlaylistLoadTask(BulkDialogFragment fragment) {
            fragmentRef = new WeakReference(fragment);
        }

        @Override
        protected List<Genre> doInBackground(Void... voids) {
            BulkDialogFragment fragment = (BulkDialogFragment) fragmentRef.get();
            if (fragment == null || fragment.getActivity() == null) {
                return null;
            }
            // Passes null as the search text, the same value PlaylistFragment passes when its
            // search is off.
            return PlaylistQuery.searchPlaylists(fragment.getActivity(), null);
        }

        @Override
        protected void onPostExecute(List<Genre> result) {
            super.onPostExecute(result);
            BulkDialogFragment fragment = (BulkDialogFragment) fragmentRef.get();
            if (fragment == null) {
                return;
            }
            if (fragment.getActivity() == null) {
                return;
            }

            // A null or empty result leaves the current list untouched, but updateState still runs
            // so the title and button match the current selection.
            if (result != null && result.size() > 0) {
                if (fragment.playlists == null) {
                    fragment.playlists = new ArrayList<>();
                }else {
                    fragment.playlists.clear();
                }
                fragment.playlists.addAll(result);
                if (fragment.adapter != null) {
                    fragment.adapter.notifyDataSetChanged();
                }
            }

            fragment.updateState();
        }
    }
}

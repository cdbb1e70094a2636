/*
 * Lets the user check songs and add them to one playlist. newInstance stores the playlist id in
 * the arguments and onCreate reads it back. initViews binds the views and creates an empty list
 * shared with a BulkTrackAdapter. It then starts AddTracksTask, which calls
 * TrackLoader.loadAddableTracks for that id off the main thread and fills the list. Checking rows
 * or the select-all row updates the counter title. The toolbar's confirm button adds the checked
 * songs, broadcasts UPDATE_PLAYLIST and goes back.
 */
package app.playlist;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.musicplayer5.ui.view.SearchToolbar;
import com.ralvoza.equalizerplayer.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import model.Song;
import app.base.BaseFragment;
import app.library.PlaybackControls;
import app.loader.TrackLoader;
import app.music.ui.BulkTrackAdapter;
import app.theme.TrackIds;
import unnamed.ToastUtils;

public class TrackAddFragment extends BaseFragment {

    private SearchToolbar toolbar;
    private LinearLayout checkLayout, trackLayout, emptyLayout;
    private CheckBox selectAllBox;
    private RecyclerView recyclerView;

    private List<Song> tracks;
    private BulkTrackAdapter adapter;
    /**
     * Stays -1 unless onCreate finds arguments. It is passed both to the loader and as the target
     * of addSongsToPlaylist.
     */
    private long playlistId = -1L;

    /**
     * Keeps the select-all box and title in step with the adapter. With 3 rows checked, the title
     * becomes the selected string followed by "(3)". Called after every row toggle and after
     * toggleAll.
     */
    private void updateSelectionState() {
        selectAllBox.setChecked(adapter.areAllSelected());
        toolbar.setTitle(getResources().getString(R.string.selected) + "(" + adapter.getSelectedTracks().size() + ")");
    }

    /**
     * Static and holding the fragment only weakly, so a running load does not keep a closed
     * fragment in memory. Each step re-reads the reference and stops if it is gone.
     */
    private static class AddTracksTask extends AsyncTask<Void, Void, List<Song>> {
        private WeakReference activityRef;

        public AddTracksTask(TrackAddFragment fragment) {
            activityRef = new WeakReference(fragment);
        }

        @Override
        protected List<Song> doInBackground(Void... params) {

            // Runs on a background thread. If the fragment or its activity is gone, the task
            // returns null, which onPostExecute treats like an empty result.
            TrackAddFragment activity = (TrackAddFragment) activityRef.get();
            if (activity == null || activity.getActivity() == null) {
                return null;
            }
            return TrackLoader.loadAddableTracks(activity.getActivity(), activity.playlistId);
        }

        @Override
        protected void onPostExecute(List<Song> fileItemList) {
            super.onPostExecute(fileItemList);

            TrackAddFragment activity = (TrackAddFragment) activityRef.get();
            if (activity == null) {
                return;
            }

            // The result is dropped when the layouts have not been bound by initViews.
            if (activity.trackLayout == null || activity.emptyLayout == null) {
                return;
            }

            // A non-empty result refills the existing list in place and then notifies the adapter,
            // so the list stays the same object that initViews handed to it. A null or empty
            // result hides the list and shows emptyLayout.
            if (fileItemList != null && fileItemList.size() > 0) {
                activity.trackLayout.setVisibility(View.VISIBLE);
                activity.emptyLayout.setVisibility(View.GONE);
                if (activity.tracks == null) {
                    activity.tracks = new ArrayList<>();
                } else {
                    activity.tracks.clear();
                }
                activity.tracks.addAll(fileItemList);
                if (activity.adapter != null) {
                    activity.adapter.notifyDataSetChanged();
                }
            } else {
                activity.trackLayout.setVisibility(View.GONE);
                activity.emptyLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setupToolbar() {
        setClickListeners(checkLayout);
        toolbar.setOnToolbarListener(new SearchToolbar.OnToolbarListener() {
            @Override
            public void onBack() {
                getActivity().onBackPressed();
            }

            @Override
            public void onMenuBtn1Click(View view) {
                // With nothing checked, this only shows no_musics and stays on screen. Otherwise a
                // positive count from addSongsToPlaylist shows the added message and zero shows
                // is_exist. In both cases UPDATE_PLAYLIST is broadcast and the screen closes.
                List<Song> tracks = adapter.getSelectedTracks();
                if (tracks != null && !tracks.isEmpty()) {
                    if (PlaybackControls.addSongsToPlaylist(getActivity(), TrackIds.getIds(tracks), playlistId) > 0) {
                        ToastUtils.show(getActivity(), R.string.music_eq_mi_add_to_playlist);
                    } else {
                        ToastUtils.show(getActivity(), R.string.is_exist);
                    }
                    getActivity().sendBroadcast(new Intent("com.ralvoza.equalizerplayer.UPDATE_PLAYLIST"));
                    getActivity().onBackPressed();
                } else {
                    ToastUtils.show(getActivity(), R.string.no_musics);
                }

            }
        });

        // Each row check refreshes the counter and the select-all state.
        adapter.setListener(new BulkTrackAdapter.BulkTrackListener() {
            @Override
            public void onItemChecked(int position) {
                updateSelectionState();
            }
        });
    }

    public static TrackAddFragment newInstance(long playlistId) {
        final TrackAddFragment tracksFragment = new TrackAddFragment();
        Bundle args = new Bundle();
        // The key must match the one read in onCreate. Without it, playlistId stays -1.
        args.putLong("playlistId", playlistId);
        tracksFragment.setArguments(args);
        return tracksFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            playlistId = bundle.getLong("playlistId");
        }
    }

    @Override
    public void initViews(View view) {
        toolbar = view.findViewById(R.id.toolbar);
        trackLayout = view.findViewById(R.id.trackLayout);
        emptyLayout = view.findViewById(R.id.emptyLayout);
        recyclerView = view.findViewById(R.id.rv_track);
        checkLayout = view.findViewById(R.id.checkLayout);
        selectAllBox = view.findViewById(R.id.cb_selectAll);
        toolbar.setTitle(getResources().getString(R.string.selected) + "(0)");
        toolbar.setMenuBtn1(R.drawable.home_ic_ok);

        // The list and adapter must exist before the task starts and before setupToolbar, which
        // calls adapter.setListener and would throw on a null adapter.
        tracks = new ArrayList<>();
        adapter = new BulkTrackAdapter(getActivity(), tracks);
        recyclerView.setAdapter(adapter);
        new AddTracksTask(this).execute();

        setupToolbar();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_track_add;
    }

    @Override
    public void onViewClick(View view, int id) {
        // checkLayout is the only view passed to setClickListeners, so the select-all row is the
        // only id handled here.
        if (id == R.id.checkLayout) {
            adapter.toggleAll();
            updateSelectionState();
        }
    }
}

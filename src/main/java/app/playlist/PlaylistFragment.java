/*
 * Shows the user's playlists, with toolbar buttons to create a playlist and to open
 * BulkDialogFragment for multi-select deletion. PlaylistLoadTask runs the playlist query off the
 * main thread, filtered by the toolbar's search text when search mode is on. It then refills the
 * shared playlists list or shows the empty layout. The first load starts from initViews. Later
 * loads come from a broadcast receiver, registered in initViews and unregistered in onDestroy, on
 * deletions, playlist updates and media changes. Tapping an item opens its track list, and an item
 * menu gets the playlist's id and name.
 */
package app.playlist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.musicplayer5.ui.activity.MainActivity;
import com.fenvaro.musicplayer5.ui.view.SearchToolbar;
import com.google.android.material.appbar.AppBarLayout;
import com.ralvoza.equalizerplayer.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.action.ActionNames;
import app.base.BaseFragment;
import playlist.PlaylistQuery;
import model.Genre;
import app.music.ui.PlaylistAdapter;
import app.theme.MenuUtils;
import app.util.ActionChecker;
import dialogs.CreatePlaylistDialog;

public class PlaylistFragment extends BaseFragment {

    private SearchToolbar toolbar;
    private ViewGroup dataLayout;
    private AppBarLayout appBar;
    private RecyclerView recyclerView;
    private LinearLayout emptyLayout;

    private List<Genre> playlists;
    private PlaylistAdapter adapter;

    private BroadcastReceiver playlistChangeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Each action registered in registerPlaylistChangeReceiver() triggers a reload that keeps the
            // toolbar's current search filter. Keep the two lists in step.
            if ("com.ralvoza.equalizerplayer.DELETE_MUSIC".equals(action)) {
                new PlaylistLoadTask(PlaylistFragment.this).execute();
            } else if ("com.ralvoza.equalizerplayer.UPDATE_PLAYLIST".equals(action)) {
                new PlaylistLoadTask(PlaylistFragment.this).execute();
            } else if (ActionNames.getMediaChangeAction(context).equals(action)) {
                new PlaylistLoadTask(PlaylistFragment.this).execute();
            }
        }
    };

    public static PlaylistFragment newInstance() {
        PlaylistFragment fragment = new PlaylistFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            getActivity().unregisterReceiver(playlistChangeReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_playlist;
    }

    @Override
    public void initViews(View rootView) {
        toolbar = rootView.findViewById(R.id.toolbar);
        dataLayout = rootView.findViewById(R.id.dataLayout);
        appBar = rootView.findViewById(R.id.app_bar);
        // This fragment shares fragment_playlist with FolderFragment but hides its app bar.
        appBar.setVisibility(View.GONE);
        recyclerView = rootView.findViewById(R.id.rv_playlist);
        emptyLayout = rootView.findViewById(R.id.emptyLayout);

        // initAdapter reads the toolbar and recycler view, so it must follow binding;
        // setupListeners needs the adapter that initAdapter creates.
        initAdapter();
        setupListeners();
        registerPlaylistChangeReceiver();
    }

    private void initAdapter() {
        toolbar.setTitle(getResources().getString(R.string.playlist));
        toolbar.setMenuBtn1(R.drawable.home_ic_add);
        toolbar.setMenuBtn2(R.drawable.ic_list_selection);
        playlists = new ArrayList<>();
        adapter = new PlaylistAdapter(getActivity(), playlists);
        recyclerView.setAdapter(adapter);
        // The task reads the toolbar's search state in its constructor, so it must be created
        // after the toolbar is bound.
        new PlaylistLoadTask(this).execute();
    }

    private void setupListeners() {
        toolbar.setOnToolbarListener(new SearchToolbar.OnToolbarListener() {

            @Override
            public void onBack() {

                getActivity().onBackPressed();
            }


            @Override
            public void onMenuBtn1Click(View view) {
                CreatePlaylistDialog.newInstance(getActivity(), null).show();
            }

            @Override
            public void onMenuBtn2Click(View view) {
                // The dialog loads and deletes on its own. This fragment's list changes only when
                // one of the receiver's actions arrives.
                BulkDialogFragment.newInstance().show(PlaylistFragment.this.getParentFragmentManager(), "PlaylistBulkDialogFragment");
            }
        });

        adapter.setItemListener(new PlaylistAdapter.ItemListener() {
            @Override
            public void onItemClick(int position) {
                ActionChecker.check(getActivity(), () -> openPlaylistTracks(position));
            }

            @Override
            public void onItemMenu(int position, View anchorView) {
                // Positions index straight into playlists, which the adapter displays, so the id
                // and name belong to the row that was tapped.
                MenuUtils.showPlaylistMenu(getActivity(), anchorView, playlists.get(position).getId(), playlists.get(position).getName());
            }

            private void openPlaylistTracks(int position) {
                // Only a MainActivity host can show the track list; in other hosts the click is
                // ignored.
                if (getActivity() instanceof MainActivity)
                    ((MainActivity)getActivity()).showFragment(TrackListFragment.newPlaylistInstance(playlists.get(position).getName(), playlists.get(position).getId(), 1));
            }
        });
    }

    /**
     * searchText is captured on the UI thread when the task is built, so the background step never
     * reads the toolbar. It stays null when search mode is off or the toolbar is unbound, and the
     * query gets it as-is.
     */
    private static class PlaylistLoadTask extends AsyncTask<Void, Void, List<Genre>> {
        private WeakReference fragmentRef;
        private String searchText;

        public PlaylistLoadTask(PlaylistFragment fragment) {
            fragmentRef = new WeakReference(fragment);
            // Filter by the toolbar's search text while search is open
            if (fragment.toolbar != null) {
                if (fragment.toolbar.isSearchMode()) {
                    searchText = fragment.toolbar.getSearch();
                }
            }
        }

        @Override
        protected List<Genre> doInBackground(Void... voids) {
            PlaylistFragment fragment = (PlaylistFragment) fragmentRef.get();
            if (fragment == null || fragment.getActivity() == null) {
                return null;
            }
            return PlaylistQuery.searchPlaylists(fragment.getActivity(), searchText);
        }

        @Override
        protected void onPostExecute(List<Genre> result) {
            super.onPostExecute(result);
            PlaylistFragment fragment = (PlaylistFragment) fragmentRef.get();
            // Unlike BulkDialogFragment, this does not check getActivity; the null layout check
            // below guards the view updates.
            if (fragment == null) {
                return;
            }

            if (fragment.dataLayout == null || fragment.emptyLayout == null) {
                return;
            }

            // A null or empty result shows the empty layout and keeps the old list contents
            // unchanged.
            if (result != null && result.size() > 0) {
                fragment.dataLayout.setVisibility(View.VISIBLE);
                fragment.emptyLayout.setVisibility(View.GONE);

                if (fragment.playlists == null){
                    fragment.playlists = new ArrayList<>();
                }else {
                    fragment.playlists.clear();
                }
                fragment.playlists.addAll(result);
                if (fragment.adapter != null){
                    fragment.adapter.notifyDataSetChanged();
                }
            }else {
                fragment.dataLayout.setVisibility(View.GONE);
                fragment.emptyLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private void registerPlaylistChangeReceiver() {
        // Any action added here also needs a branch in playlistChangeReceiver, or it will arrive
        // and be ignored.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ralvoza.equalizerplayer.DELETE_MUSIC");
        filter.addAction("com.ralvoza.equalizerplayer.UPDATE_PLAYLIST");
        filter.addAction(ActionNames.getMediaChangeAction(getActivity()));
        // Android 14 refuses an unflagged receiver for a targetSdk 34 app; only this app sends these.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) getActivity().registerReceiver(playlistChangeReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        else getActivity().registerReceiver(playlistChangeReceiver, filter);
    }
}

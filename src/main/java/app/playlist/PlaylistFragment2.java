/*
 * Runs a keyword search over the media library and shows every hit in one RecyclerView.
 * PlaylistLoader queries artists, albums and songs off the main thread, then copies them into the
 * items list that the adapter reads and switches between the data layout and the empty layout. The
 * keyword comes from the "name" argument that newInstance sets and onCreate reads. initViews must
 * run before any load, because it creates items and the adapter, starts the first search and
 * registers a receiver that either redraws rows or reruns the search. Tapping a row plays or
 * toggles a song, or opens a track list for an artist or album.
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
import app.library.MediaQuery;
import model.Album;
import model.Artist;
import model.Song;
import app.music.ui.PlaylistAdapter2;
import app.session.PlaybackManager;
import app.theme.MenuUtils;
import app.util.ActionChecker;

/**
 * Shows search results for keyword as one mixed list: matching artists, then albums, then
 * songs.
 */
public class PlaylistFragment2 extends BaseFragment {

    /**
     * Search text passed unchanged to each of the three MediaQuery calls; it stays null when the
     * fragment was created without arguments.
     */
    private String keyword;
    /**
     * Backing list shared with the adapter. The loader clears and refills this same instance
     * rather than replacing it, so the adapter keeps reading it, and click handling casts its
     * elements back by view type.
     */
    private List<Object> items;

    private ViewGroup dataLayout;
    private AppBarLayout appBar;
    private SearchToolbar toolbar;
    private LinearLayout emptyLayout;

    private PlaylistAdapter2 adapter;
    private RecyclerView recyclerView;

    /**
     * A cover update only redraws the rows already shown; the other three actions start a fresh
     * PlaylistLoader, because the set of matches may have changed.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.ralvoza.equalizerplayer.UPDATE_COVER".equals(action)) {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            } else if ("com.ralvoza.equalizerplayer.CHANGE_MUSIC_INFO".equals(action)) {
                new PlaylistLoader(PlaylistFragment2.this).execute();
            } else if ("com.ralvoza.equalizerplayer.DELETE_MUSIC".equals(action)) {
                new PlaylistLoader(PlaylistFragment2.this).execute();
            } else if (ActionNames.getMediaChangeAction(context).equals(action)) {
                new PlaylistLoader(PlaylistFragment2.this).execute();
            }
        }
    };

    /**
     * Stores the search text under "name", the key onCreate reads back.
     */
    public static PlaylistFragment2 newInstance(String name) {
        PlaylistFragment2 fragment = new PlaylistFragment2();
        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_playlist;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            keyword = bundle.getString("name");
        }
    }

    @Override
    public void initViews(View view) {
        toolbar = (SearchToolbar) view.findViewById(R.id.toolbar);
        dataLayout = (ViewGroup) view.findViewById(R.id.dataLayout);
        appBar = (AppBarLayout) view.findViewById(R.id.app_bar);
        appBar.setVisibility(View.GONE);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_playlist);
        emptyLayout = (LinearLayout) view.findViewById(R.id.emptyLayout);

        toolbar.setTitle(getResources().getString(R.string.search_music));

        // items must exist before the adapter is built, because the adapter is constructed with
        // this list.
        items = new ArrayList<>();

        adapter = new PlaylistAdapter2(getActivity(), items);
        recyclerView.setAdapter(adapter);

        // The first search starts only after the adapter is attached, so that onPostExecute has an
        // adapter to notify.
        new PlaylistLoader(this).execute();

        setupListeners();

        // Registered here and unregistered in onDestroy.
        registerUpdateReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws if the receiver was never registered, for example when
        // initViews did not run; that exception is caught and printed here.
        try {
            getActivity().unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupListeners() {
        toolbar.setOnToolbarListener(new SearchToolbar.OnToolbarListener() {
            @Override
            public void onBack() {
                getActivity().onBackPressed();
            }
        });

        adapter.setListener(new PlaylistAdapter2.PlaylistListener() {

            @Override
            public void onItemClick(int position) {
                // Type 0 rows are cast to Song. Tapping the song that is already current toggles
                // play/pause by id; any other song becomes a one-song queue played from index 0.
                if (adapter.getItemViewType(position) == 0) {
                    Song track = (Song) items.get(position);

                    Song currentTrack = PlaybackManager.getCurrentSong();
                    if (currentTrack != null && currentTrack.getId() == track.getId()) {
                        PlaybackManager.togglePlayPause();
                    } else {
                        List<Song> queue = new ArrayList<>();
                        queue.add(track);
                        PlaybackManager.playSongs(queue, 0);
                    }
                } else if (adapter.getItemViewType(position) == 1) {
                    // Navigation waits until ActionChecker calls onReady, and the element at
                    // position is read only at that moment.
                    ActionChecker.check(getActivity(), new ActionChecker.Callback() {
                        @Override
                        public void onReady() {
                            // Artists open TrackListFragment with the artist id and the value 2;
                            // the album branch below passes the album id with 3. Nothing happens
                            // unless the host is MainActivity.
                            Artist info = (Artist) items.get(position);
                            if (getActivity() instanceof MainActivity) {
                                ((MainActivity) getActivity()).showFragment(TrackListFragment.newPlaylistInstance(info.getName(), info.getId(), 2));
                            }
                        }
                    });
                } else if (adapter.getItemViewType(position) == 2) {
                    ActionChecker.check(getActivity(), new ActionChecker.Callback() {
                        @Override
                        public void onReady() {
                            Album info = (Album) items.get(position);
                            if (getActivity() instanceof MainActivity) {
                                ((MainActivity) getActivity()).showFragment(TrackListFragment.newPlaylistInstance(info.getName(), info.getId(), 3));
                            }
                        }
                    });
                }
            }

            @Override
            public void onMoreClick(Song track, View view) {
                MenuUtils.showMenu(getActivity(), view, track);
            }
        });
    }

    /**
     * Listens for the same four actions that the receiver's onReceive handles.
     */
    private void registerUpdateReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ralvoza.equalizerplayer.UPDATE_COVER");
        filter.addAction("com.ralvoza.equalizerplayer.CHANGE_MUSIC_INFO");
        filter.addAction("com.ralvoza.equalizerplayer.DELETE_MUSIC");
        filter.addAction(ActionNames.getMediaChangeAction(getActivity()));
        // Android 14 refuses an unflagged receiver for a targetSdk 34 app; only this app sends these.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) getActivity().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        else getActivity().registerReceiver(receiver, filter);
    }

    /**
     * Holds the fragment only through a WeakReference, so a pending search does not keep a
     * destroyed fragment reachable. Both steps re-read the reference and stop if it has been
     * cleared.
     */
    private static class PlaylistLoader extends AsyncTask<Void, Void, List<Object>> {

        private WeakReference fragment;

        public PlaylistLoader(PlaylistFragment2 fragment) {
            this.fragment = new WeakReference(fragment);
        }

        @Override
        protected List<Object> doInBackground(Void... params) {
            // Returns null if the fragment is gone or getActivity() is null. onPostExecute then shows the
            // empty layout.
            PlaylistFragment2 fragment = (PlaylistFragment2) this.fragment.get();
            if (fragment == null || fragment.getActivity() == null) {
                return null;
            }
            List<Object> results = new ArrayList<>();

            // All three queries run on the background thread with the same keyword. Appending them
            // in this order fixes the on-screen grouping, and isEmpty() is called on each list, so
            // each query must return a list rather than null.
            List<Artist> artists = MediaQuery.queryArtists(fragment.getActivity(), fragment.keyword);
            List<Album> albums = MediaQuery.queryAlbums(fragment.getActivity(), fragment.keyword);
            List<Song> songs = MediaQuery.filterSongsByKeyword(fragment.getActivity(), fragment.keyword);

            if (!artists.isEmpty()) {
                results.addAll(artists);
            }

            if (!albums.isEmpty()) {
                results.addAll(albums);
            }

            if (!songs.isEmpty()) {
                results.addAll(songs);
            }

            // When nothing matches, the empty list takes the same empty-layout branch in
            // onPostExecute as a null result.
            return results;
        }

        @Override
        protected void onPostExecute(List<Object> results) {
            super.onPostExecute(results);
            PlaylistFragment2 fragment = (PlaylistFragment2) this.fragment.get();
            if (fragment == null) {
                return;
            }

            // Nothing changes on screen unless both layouts have been bound.
            if (fragment.dataLayout != null && fragment.emptyLayout != null) {
                // When there are no results, the previous items are not cleared; they stay in the
                // list but are hidden behind the empty layout.
                if (results != null && results.size() > 0) {
                    fragment.dataLayout.setVisibility(View.VISIBLE);
                    fragment.emptyLayout.setVisibility(View.GONE);

                    // The null branch creates a list the adapter was never given, so only an
                    // already-existing list reaches the adapter through notifyDataSetChanged.
                    if (fragment.items == null) {
                        fragment.items = new ArrayList<>();
                    } else {
                        fragment.items.clear();
                    }

                    fragment.items.addAll(results);
                    if (fragment.adapter != null) {
                        fragment.adapter.notifyDataSetChanged();
                    }
                } else {
                    fragment.dataLayout.setVisibility(View.GONE);
                    fragment.emptyLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}

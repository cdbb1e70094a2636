/*
 * Shows a list of songs picked by the arguments' playlistType and loads them off the main thread.
 * It keeps the list in step with playback and library broadcasts. A factory method fills the
 * arguments and onCreate reads them. initViews then binds the views, gives the adapter the shared
 * items list, starts the first TrackLoadTask and registers the receiver. Each load empties and
 * refills items in place, so the adapter, click handlers, bulk dialog and letter index all read
 * the same list object, while a main-looper handler hides the letter index and locate icon after
 * delays.
 */
package app.playlist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.letterindex.LetterIndexView;
import com.fenvaro.musicplayer5.ui.activity.MainActivity;
import com.fenvaro.musicplayer5.ui.view.SearchToolbar;
import com.google.android.material.appbar.AppBarLayout;
import com.ralvoza.equalizerplayer.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.music.ui.TrackAdapter;
import app.base.BaseFragment;
import app.action.ActionNames;
import dialogs.SortDialog;
import index.LetterIndexUtils;
import app.library.MediaQuery;
import app.theme.MenuUtils;
import model.Song;
import app.session.PlaybackManager;
import playlist.PlaylistQuery;
import queue.PlayQueue;
import utils.AppBarUtils;
import utils.SettingsManager;

public class TrackListFragment extends BaseFragment {
    private SearchToolbar toolbar;
    private ViewGroup dataLayout;
    private AppBarLayout appBar;
    private ViewGroup shuffleLayout;
    private TextView shuffleText;
    private ImageView sortIcon;
    private ImageView bulkIcon;
    private ImageView locationIcon;
    private ViewGroup emptyLayout;
    private RecyclerView recyclerView;
    private LetterIndexView letterIndexView;

    private String title;
    /**
     * Picks the query TrackLoadTask runs: values 0 to 5 each map to a query, and any other value
     * loads nothing and shows the empty layout. It also decides the add button, the sort icon, the
     * letter index and whether UPDATE_PLAYLIST reloads.
     */
    private int playlistType = 0;
    /**
     * Stays -1 only without arguments; newInstance and newPathInstance never put this key, so
     * getLong in onCreate returns its default 0 for those fragments.
     */
    private long playlistId = -1;
    /**
     * Read only when playlistType is 4.
     */
    private String path;

    /**
     * initViews hands this same object to the adapter; loads clear and refill it rather than
     * replace it, so the adapter always sees the current rows.
     */
    private List<Song> items; //数据列表
    private TrackAdapter adapter;

    /**
     * Posts and cancels the two hide runnables; onDestroy clears it.
     */
    private FragmentHandler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments the field defaults stay: type 0, id -1, null title and path.
        if (bundle != null) {
            title = bundle.getString("title");
            path = bundle.getString("path");
            playlistType = bundle.getInt("playlistType");
            playlistId = bundle.getLong("playlistId");
        }

        // Created here so it exists before initViews adds scroll listeners that post to it.
        handler = new FragmentHandler(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_track;
    }

    /**
     * Type 0: doInBackground filters all songs with MediaQuery.filterSongsByKeyword.
     */
    public static TrackListFragment newInstance(String title) {
        TrackListFragment fragment = new TrackListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putInt("playlistType", 0);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The id is read as a playlist id for type 1, an artist id for type 2 and an album id for type
     * 3.
     */
    public static TrackListFragment newPlaylistInstance(String title, long id, int playlistType) {
        TrackListFragment fragment = new TrackListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putLong("playlistId", id);
        bundle.putInt("playlistType", playlistType);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Type 4 passes path to MediaQuery.filterLongSongs.
     */
    public static TrackListFragment newPathInstance(String title, String path) {
        TrackListFragment fragment = new TrackListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("path", path);
        bundle.putInt("playlistType", 4);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // An exception from unregistering is printed instead of thrown, for example Android's
        // IllegalArgumentException for a receiver that is not registered.
        try {
            getActivity().unregisterReceiver(playReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (handler != null) {
            // Passing null drops every pending hide runnable, so none runs after destruction.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void initViews(View root) {
        toolbar = root.findViewById(R.id.toolbar);
        dataLayout = root.findViewById(R.id.dataLayout);
        appBar = root.findViewById(R.id.app_bar);
        shuffleLayout = root.findViewById(R.id.shuffleLayout);
        shuffleText = root.findViewById(R.id.tv_shuffle);
        sortIcon = root.findViewById(R.id.iv_sort);
        bulkIcon = root.findViewById(R.id.iv_bulk);
        locationIcon = root.findViewById(R.id.iv_location);
        emptyLayout = root.findViewById(R.id.emptyLayout);
        recyclerView = root.findViewById(R.id.rv_track);
        letterIndexView = root.findViewById(R.id.letter_index_view);

        toolbar.setTitle(title);
        // The add button appears only for type 1 lists whose id is neither
        // PlaylistQuery.FAVORITES_ID nor -10000002L; pressing it opens TrackAddFragment for this
        // id.
        if (playlistType == 1 && playlistId != PlaylistQuery.FAVORITES_ID &&
                playlistId != -10000002L) {
            toolbar.setMenuBtn1(R.drawable.home_ic_add);
        }

        // For this one id, the sort icon is hidden, showLetterIndex returns early and
        // UPDATE_MUSIC_INFO reloads the whole list.
        if (playlistType == 1 && playlistId == -10000002L) {
            sortIcon.setVisibility(View.GONE);
        }

        // The list exists before the adapter so both share it, and the load starts after
        // setAdapter so onPostExecute's notifyDataSetChanged reaches the RecyclerView.
        items = new ArrayList<>();
        adapter = new TrackAdapter(getActivity(), items);
        recyclerView.setAdapter(adapter);
        new TrackLoadTask(this).execute();

        // Listeners come after the adapter is created, since setupListeners calls
        // adapter.setListener.
        setupListeners();
        registerPlayReceiver();
    }

    @Override
    public void onViewClick(View view, int id) {
        if (id == R.id.shuffleLayout) {
            // The mode is set to random before the list is handed to playShuffled.
            PlaybackManager.setPlayMode(PlayQueue.MODE_RANDOM);
            PlaybackManager.playShuffled(items);
        } else if (id == R.id.iv_sort) {
            new SortDialog(getActivity(), 0).show();
        } else if (id == R.id.iv_bulk) {
            showBulkDialog(-1);
        } else if (id == R.id.iv_location) {
            appBar.setExpanded(false);
            try {
                // The selection is -1 when updateCurrentTrack finds no current song; any exception
                // from the scroll is only printed.
                recyclerView.scrollToPosition(adapter.getSelectedPosition());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void setupListeners() {
        setClickListeners(shuffleLayout, sortIcon, bulkIcon, locationIcon);
        toolbar.setOnToolbarListener(new SearchToolbar.OnToolbarListener() {
            @Override
            public void onBack() {
                getActivity().onBackPressed();
            }

            @Override
            public void onMenuBtn1Click(View v) {
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).showFragment(TrackAddFragment.newInstance(playlistId));
                }
            }

            @Override
            public void onSearchClick(View v) {
                toolbar.openSearch();
            }

            @Override
            public void onSearch(boolean searchOrBack, String keyword) {
                // The constructor reads the keyword only while the toolbar is in search mode, so
                // leaving search reloads with a null keyword.
                new TrackLoadTask(TrackListFragment.this).execute();
            }
        });

        adapter.setListener(new TrackAdapter.TrackListener() {
            @Override
            public void onItemClick(int position) {
                // Tapping the row that is already selected toggles play and pause; any other row
                // starts the whole list at that position and moves the selection.
                if (adapter.getSelectedPosition() == position) {
                    PlaybackManager.togglePlayPause();
                } else {
                    PlaybackManager.playSongs(items, position);
                    adapter.setSelectedPosition(position);
                }
            }

            @Override
            public void onMoreClick(int position, View v) {
                MenuUtils.showTrackMenu(getActivity(), v, items,
                        position, playlistId, playlistType);
            }

            @Override
            public void onItemLongClick(int position) {
                // A long press opens the bulk dialog with that song's id; the bulk icon passes -1
                // instead.
                showBulkDialog(items.get(position).getId());
            }
        });

        AppBarUtils.attachAppBar(recyclerView, appBar);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling stops, the locate icon is hidden 3000 ms later; removing the
                // pending task first means only the last stop counts. Any other state shows the
                // icon if a row is selected and re-arms the letter index.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (handler != null) {
                        handler.removeCallbacks(hideLocationTask);
                        handler.postDelayed(hideLocationTask, 3000);
                    }
                } else {
                    if (adapter.getSelectedPosition() >= 0) {
                        locationIcon.setVisibility(View.VISIBLE);
                    }
                    showLetterIndex();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Keeps the index marker on the letter of the first visible row, worked out with
                // the current song sort order.
                int position = LetterIndexUtils.getFirstVisiblePosition(recyclerView);
                // Empty list or no row laid out yet: nothing to mark.
                if (position < 0 || position >= items.size()) return;
                String letter = LetterIndexUtils.getSongLetter(items.get(position), SettingsManager.getInstance().getSongSortOrder());
                letterIndexView.setCurrentLetter(letter);
            }
        });

        letterIndexView.setOnLetterCallback(new LetterIndexView.OnLetterCallback() {
            @Override
            public void onLetterSelected(char letter) {
                // Scrolls to the position getSongPosition returns for the tapped letter, under the
                // same sort order used to build the letters.
                int index = LetterIndexUtils.getSongPosition(items, letter, SettingsManager.getInstance().getSongSortOrder());
                LetterIndexUtils.scrollToPosition(recyclerView, index);
            }

            @Override
            public void onIndexTouch() {
                // Collapses the app bar without animation and restarts the letter index hide
                // timer.
                appBar.setExpanded(false, false);
                showLetterIndex();
            }
        });
    }

    private void showBulkDialog(long currentId) {
        // The dialog gets the live items list plus this fragment's id and type.
        TrackBulkFragment fragment = TrackBulkFragment.newInstance(items, currentId, playlistId, playlistType);
        fragment.show(getParentFragmentManager(), "TrackBulkDialogFragment");
    }

    //显示序列条
    private void showLetterIndex() {
        // No letter index for the -10000002L list.
        if (playlistType == 1 && playlistId == -10000002L) {
            return;
        }

        letterIndexView.setVisibility(View.VISIBLE);
        // Every call re-arms a 1000 ms timer, so the index stays up while scrolling events keep
        // coming and hides one second after the last one.
        if (handler != null) {
            handler.removeCallbacks(hideLetterIndexTask);
            handler.postDelayed(hideLetterIndexTask, 1000);
        }
    }

    private Runnable hideLetterIndexTask = new Runnable() {
        @Override
        public void run() {
            // Checks against null because the runnable may fire at any point after it is posted.
            if (letterIndexView != null) {
                letterIndexView.setVisibility(View.GONE);
            }
        }
    };

    private Runnable hideLocationTask = new Runnable() {
        @Override
        public void run() {
            if (locationIcon != null) {
                locationIcon.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Moves the selection to the playing song's row, found by id through the adapter, or clears it
     * to -1 when nothing is current.
     */
    private void updateCurrentTrack() {
        if (adapter != null) {
            Song song = PlaybackManager.getCurrentSong();
            if (song != null) {
                adapter.setSelectedPosition(adapter.findPositionById(song.getId()));
            } else {
                adapter.setSelectedPosition(-1);
            }
        }
    }

    private BroadcastReceiver playReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A play-state change only refreshes the adapter's effect; the list is not reloaded.
            if ("com.ralvoza.equalizerplayer.UPDATE_PLAY_STATE".equals(action)) {
                if (adapter != null) {
                    adapter.refreshEffect();
                }
            } else if ("com.ralvoza.equalizerplayer.UPDATE_MUSIC_INFO".equals(action)) {
                // The -10000002L list is reloaded in full on a track change; other lists only move
                // the selection.
                if (playlistType == 1 && playlistId == -10000002L) {
                    new TrackLoadTask(TrackListFragment.this).execute();
                } else {
                    updateCurrentTrack();
                }
            } else if ("com.ralvoza.equalizerplayer.UPDATE_COVER".equals(action)) {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            } else if ("com.ralvoza.equalizerplayer.CHANGE_MUSIC_INFO".equals(action)) {
                new TrackLoadTask(TrackListFragment.this).execute();
            } else if ("com.ralvoza.equalizerplayer.DELETE_MUSIC".equals(action)) {
                // The back flag makes an empty result close this screen for types 2, 3 and 4.
                new TrackLoadTask(TrackListFragment.this, true).execute();
            } else if ("com.ralvoza.equalizerplayer.UPDATE_PLAYLIST".equals(action)) {
                // Playlist edits matter only to type 1 lists.
                if (playlistType == 1) {
                    new TrackLoadTask(TrackListFragment.this).execute();
                }
            } else if (ActionNames.getMediaChangeAction(context).equals(action)) {
                new TrackLoadTask(TrackListFragment.this).execute();
            } else if ("com.ralvoza.equalizerplayer.UPDATE_MUSIC_SORT".equals(action)) {
                new TrackLoadTask(TrackListFragment.this).execute();
            }
        }
    };

    private void registerPlayReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ralvoza.equalizerplayer.UPDATE_PLAY_STATE");
        filter.addAction("com.ralvoza.equalizerplayer.UPDATE_MUSIC_INFO");
        filter.addAction("com.ralvoza.equalizerplayer.UPDATE_COVER");
        filter.addAction("com.ralvoza.equalizerplayer.CHANGE_MUSIC_INFO");
        filter.addAction("com.ralvoza.equalizerplayer.DELETE_MUSIC");
        filter.addAction("com.ralvoza.equalizerplayer.UPDATE_PLAYLIST");
        filter.addAction(ActionNames.getMediaChangeAction(getActivity()));
        filter.addAction("com.ralvoza.equalizerplayer.UPDATE_MUSIC_SORT");
        // Android 14 refuses an unflagged receiver for a targetSdk 34 app; only this app sends these.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) getActivity().registerReceiver(playReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        else getActivity().registerReceiver(playReceiver, filter);
    }

    /**
     * Holds the fragment weakly so a running task does not keep it alive. Each reload creates a
     * new task, and results are applied in onPostExecute on the main thread.
     */
    private static class TrackLoadTask extends AsyncTask<Void, Void, List<Song>> {
        private WeakReference fragmentRef;
        private String keyword;
        private boolean back;

        public TrackLoadTask(TrackListFragment fragment) {
            this(fragment, false);
        }

        public TrackLoadTask(TrackListFragment fragment, boolean back) {
            fragmentRef = new WeakReference<>(fragment);
            TrackListFragment realFragment = (TrackListFragment) fragmentRef.get();
            // The keyword is read on the calling thread at construction and stays null outside
            // search mode; every query except type 5 receives it.
            if (realFragment.toolbar != null && realFragment.toolbar.isSearchMode()) {
                keyword = realFragment.toolbar.getSearch();
            }
            this.back = back;
        }

        @Override
        protected List<Song> doInBackground(Void... voids) {
            TrackListFragment fragment = (TrackListFragment) fragmentRef.get();
            // A null result is handled in onPostExecute the same way as an empty one.
            if (fragment == null || fragment.getActivity() == null) {
                return null;
            }

            List<Song> items;
            if (fragment.playlistType == 0) {
                items = MediaQuery.filterSongsByKeyword(fragment.getActivity(), keyword);
            } else if (fragment.playlistType == 1) {
                items = PlaylistQuery.getPlaylistSongs(fragment.getActivity(), fragment.playlistId, keyword);
            } else if (fragment.playlistType == 2) {
                items = MediaQuery.filterArtistSongs(fragment.getActivity(), fragment.playlistId, keyword);
            } else if (fragment.playlistType == 3) {
                items = MediaQuery.filterAlbumSongs(fragment.getActivity(), fragment.playlistId, keyword);
            } else if (fragment.playlistType == 4) {
                items = MediaQuery.filterLongSongs(fragment.getActivity(), fragment.path, keyword);
            } else if (fragment.playlistType == 5) {
                // Type 5 returns every song and ignores the keyword.
                items = MediaQuery.queryAllSongs(fragment.getActivity());
            } else {
                items = null;
            }

            return items;
        }

        @Override
        protected void onPostExecute(List<Song> items) {
            super.onPostExecute(items);

            TrackListFragment fragment = (TrackListFragment) fragmentRef.get();
            if (fragment == null) {
                return;
            }

            // Nothing is shown until the views are bound.
            if (fragment.dataLayout == null || fragment.emptyLayout == null) {
                return;
            }

            if (items != null && items.size() > 0) {
                fragment.dataLayout.setVisibility(View.VISIBLE);
                fragment.emptyLayout.setVisibility(View.GONE);

                // The existing list is refilled rather than replaced so the adapter keeps its
                // reference.
                if (fragment.items == null) {
                    fragment.items = new ArrayList<>();
                } else {
                    fragment.items.clear();
                }
                fragment.items.addAll(items);
                if (fragment.adapter != null) {
                    fragment.adapter.notifyDataSetChanged();
                    // The selection is searched again after the refresh because the row positions
                    // may have moved.
                    fragment.updateCurrentTrack();
                }

                if (fragment.shuffleText != null && fragment.getActivity() != null) {
                    // With 12 songs the label becomes the shuffle string followed by "(12)".
                    String shuffleTitle = fragment.getActivity().getString(R.string.music_eq_shuffle) + "(" + fragment.items.size() + ")";
                    fragment.shuffleText.setText(shuffleTitle);
                }

                if (fragment.letterIndexView != null) {
                    // The index letters are rebuilt from the new songs, so they match what
                    // getSongPosition looks up.
                    List<String> letterList = LetterIndexUtils.getSongLetters(items, SettingsManager.getInstance().getSongSortOrder());
                    fragment.letterIndexView.setLetterList(letterList);
                }

            } else {
                fragment.dataLayout.setVisibility(View.GONE);
                fragment.emptyLayout.setVisibility(View.VISIBLE);
                if (fragment.items != null) {
                    fragment.items.clear();
                }
                if (fragment.adapter != null) {
                    fragment.adapter.notifyDataSetChanged();
                }

                // Only a DELETE_MUSIC reload passes back as true, and only types 2, 3 and 4 close
                // when they come back empty.
                if (back && (fragment.playlistType == 2 || fragment.playlistType == 3 || fragment.playlistType == 4)) {
                    if (fragment.getActivity() != null) {
                        fragment.getActivity().onBackPressed();
                    }
                }
            }
        }
    }

    /**
     * Bound to the main looper so the posted runnables touch views on the UI thread; it holds the
     * fragment weakly.
     */
    private static class FragmentHandler extends Handler {
        private WeakReference fragmentRef;

        public FragmentHandler(TrackListFragment fragment) {
            super(Looper.getMainLooper());
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            TrackListFragment fragment = (TrackListFragment) fragmentRef.get();
        }
    }

}

/*
 * Shows the device's artists as a searchable list with a side letter index, and opens an artist's
 * track list when a row is tapped. initViews creates the broadcast receiver and main-thread
 * handler, then binds views, builds the artists list and adapter, wires listeners and registers
 * the receiver, in that order. Each reload, from startup, a search event, or a delete,
 * media-change or artist-sort broadcast, starts a new LoadArtistsTask that queries off the main
 * thread and refills the shared artists list on it. Scrolling shows the letter index and a delayed
 * task hides it one second later. onDestroy unregisters the receiver and clears the handler's
 * queue.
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
import android.widget.LinearLayout;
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

import app.action.ActionNames;
import app.music.ui.ArtistAdapter;
import app.base.BaseFragment;
import dialogs.SortDialog;
import app.util.ActionChecker;
import utils.AppBarUtils;
import utils.SettingsManager;
import index.LetterIndexUtils;
import app.library.MediaQuery;
import model.Artist;
import model.Song;
import app.theme.MenuUtils;

public class ArtistFragment extends BaseFragment {
    /**
     * Runs on the main looper; in this class its only job is scheduling hideLetterTask.
     */
    private RefreshHandler handler;
    private BroadcastReceiver updateReceiver;

    private ImageView sortButton;
    private SearchToolbar toolbar;
    private ViewGroup contentLayout;
    private AppBarLayout appBar;
    private TextView countLabel;
    private RecyclerView recyclerView;
    private LetterIndexView letterIndexView;
    private LinearLayout emptyLayout;
    private ImageView emptyIcon;
    private TextView emptyLabel;

    /**
     * Read by the adapter, the scroll listener and the letter callback; LoadArtistsTask refills
     * this same instance so the adapter keeps tracking it.
     */
    private List<Artist> artists;
    private ArtistAdapter adapter;

    /**
     * Posted through the handler by showLetterIndex. onDestroy removes it from the handler's queue.
     */
    private Runnable hideLetterTask = new Runnable() {
        @Override
        public void run() {
            if (letterIndexView != null) {
                letterIndexView.setVisibility(View.GONE);
            }
        }
    };

    private void initContent() {
        toolbar.setTitle(getResources().getString(R.string.artist));
        toolbar.setMenuBtn2(R.drawable.home_ic8_search);
        emptyIcon.setImageResource(R.drawable.no_singer);
        emptyLabel.setText(R.string.music_eq_tab_artist_no_artist);

        artists = new ArrayList<>();
        adapter = new ArtistAdapter(getActivity(), artists);
        recyclerView.setAdapter(adapter);

        new LoadArtistsTask(this).execute();
        // The query runs asynchronously, so this label reads the still-empty list and shows 0
        // until a non-empty result replaces the text.
        countLabel.setText(getActivity().getResources().getString(R.string.artist) + "(" + artists.size() + ")");
    }

    private void bindListeners() {
        setClickListeners(sortButton);

        toolbar.setOnToolbarListener(new SearchToolbar.OnToolbarListener() {
            @Override
            public void onBack() {
                getActivity().onBackPressed();
            }

            @Override
            public void onMenuBtn2Click(View view) {
                toolbar.openSearch();
            }

            @Override
            public void onSearch(boolean isOpen, String content) {
                // Both opening and closing search trigger a reload. The task takes the toolbar
                // text only in search mode, so once search closes it passes no query text.
                new LoadArtistsTask(ArtistFragment.this).execute();
            }
        });

        adapter.setOnItemClickListener(new ArtistAdapter.OnItemClickListener() {
            private void openTrackList(int position) {
                // The literal 2 is passed with the artist's name and id; the album screen passes 3
                // in this spot.
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).showFragment(
                            TrackListFragment.newPlaylistInstance(
                                    artists.get(position).getName(),
                                    artists.get(position).getId(),
                                    2));
                }
            }

            @Override
            public void onItemClick(int position) {
                // The track list is opened from the callback given to ActionChecker.check, not
                // straight from the click.
                ActionChecker.check(getActivity(), () -> {
                    openTrackList(position);
                });
            }

            @Override
            public void onMoreClick(int position, View view) {
                // The artist's songs are queried synchronously in the click handler before the
                // menu appears.
                List<Song> tracks = MediaQuery.queryArtistSongs(getActivity(), artists.get(position).getId());
                MenuUtils.showSongsMenu(getActivity(), view, tracks);
            }
        });

        AppBarUtils.attachAppBar(recyclerView, appBar);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Both dragging and settling are non-idle, so every state change during motion
                // restarts the one-second hide timer and the index remains visible.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    showLetterIndex();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int position = LetterIndexUtils.getFirstVisiblePosition(recyclerView);
                // Empty list or no row laid out yet: nothing to mark.
                if (position < 0 || position >= artists.size()) return;
                // Uses the current artist sort order, the setting the letter list was built with,
                // so the highlighted letter agrees with the index.
                letterIndexView.setCurrentLetter(LetterIndexUtils.getArtistLetter(artists.get(position), SettingsManager.getInstance().getArtistSortOrder()));
            }
        });

        letterIndexView.setOnLetterCallback(new LetterIndexView.OnLetterCallback() {
            @Override
            public void onLetterSelected(char letter) {
                // Looks up the row for the chosen letter under that sort order and scrolls to it.
                int position = LetterIndexUtils.getArtistPosition(artists, letter, SettingsManager.getInstance().getArtistSortOrder());
                LetterIndexUtils.scrollToPosition(recyclerView, position);
            }

            @Override
            public void onIndexTouch() {
                // Collapses the app bar immediately without animation and keeps the index visible
                // during the touch.
                appBar.setExpanded(false, false);
                showLetterIndex();
            }
        });
    }

    /**
     * The filter covers all three actions handled in initViews. onDestroy unregisters the receiver.
     */
    private void registerUpdateReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ralvoza.equalizerplayer.DELETE_MUSIC");
        // The media-change action name is computed from a context; onReceive computes it again
        // from its own context for the comparison.
        filter.addAction(ActionNames.getMediaChangeAction(getActivity()));
        filter.addAction("com.ralvoza.equalizerplayer.UPDATE_ARTIST_SORT");
        // Android 14 refuses an unflagged receiver for a targetSdk 34 app; only this app sends these.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) getActivity().registerReceiver(updateReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        else getActivity().registerReceiver(updateReceiver, filter);
    }

    @Override
    public void initViews(View contentView) {
        // Each of the three actions causes the same full reload; other actions do nothing.
        updateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if ("com.ralvoza.equalizerplayer.DELETE_MUSIC".equals(action)) {
                    new ArtistFragment.LoadArtistsTask(ArtistFragment.this).execute();
                } else if (ActionNames.getMediaChangeAction(context).equals(action)) {
                    new ArtistFragment.LoadArtistsTask(ArtistFragment.this).execute();
                } else if ("com.ralvoza.equalizerplayer.UPDATE_ARTIST_SORT".equals(action)) {
                    new ArtistFragment.LoadArtistsTask(ArtistFragment.this).execute();
                }
            }
        };
        handler = new RefreshHandler(this);

        // The order is required: initContent needs the views from bindViews, bindListeners needs
        // the adapter from initContent, and the receiver is registered only after the list exists.
        bindViews(contentView);
        initContent();
        bindListeners();
        registerUpdateReceiver();
    }

    @Override
    public void onViewClick(View v, int id) {
        if (id == R.id.iv_sort) {
            // 1 is passed for this screen; the album screen passes 2.
            new SortDialog(getActivity(), 1).show();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_playlist;
    }

    private void bindViews(View view) {
        toolbar = (SearchToolbar) view.findViewById(R.id.toolbar);
        contentLayout = (ViewGroup) view.findViewById(R.id.dataLayout);
        appBar = (AppBarLayout) view.findViewById(R.id.app_bar);
        countLabel = (TextView) view.findViewById(R.id.tv_num);
        sortButton = (ImageView) view.findViewById(R.id.iv_sort);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_playlist);
        letterIndexView = (LetterIndexView) view.findViewById(R.id.letter_index_view);
        emptyLayout = (LinearLayout) view.findViewById(R.id.emptyLayout);
        emptyIcon = (ImageView) view.findViewById(R.id.iv_empty);
        emptyLabel = (TextView) view.findViewById(R.id.tv_empty);
    }

    private static class LoadArtistsTask extends AsyncTask<Void, Void, List<Artist>> {
        /**
         * Weak, so a pending query does not hold a destroyed fragment in memory.
         */
        private WeakReference fragmentRef;
        private String searchQuery;

        public LoadArtistsTask(ArtistFragment fragment) {
            this.fragmentRef = new WeakReference(fragment);
            // The search text is captured at construction on the creating thread, not in
            // doInBackground; it remains null outside search mode.
            if (fragment.toolbar != null && fragment.toolbar.isSearchMode()) {
                searchQuery = fragment.toolbar.getSearch();
            }
        }

        @Override
        protected List<Artist> doInBackground(Void... params) {
            ArtistFragment fragment = (ArtistFragment) fragmentRef.get();
            if (fragment != null && fragment.getActivity() != null) {
                return MediaQuery.queryArtists(fragment.getActivity(), searchQuery);
            }
            return null;
        }

        @Override
        protected void onPostExecute(List<Artist> list) {
            super.onPostExecute(list);

            ArtistFragment fragment = (ArtistFragment) fragmentRef.get();
            if (fragment == null) {
                return;
            }
            // Leaves everything untouched if either layout was never bound.
            if (fragment.contentLayout == null || fragment.emptyLayout == null) {
                return;
            }
            // Only a non-empty result replaces the data. A null or empty result, for example a
            // search matching nothing, shows the empty layout and keeps artists, the adapter, the
            // count and the letters unchanged.
            if (list != null && list.size() > 0) {
                fragment.contentLayout.setVisibility(View.VISIBLE);
                fragment.emptyLayout.setVisibility(View.GONE);

                if (fragment.artists == null) {
                    fragment.artists = new ArrayList<>();
                } else {
                    fragment.artists.clear();
                }
                fragment.artists.addAll(list);

                if (fragment.adapter != null) {
                    fragment.adapter.notifyDataSetChanged();
                }

                // Skipped without an activity, because the label text comes from its resources.
                if (fragment.getActivity() != null) {
                    fragment.countLabel.setText(fragment.getActivity().getResources().getString(R.string.artist) + "(" + fragment.artists.size() + ")");
                }

                if (fragment.letterIndexView != null) {
                    fragment.letterIndexView.setLetterList(LetterIndexUtils.getArtistLetters(list, SettingsManager.getInstance().getArtistSortOrder()));
                }
            } else {
                fragment.contentLayout.setVisibility(View.GONE);
                fragment.emptyLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    // Shows the letter index and hides it again one second after the last call
    private void showLetterIndex() {
        // Removing first restarts the countdown: calls at 0 ms and 400 ms hide the index at 1400
        // ms.
        letterIndexView.setVisibility(View.VISIBLE);
        if (handler != null) {
            handler.removeCallbacks(hideLetterTask);
            handler.postDelayed(hideLetterTask, 1000);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Any exception, for example the IllegalArgumentException unregisterReceiver throws for an
        // unregistered receiver, is caught and logged.
        try {
            getActivity().unregisterReceiver(updateReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (handler != null) {
            // Passing null drops every queued callback and message, a pending hideLetterTask
            // included.
            handler.removeCallbacksAndMessages(null);
        }
    }

    private static class RefreshHandler extends Handler {
        private WeakReference fragmentRef;

        public RefreshHandler(ArtistFragment fragment) {
            // Using the main looper keeps the hide task's view change on the UI thread.
            super(Looper.getMainLooper());
            this.fragmentRef = new WeakReference(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            ArtistFragment fragment = (ArtistFragment) fragmentRef.get();
        }
    }

    /**
     * The arguments are an empty Bundle; this class never reads anything from it.
     */
    public static ArtistFragment newInstance() {
        ArtistFragment fragment = new ArtistFragment();

        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }
}

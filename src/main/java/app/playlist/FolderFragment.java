/*
 * Lists media folders with a count header, a sort button and a letter index for jumping through
 * the list. Every load goes through FolderLoadTask, which queries the folder list off the main
 * thread. Back on the main thread it refills the shared folders list and refreshes the count and
 * letter list, or shows the empty layout when nothing comes back. A broadcast receiver, registered
 * in initViews and unregistered in onDestroy, starts a fresh load on deletions, media changes and
 * folder sort changes. A main-looper handler drives the letter index: scrolling or touching it
 * shows the index, and it hides after one second with no further activity.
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
import app.base.BaseFragment;
import index.LetterIndexUtils;
import app.library.MediaQuery;
import model.Folder;
import model.Song;
import app.music.ui.FolderAdapter;
import app.theme.MenuUtils;
import app.util.ActionChecker;
import utils.AppBarUtils;
import utils.SettingsManager;
import dialogs.SortDialog;

public class FolderFragment extends BaseFragment {

    private SearchToolbar toolbar;
    private ViewGroup dataLayout;
    private AppBarLayout appBar;
    private TextView countText;
    private ImageView sortButton;
    private RecyclerView recyclerView;
    private LetterIndexView letterIndexView;
    private LinearLayout emptyLayout;
    private ImageView emptyIcon;
    private TextView emptyText;

    /**
     * Shared with FolderLoadTask and the item listeners. Adapter positions index straight into
     * this list, and the adapter holds this same object, so it is refilled in place.
     */
    private List<Folder> folders;
    private FolderAdapter adapter;

    /**
     * Created first in initViews, because showLetterIndex posts to it. onDestroy clears it so a
     * queued hide does not run after teardown.
     */
    private FolderHandler handler;
    // Hides the letter index again once scrolling has been idle for a while
    private Runnable hideLetterRunnable = new Runnable() {
        @Override
        public void run() {
            if (letterIndexView != null) {
                letterIndexView.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Each action this filter registers causes a full reload from the media store. Keep the
     * actions handled here in step with registerFolderChangeReceiver().
     */
    private BroadcastReceiver folderChangeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.ralvoza.equalizerplayer.DELETE_MUSIC".equals(action)) {
                new FolderLoadTask(FolderFragment.this).execute();
            } else if (ActionNames.getMediaChangeAction(context).equals(action)) {
                new FolderLoadTask(FolderFragment.this).execute();
            } else if ("com.ralvoza.equalizerplayer.UPDATE_FOLDER_SORT".equals(action)) {
                new FolderLoadTask(FolderFragment.this).execute();
            }
        }
    };

    public static FolderFragment newInstance() {
        FolderFragment fragment = new FolderFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The try covers unregistering when the activity is gone or the receiver is no longer
     * registered, both of which throw. The stack trace is printed and teardown continues.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            getActivity().unregisterReceiver(folderChangeReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (handler != null) {
            // A null token removes every pending callback and message, including a queued
            // hideLetterRunnable.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_playlist;
    }

    @Override
    public void initViews(View rootView) {
        handler = new FolderHandler(this);
        // Views must be bound before initUi and setupListeners read them, and the adapter that
        // setupListeners uses is created in initUi.
        bindViews(rootView);
        initUi();
        setupListeners();
        registerFolderChangeReceiver();
    }

    private void initUi() {
        toolbar.setTitle(getResources().getString(R.string.folder));
        emptyIcon.setImageResource(R.drawable.no_folder);
        emptyText.setText(R.string.music_eq_lbl_no_folders);
        folders = new ArrayList<>();
        adapter = new FolderAdapter(getActivity(), folders);
        recyclerView.setAdapter(adapter);
        new FolderLoadTask(this).execute();
        // The load is asynchronous, so this shows the empty list's size, 0, for now;
        // FolderLoadTask rewrites the count once folders arrive.
        countText.setText(getActivity().getResources().getString(R.string.folder) + "(" + folders.size() + ")");
    }

    private void setupListeners() {
        setClickListeners(sortButton);
        toolbar.setOnToolbarListener(new SearchToolbar.OnToolbarListener() {

            @Override
            public void onBack() {

                getActivity().onBackPressed();
            }


        });

        adapter.setItemListener(new FolderAdapter.ItemListener() {
            @Override
            public void onItemClick(int position) {
                ActionChecker.check(getActivity(), () -> openFolderTracks(position));
            }

            @Override
            public void onItemMenu(int position, View anchorView) {
                // The folder's songs are queried on the calling thread before the menu is shown.
                List<Song> songs = MediaQuery.queryLongSongs(getActivity(), folders.get(position).getPath());
                MenuUtils.showSongsMenu(getActivity(), anchorView, songs);
            }

            private void openFolderTracks(int position) {
                // Only a MainActivity host can show the track list; in any other host the click
                // does nothing.
                if (getActivity() instanceof MainActivity)
                    ((MainActivity)getActivity()).showFragment(TrackListFragment.newPathInstance(folders.get(position).getName(), folders.get(position).getPath()));
            }
        });

        AppBarUtils.attachAppBar(recyclerView, appBar);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any non-idle state, dragging or settling, shows the index and restarts its hide
                // timer.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    showLetterIndex();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int position = LetterIndexUtils.getFirstVisiblePosition(recyclerView);
                // Empty list or no row laid out yet: nothing to mark.
                if (position < 0 || position >= folders.size()) return;
                // The letter comes from the first visible folder under the current sort order, the
                // same order FolderLoadTask uses to build the letter list, so the marker matches
                // an entry in it.
                letterIndexView.setCurrentLetter(LetterIndexUtils.getFolderLetter(folders.get(position), SettingsManager.getInstance().getFolderSortOrder()));
            }
        });

        letterIndexView.setOnLetterCallback(new LetterIndexView.OnLetterCallback() {

            @Override
            public void onLetterSelected(char letter) {
                // Maps the tapped letter to a folder position using the same sort order as the
                // list, then scrolls there.
                int index = LetterIndexUtils.getFolderPosition(folders, letter, SettingsManager.getInstance().getFolderSortOrder());
                LetterIndexUtils.scrollToPosition(recyclerView, index);
            }

            @Override
            public void onIndexTouch() {
                // Collapses the app bar without animation so the list has its full height while
                // the index is in use.
                appBar.setExpanded(false, false);
                showLetterIndex();
            }
        });
    }

    /**
     * Removing before posting keeps a single pending hide, so the index hides 1000 ms after the
     * latest call. Example: calls at 0 ms and 600 ms hide it at 1600 ms, not at 1000 ms. Without a
     * handler the index is shown but never hidden.
     */
    private void showLetterIndex() {
        letterIndexView.setVisibility(View.VISIBLE);
        if (handler != null) {
            handler.removeCallbacks(hideLetterRunnable);
            handler.postDelayed(hideLetterRunnable, 1000);
        }
    }

    /**
     * Bound to the main looper, so runnables posted through it, such as hideLetterRunnable, touch
     * views on the UI thread. It holds the fragment only weakly.
     */
    private static class FolderHandler extends Handler {
        private WeakReference fragmentRef;

        public FolderHandler(FolderFragment fragment) {
            super(Looper.getMainLooper());
            fragmentRef = new WeakReference(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FolderFragment fragment = (FolderFragment) fragmentRef.get();
        }
    }

    private void bindViews(View root) {
        toolbar = root.findViewById(R.id.toolbar);
        dataLayout = root.findViewById(R.id.dataLayout);
        appBar = root.findViewById(R.id.app_bar);
        countText = root.findViewById(R.id.tv_num);
        sortButton = root.findViewById(R.id.iv_sort);
        recyclerView = root.findViewById(R.id.rv_playlist);
        letterIndexView = root.findViewById(R.id.letter_index_view);
        emptyLayout = root.findViewById(R.id.emptyLayout);
        emptyIcon = root.findViewById(R.id.iv_empty);
        emptyText = root.findViewById(R.id.tv_empty);
    }

    @Override
    public void onViewClick(View v, int viewId) {
        if (viewId == R.id.iv_sort) {
            new SortDialog(getActivity(), 4).show();
        }
    }

    private void registerFolderChangeReceiver() {
        // The media-change action depends on the context, so it is resolved here and resolved
        // again in onReceive for the comparison.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ralvoza.equalizerplayer.DELETE_MUSIC");
        filter.addAction(ActionNames.getMediaChangeAction(getActivity()));
        filter.addAction("com.ralvoza.equalizerplayer.UPDATE_FOLDER_SORT");
        // Android 14 refuses an unflagged receiver for a targetSdk 34 app; only this app sends these.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) getActivity().registerReceiver(folderChangeReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        else getActivity().registerReceiver(folderChangeReceiver, filter);
    }

    /**
     * An AsyncTask instance can execute only once, so each reload builds a new task. The weak
     * reference lets a destroyed fragment be collected while a query is still running.
     */
    private static class FolderLoadTask extends AsyncTask<Void, Void, List<Folder>> {
        private WeakReference fragmentRef;

        public FolderLoadTask(FolderFragment fragment) {
            fragmentRef = new WeakReference(fragment);
        }

        @Override
        protected List<Folder> doInBackground(Void... voids) {
            FolderFragment fragment = (FolderFragment) fragmentRef.get();
            if (fragment == null || fragment.getActivity() == null) {
                return null;
            }
            return MediaQuery.queryFolderList(fragment.getActivity());
        }

        @Override
        protected void onPostExecute(List<Folder> result) {
            super.onPostExecute(result);
            FolderFragment fragment = (FolderFragment) fragmentRef.get();
            if (fragment == null) {
                return;
            }

            // Returns without touching anything if the layouts were never bound.
            if (fragment.dataLayout == null || fragment.emptyLayout == null) {
                return;
            }

            // A null result, when the activity was gone during the query, and an empty one are
            // handled alike: the empty layout is shown and the old list and count stay as they
            // were.
            if (result != null && result.size() > 0) {
                fragment.dataLayout.setVisibility(View.VISIBLE);
                fragment.emptyLayout.setVisibility(View.GONE);

                if (fragment.folders == null){
                    fragment.folders = new ArrayList<>();
                }else {
                    fragment.folders.clear();
                }
                fragment.folders.addAll(result);
                if (fragment.adapter != null){
                    fragment.adapter.notifyDataSetChanged();
                }

                if (fragment.getActivity() != null) {
                    fragment.countText.setText(fragment.getActivity().getResources().getString(R.string.folder) + "(" + fragment.folders.size() + ")");
                }
                if (fragment.letterIndexView != null) {
                    // Letters are built from the same sort order that onScrolled and
                    // onLetterSelected use, so the index, the marker and the jumps agree.
                    fragment.letterIndexView.setLetterList(LetterIndexUtils.getFolderLetters(result, SettingsManager.getInstance().getFolderSortOrder()));
                }
            }else {
                fragment.dataLayout.setVisibility(View.GONE);
                fragment.emptyLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}

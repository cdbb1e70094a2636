/*
 * Shows a list of songs limited to one scope (a folder, album, artist or playlist, or no scope)
 * with an inline search box that narrows it by text. onCreate reads the scope from saved state or
 * the launching intent, binds to the music service, registers a broadcast receiver and builds the
 * adapter. TrackLoadTask then queries MusicQuery off the main thread and refills the shared tracks
 * list that the adapter shows. Each change to tracks is followed by updateTrackIds and an adapter
 * notification, with positions shifted by one for the shuffle header unless search mode removed
 * it. An unscoped, unfiltered result is cached in the application, so leaving a search can restore
 * it without a new query.
 */
package com.ralvoza.equalizerplayer.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.chad.library.adapter.base.listener.OnItemSwipeListener;
import com.ralvoza.equalizerplayer.MainActivity;
import com.fenvaro.musicplayer5.service.MusicService;
import com.ralvoza.equalizerplayer.MyApplication;
import com.ralvoza.equalizerplayer.R;
import com.ralvoza.equalizerplayer.adapter.TrackAdapter;
import model.Song;
import com.ralvoza.equalizerplayer.view.recyclerview_fastscroll.views.RecyclerViewBugLayoutManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import net.fenvaro.android.xmlparser.view.GiftSwitchView;

import unnamed.FontHelper;
import unnamed.NavigationHelper;
import app.touch.drag.BaseItemTouchHelper;
import query.MusicQuery;
import unnamed.BulkClickListener;
import unnamed.NavigationUtils;
import unnamed.ActionReceiver;
import unnamed.AppLogger;
import unnamed.DebugLog;
import unnamed.MusicUtils;
import unnamed.ItemClickListener;
import unnamed.ItemLongClickListener;
import unnamed.ItemChildClickListener;
import unnamed.ReloadRunnable;
import unnamed.DragListener;
import unnamed.SwipeListener;
import unnamed.HeaderClickListener;
import unnamed.AddPlaylistClickListener;
import unnamed.TrackPopupMenu;

/**
 * Acts as the service connection, click handler, search text watcher and popup menu listener for
 * its own views, so each callback can reach the fields below directly.
 */
public class FolderTrackRecyclerActivity extends Activity implements ServiceConnection, View.OnClickListener, TextWatcher, TrackPopupMenu.TrackMenuListener {
    /**
     * Returned by MusicUtils.bind in onCreate and handed back to MusicUtils.unbind in onDestroy.
     */
    public MusicUtils.PanelState serviceToken;
    public RecyclerView trackRecycler;
    public TextView emptyText;
    public ImageView searchButton;
    public TextView titleText;
    public ImageView menuButton;
    public ImageView clearButton;
    public View searchBox;
    public EditText filterEdit;
    public GiftSwitchView giftView;
    public ActivityHandler handler;
    public TrackAdapter trackAdapter;
    /**
     * Static, so it is shared by every instance of this page; it is reassigned in setupViews each
     * time a page is built.
     */
    public static SharedPreferences preferences;
    /**
     * The four scope fields are read in readArguments and saved in onSaveInstanceState. Null means
     * no limit. They are passed together to MusicQuery.queryTracks, and updateTitle picks among
     * them in a fixed priority.
     */
    public String playlistName;
    public String albumName;
    public String artistName;
    public String folderPath;
    /**
     * Current search text, or null when no search is active. onTextChanged sets it, and the search
     * button and reloadTracks clear it.
     */
    public String filterText;
    /**
     * True only when the launching intent's action is ACTION_EDIT. It picks the edit row layout
     * and turns on dragging in setupHeader.
     */
    public boolean editMode;
    public long selectedTrackId;
    public boolean fromSearch;
    /**
     * Changed in place (clear, addAll, add, remove) and never reassigned, so the reference given
     * to the TrackAdapter constructor remains the list filled here.
     */
    public ArrayList<Song> tracks = new ArrayList<>();
    public ImageView addPlaylistButton;
    public View shuffleHeader;
    /**
     * Set when applyTrackList dropped the header for an empty result, so that the next non-empty
     * result adds it back exactly once.
     */
    public boolean headerHidden;
    public ImageView bulkButton;
    /**
     * List index of the row whose popup menu was opened last; -1 until a menu is opened.
     */
    public int popupPosition = -1;
    public RelativeLayout noMusicLayout;
    /**
     * Song ids in the same order as tracks, rebuilt by updateTrackIds. An empty list gives a
     * single 0 rather than an empty array.
     */
    public long[] trackIds;
    /**
     * These listeners are built at field initialisation with this activity, before onCreate runs,
     * so bindViews and setupHeader can attach them directly.
     */
    public Runnable reloadRunnable = new ReloadRunnable(this);
    public OnItemDragListener dragListener = new DragListener(this);
    public OnItemSwipeListener swipeListener = new SwipeListener(this);
    public int currentPosition;
    public final View.OnClickListener headerClickListener = new HeaderClickListener(this);
    public View.OnClickListener addPlaylistListener = new AddPlaylistClickListener(this);
    public final View.OnClickListener bulkClickListener = new BulkClickListener(this);
    public BroadcastReceiver actionReceiver = new ActionReceiver(this);

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only BACK with the search box visible is consumed here. Any other key, or BACK with the
        // box hidden or not yet bound, goes to the default handling.
        if (event.getKeyCode() != KeyEvent.KEYCODE_BACK || searchBox == null || filterEdit == null || searchBox.getVisibility() != View.VISIBLE) {
            return super.dispatchKeyEvent(event);
        } else {
            // The text is cleared and the full scope list reloaded before the box is hidden, so
            // the list is unfiltered again when search mode ends.
            filterEdit.setText("");
            reloadTracks();
            DebugLog.log("", "##this");
            // Leaving search mode re-adds the header and resets searchBoxShown.
            setSearchMode(false);
            // The keyboard is hidden only when the input method is active. Returning true keeps
            // this back press from reaching the activity.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(filterEdit.getWindowToken(), 0);
            }
            return true;
        }
    }

    /**
     * Must run after setContentView and before setupViews, which uses these fields. The no-music
     * layout starts hidden; applyTrackList shows it for an empty result.
     */
    public final void bindViews() {
        trackRecycler = findViewById(R.id.track_recyclerview);
        emptyText = findViewById(R.id.nosong_tv);
        searchButton = findViewById(R.id.menu_search_btn);
        titleText = findViewById(R.id.home_text);
        menuButton = findViewById(R.id.menu_btn);
        giftView = findViewById(R.id.iv_gift_cover);
        searchBox = findViewById(R.id.search_box);
        clearButton = findViewById(R.id.clear_button);
        filterEdit = findViewById(R.id.filter_text);
        addPlaylistButton = findViewById(R.id.menu_add_playlist_btn);
        noMusicLayout = findViewById(R.id.rl_no_music);
        noMusicLayout.setVisibility(View.GONE);

        addPlaylistButton.setOnClickListener(addPlaylistListener);
        // The menu button works as back on this page, so it gets the back icon and is handled by
        // onClick's menu_btn case.
        menuButton.setImageResource(R.drawable.back_btn);
        menuButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Leaves search mode, which restores the header, then reloads the unfiltered list and
            // hides the keyboard if the input method is active.
            case R.id.clear_button: {
                if (filterEdit != null) {
                    filterEdit.setText("");
                }
                setSearchMode(false);
                reloadTracks();
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputManager.isActive() && filterEdit != null) {
                    inputManager.hideSoftInputFromWindow(filterEdit.getWindowToken(), 0);
                    return;
                }
                return;
            }
            case R.id.menu_search_btn: {
                // Search does nothing while MainActivity.panelExpanded is true.
                if (MainActivity.panelExpanded) {
                    return;
                }
                // filterText is reset so the page counts as unfiltered until text is typed;
                // onTextChanged sets it again.
                filterText = null;
                setSearchMode(true);
                clearButton.setImageResource(R.drawable.close);
                if (filterEdit != null) {
                    filterEdit.requestFocus();
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(filterEdit, 0);
                    return;
                }
                return;
            }
            case R.id.menu_btn: {
                // Three exits: a page opened by the main screen's search just finishes; fromSearch
                // goes through NavigationHelper.navigateBack; any other case sends the
                // gotoback_image broadcast first.
                if (getIntent().getBooleanExtra("comeFromSearch", false)) {
                    finish();
                    return;
                } else if (fromSearch) {
                    NavigationHelper.navigateBack(this);
                    return;
                } else {
                    sendBroadcast(new Intent("com.ralvoza.equalizerplayer.gotoback_image"));
                    // The main screen opens this page as an activity of its own, so it closes itself too.
                    finish();
                    return;
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle icicle) {
        // Order matters here: readArguments must fill the scope fields before setupViews sets the
        // title and starts the first query, and bindViews must fill the view fields before
        // setupViews uses them.
        super.onCreate(icicle);
        AppLogger.logger.flush();
        // Makes the hardware volume keys adjust music volume while this page is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        setupStatusBar();
        this.readArguments(icicle);
        setContentView(R.layout.track_recycler_list_activity);
        this.serviceToken = MusicUtils.bind(this, this);
        bindViews();
        registerActionReceiver();
        setupViews();
        // The main screen's search opens this page with its search box showing.
        if (getIntent().getBooleanExtra("comeFromSearch", false)) {
            onClick(searchButton);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The gift view's cleanup runs first. A failure while unregistering the receiver is only
        // logged, so unbinding the service below still runs.
        if (giftView != null) {
            giftView.d();
        }
        try {
            unregisterReceiver(actionReceiver);
        } catch (Throwable t) {
            DebugLog.log("", "Error##" + t.getMessage());
        }
        MusicUtils.unbind(serviceToken);
    }

    /** Writes the keys readArguments reads back, so a recreated page keeps its scope. */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // filterText and search mode are not saved, so a recreated page starts unfiltered with its
        // header shown.
        super.onSaveInstanceState(outState);
        outState.putLong("selectedtrack", selectedTrackId);
        outState.putString("album", albumName);
        outState.putString("artist", artistName);
        outState.putString("playlist", playlistName);
        outState.putBoolean("editmode", editMode);
        outState.putBoolean("isFromSearch", fromSearch);
        outState.putString("folder", folderPath);
    }

    /**
     * Left empty. The binding is kept only for its token, and the service is read through
     * MusicService.instance where it is needed, as in highlightPlayingTrack.
     */
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        DebugLog.log(FolderTrackRecyclerActivity.class.getSimpleName(), "##text.toString=" + s.toString());
        if (TextUtils.isEmpty(s)) {
            if (filterText != null && filterText.length() > 0) {
                reloadTracks();
                return;
            }
        }
        if (!TextUtils.isEmpty(s)) {
            if (!TextUtils.isEmpty(s)) {
                filterText = s.toString();
                new TrackLoadTask().execute();
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * Loads the track list of the page's scope and filterText. A query exception yields null,
     * which leaves the current list and adapter untouched.
     */
    private final class TrackLoadTask extends AsyncTask<Void, Void, ArrayList<Song>> {
        @Override
        public ArrayList<Song> doInBackground(Void... unused) {
            AppLogger.logger.info("获取数据 go to ...");
            try {
                AppLogger.logger.flush();
                // Every field of the scope and the filter goes into the query. IncrementalLoadTask
                // makes the same call with true as the last argument.
                return MusicQuery.queryTracks(FolderTrackRecyclerActivity.this, folderPath, albumName, artistName, playlistName, filterText, false);
            } catch (Exception e) {
                AppLogger.logger.error("getSongDataError --异常##" + e.getMessage());
                return null;
            }
        }

        @Override
        public void onPostExecute(ArrayList<Song> result) {
            super.onPostExecute(result);
            // applyTrackList runs first so the header and the no-music layout match the new result
            // before the adapter is refilled.
            if ((!isCancelled()) && (result != null)) {
                applyTrackList(result);
                DebugLog.log("", "##go to this");
                tracks.clear();
                tracks.addAll(result);
                // The unscoped, unfiltered list is what reloadTracks reuses after a search.
                if (filterText == null && folderPath == null && albumName == null && artistName == null && playlistName == null)
                    MyApplication.getInstance().cachedTracks = new ArrayList<>(result);
                AppLogger.logger.info("trackList.size=" + tracks.size());
                if (trackAdapter != null) {
                    trackAdapter.replaceData(tracks);
                    updateTrackIds();
                }
            }
        }
    }

    public void setupStatusBar() {
        // From Lollipop on, content is laid out behind a black status bar. On KitKat the status
        // bar is made translucent instead. Older versions are left unchanged. Any exception is
        // only logged, so onCreate goes on.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                getWindow().setStatusBarColor(Color.BLACK);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                int tranceColor = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                layoutParams.flags |= tranceColor;
            }
        } catch (Exception e) {
            DebugLog.log("测试", "--异常#TrackBrowserActivity#setStatusBar#" + e.getMessage());
        }
    }

    /**
     * The title follows a fixed priority: playlist, album, artist, active filter, folder, then the
     * default. A folder shows its last path segment, so "/sdcard/Song/Rock" becomes "Rock". A
     * trailing slash is ignored because split drops trailing empty strings.
     */
    public final void updateTitle() {
        if (playlistName != null) {
            // "nowplaying" and "recentlyadded" are special playlist names shown from string
            // resources. Any other name is turned into a title by MusicQuery.titleForPlaylist.
            if (playlistName.equals("nowplaying")) {
                titleText.setText(getString(R.string.playlist_text));
            } else if (playlistName.equals("recentlyadded")) {
                titleText.setText(getString(R.string.recentlyadded));
            } else {
                titleText.setText(MusicQuery.titleForPlaylist(playlistName));
            }
        } else if (albumName != null) {
            titleText.setText(MusicQuery.titleForAlbum(albumName));
        } else if (artistName != null) {
            titleText.setText(MusicQuery.titleForArtist(artistName));
        } else if (filterText != null) {
            titleText.setText(getString(R.string.search_music));
        } else if (folderPath != null) {
            String[] splits = folderPath.split("/");
            titleText.setText(splits[splits.length - 1]);
        } else {
            titleText.setText(getString(R.string.tracks_title));
        }
    }

    /**
     * Scans tracks in order for the song the service is playing, and the first match wins. Nothing
     * is highlighted when MusicService.instance is null or the song is not in this list.
     */
    public final void highlightPlayingTrack() {
        MusicService service = MusicService.instance;
        if (service == null) {
            return;
        }
        int position = -1;
        long trackId = service.getCurrentId();
        for (int i = 0; i < tracks.size(); i++) {
            Song track = tracks.get(i);
            if (track.getId() == trackId) {
                position = i;
                break;
            }
        }
        if (trackAdapter != null && position != -1) {
            trackAdapter.highlightItem(position);
        }
    }

    @Override
    public void removeItem(int position) {
        AppLogger.logger.info("deleteItem");
        if (tracks == null || tracks.size() == 0 || position >= tracks.size() || trackAdapter == null) {
            return;
        }
        DebugLog.log("", "##需要移除" + position);
        tracks.remove(position);
        updateTrackIds();
        // Adapter positions are shifted by one for the shuffle header unless search mode removed it
        trackAdapter.notifyItemRemoved(MainActivity.searchBoxShown ? (position) : (position + 1));
        // Outside search, removing index 2 notifies adapter position 3 and then rebinds the rows
        // from position 3 on.
        trackAdapter.notifyItemRangeChanged(MainActivity.searchBoxShown ? position : (position + 1), tracks.size() - 1);
    }

    @Override
    public void refreshItem(int position) {
        try {
            if (trackAdapter != null) {
                trackAdapter.notifyItemChanged(MainActivity.searchBoxShown ? (position) : (position + 1));
            }
        } catch (Throwable t) {
            DebugLog.log("", "Error##" + t.getMessage());
        }
    }

    @Override
    public void updateTrackInfo(int position, String title, String album, String artist) {
        if (tracks == null || tracks.size() == 0 || position >= tracks.size())
            return;
        Song track = tracks.get(position);
        track.setTitle(title);
        track.setAlbum(album);
        track.setArtist(artist);
        tracks.set(position, track);
        try {
            if (trackAdapter != null) {
                trackAdapter.notifyItemChanged(MainActivity.searchBoxShown ? (position) : (position + 1));
            }
        } catch (Throwable t) {
            DebugLog.log("", "Error##" + t.getMessage());
        }
    }

    public final void setupHeader() {
        // Inflates the shuffle-all header. A tap on it goes to headerClickListener and a tap on
        // its iv_bulk button goes to bulkClickListener. It must run after setupViews has created
        // trackAdapter.
        shuffleHeader = LayoutInflater.from(this).inflate(R.layout.shuffleall, null);
        shuffleHeader.setOnClickListener(headerClickListener);
        bulkButton = shuffleHeader.findViewById(R.id.iv_bulk);
        bulkButton.setOnClickListener(bulkClickListener);
        trackAdapter.addHeaderView(shuffleHeader);
        // Dragging is attached only in edit mode. Rows are dragged by their drag_view handle, and
        // dragListener gets the drag events.
        if (editMode) {
            ItemDragAndSwipeCallback dragAndSwipeCallback = new ItemDragAndSwipeCallback(trackAdapter);
            BaseItemTouchHelper dragTouchHelper = new BaseItemTouchHelper(dragAndSwipeCallback);
            dragTouchHelper.attachToRecyclerView(trackRecycler);
            int dragHandleViewId = R.id.drag_view;
            trackAdapter.enableDragItem(dragTouchHelper, dragHandleViewId, false);
            trackAdapter.setOnItemDragListener(dragListener);
        }
        trackAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
    }

    /**
     * Queries the current scope again and merges the result into tracks instead of replacing it.
     * It uses MusicQuery.diffIndices, whose entry values serve as positions: into result when
     * songs were added and into tracks when they were removed.
     */
    public final class IncrementalLoadTask extends AsyncTask<Boolean, Void, ArrayList<Song>> {
        @Override
        public ArrayList<Song> doInBackground(Boolean... args) {
            DebugLog.log("", "##doInBackground");
            try {
                return MusicQuery.queryTracks(FolderTrackRecyclerActivity.this, folderPath, albumName, artistName, playlistName, filterText, true);
            } catch (Exception e) {
                DebugLog.log("getSongDataError", "--异常##" + e.getMessage());
                return null;
            }
        }

        @Override
        public void onPostExecute(ArrayList<Song> result) {
            super.onPostExecute(result);
            if ((!isCancelled()) && (result != null)) {
                if (trackAdapter != null) {
                    applyTrackList(result);
                    LinkedHashMap<Long, Integer> changes = MusicQuery.diffIndices(FolderTrackRecyclerActivity.this.tracks, result);
                    // Growth versus shrink is decided by comparing list sizes.
                    boolean plus = tracks.size() < result.size();
                    // More than five differences, or songs both added and removed (the changes
                    // outnumber the size difference), replace the whole list. Five or fewer
                    // additions or removals are applied one by one so the RecyclerView can animate them.
                    if (changes.size() > 5 || changes.size() != Math.abs(result.size() - tracks.size())) {
                        DebugLog.log("", "##大于5条就全部刷新吧");
                        tracks.clear();
                        tracks.addAll(result);
                        if (trackAdapter != null) {
                            trackAdapter.replaceData(tracks);
                            updateTrackIds();
                        }
                    } else if (changes.size() > 0 && plus) {
                        DebugLog.log("", "##小于5条就局部刷新");
                        try {
                            // Entries are applied in map order, and each insert shifts the later
                            // rows. For example, going from 10 to 12 songs with changes at 3 and 7
                            // inserts result[3] at index 3 and then result[7] at index 7, and
                            // outside search notifies adapter positions 4 and 8.
                            for (Map.Entry<Long, Integer> entry : changes.entrySet()) {
                                DebugLog.log("", "##entry.getValue=" + entry.getValue());
                                tracks.add(entry.getValue(), result.get(entry.getValue()));
                                updateTrackIds();
                                trackAdapter.notifyItemInserted(MainActivity.searchBoxShown ? entry.getValue() : (entry.getValue() + 1));
                                trackAdapter.notifyItemRangeChanged(MainActivity.searchBoxShown ? entry.getValue() : (entry.getValue() + 1), tracks.size() + 1);
                            }
                        } catch (Throwable t) {
                            DebugLog.log("", "Error##" + t.getMessage());
                        }
                    } else if (changes.size() > 0 && !plus) {
                        DebugLog.log("", "移除歌曲");
                        try {
                            // Going from 10 to 9 songs with one change at 4 removes tracks[4] and,
                            // outside search, notifies adapter position 5.
                            for (Map.Entry<Long, Integer> entry : changes.entrySet()) {
                                DebugLog.log("", "##entry.getValue=" + entry.getValue());
                                tracks.remove(entry.getValue().intValue());
                                updateTrackIds();
                                trackAdapter.notifyItemRemoved(MainActivity.searchBoxShown ? entry.getValue() : (entry.getValue() + 1));
                                trackAdapter.notifyItemRangeChanged(MainActivity.searchBoxShown ? entry.getValue() : (entry.getValue() + 1), tracks.size() - 1);
                            }
                        } catch (Throwable t) {
                            DebugLog.log("", "Error##" + t.getMessage());
                        }
                    } else {
                        DebugLog.log("", "##找不到新数据");
                    }
                }
            }
        }
    }

    public final void updateTrackIds() {
        // Three songs with ids 5, 9 and 2 give {5, 9, 2}. A null or empty list gives {0}.
        trackIds = null;
        if (tracks == null || tracks.size() == 0) {
            trackIds = new long[]{0};
            return;
        }
        trackIds = new long[tracks.size()];
        for (int i = 0; i < tracks.size(); i++) {
            trackIds[i] = tracks.get(i).getId();
        }
    }

    public final void setupViews() {
        // The title is set before loading starts. The adapter is built over tracks, which is still
        // empty on a first create, and attached before TrackLoadTask runs. onPostExecute is posted
        // to the main thread, so it cannot run before this method has also added the listeners and
        // header.
        updateTitle();
        // For a page opened from search, the menu_btn listener set in bindViews is replaced by
        // BackClickListener.
        if (fromSearch) {
            menuButton.setImageResource(R.drawable.back_btn);
            menuButton.setOnClickListener(new BackClickListener(this));
        }
        // The add-to-playlist button is made visible for any playlist except "recentlyadded".
        // Otherwise its visibility is left as the layout set it.
        if (playlistName != null) {
            if (!playlistName.equals("recentlyadded")) {
                if (addPlaylistButton != null) {
                    addPlaylistButton.setVisibility(View.VISIBLE);
                }
            }
        }
        searchButton.setOnClickListener(this);
        filterEdit.addTextChangedListener(this);
        clearButton.setOnClickListener(this);
        FontHelper.applyFont(titleText);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        MainActivity.currentPage = 0;
        trackRecycler.setLayoutManager(new RecyclerViewBugLayoutManager(FolderTrackRecyclerActivity.this));
        int layout = editMode ? R.layout.item_recycler_edit_track : R.layout.item_recycler_track;
        AppLogger.logger.info("mEditMode="+editMode+"_"+ tracks.size());
        trackAdapter = new TrackAdapter(FolderTrackRecyclerActivity.this, layout, tracks, editMode,true,trackRecycler);

        trackRecycler.setAdapter(trackAdapter);
        new TrackLoadTask().execute();
        bindItemListeners();
        setupHeader();
        AppLogger.logger.flush();
    }

    public final void registerActionReceiver() {
        // One receiver, actionReceiver, handles all the actions below. Registered in onCreate and
        // unregistered in onDestroy.
        final IntentFilter toFilter = new IntentFilter();

        toFilter.addAction("com.ralvoza.equalizerplayer.reset.cover");
        toFilter.addAction("com.ralvoza.equalizerplayer.update.cover");
        toFilter.addAction("com.ralvoza.equalizerplayerclose_searchbox");
        toFilter.addAction("com.ralvoza.equalizerplayer.UPDATE_PLAY_STATE");
        toFilter.addAction("com.ralvoza.equalizerplayer.UPDATE_MUSIC_INFO");
        toFilter.addAction("com.ralvoza.equalizerplayer.playlist_addsongs");
        toFilter.addAction("com.ralvoza.equalizerplayer.playlist_removesongs");
        toFilter.addAction("action_track_current_item_notify");
        toFilter.addAction("action_bulk_delete_notify");
        toFilter.addAction("com.ralvoza.equalizerplayer.action.songs_filter");
        // From Android 13 on, the receiver is registered as not exported, so broadcasts from other
        // apps do not reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) registerReceiver(actionReceiver, toFilter, RECEIVER_NOT_EXPORTED); else registerReceiver(actionReceiver, toFilter);
    }

    public final void readArguments(Bundle savedState) {
        // Saved state takes precedence over the intent, so a recreated page reads back the keys
        // onSaveInstanceState wrote.
        Intent intent = getIntent();
        if (savedState != null) {
            selectedTrackId = savedState.getLong("selectedtrack");
            albumName = savedState.getString("album");
            artistName = savedState.getString("artist");
            playlistName = savedState.getString("playlist");
            editMode = savedState.getBoolean("editmode", false);
            fromSearch = savedState.getBoolean("isFromSearch", false);
            folderPath = savedState.getString("folder");
        } else {
            albumName = intent.getStringExtra("album");
            artistName = intent.getStringExtra("artist");
            playlistName = intent.getStringExtra("playlist");
            folderPath = intent.getStringExtra("folder");
            fromSearch = intent.getBooleanExtra("isFromSearch", false);
            // A null action leaves editMode false. Any action other than ACTION_EDIT sets it to
            // false.
            if (intent.getAction() != null) {
                editMode = intent.getAction().equals(Intent.ACTION_EDIT);
            }
        }
        handler = new ActivityHandler(this);
    }

    /**
     * Runs on the main looper and keeps the activity only through a WeakReference, whose get
     * returns null once the activity has been collected.
     */
    public class ActivityHandler extends Handler {
        public WeakReference activityRef;

        public ActivityHandler(FolderTrackRecyclerActivity activity) {
            super(Looper.getMainLooper());
            activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FolderTrackRecyclerActivity activity = (FolderTrackRecyclerActivity) activityRef.get();
        }
    }

    public final void bindItemListeners() {
        // Row taps, long presses and taps on child views each go to their own listener built with
        // this activity. Nothing is attached if the adapter does not exist yet.
        if (trackAdapter == null) {
            return;
        }
        trackAdapter.setOnItemClickListener(new ItemClickListener(this));
        trackAdapter.setOnItemLongClickListener(new ItemLongClickListener(this));
        trackAdapter.setOnItemChildClickListener(new ItemChildClickListener(this));
    }

    public final void reloadTracks() {
        filterText = null;
        // With any scope set, or with no cached list in the application, a fresh query runs. Only
        // an unscoped page with a non-empty cache refills at once from the cache.
        if (filterText != null || albumName != null || artistName != null || playlistName != null || MyApplication.getInstance().cachedTracks == null || MyApplication.getInstance().cachedTracks.size() == 0 || folderPath != null) {
            DebugLog.log("", "##重新开始请求数据");
            new TrackLoadTask().execute();
        } else {
            tracks.clear();
            tracks.addAll(MyApplication.getInstance().cachedTracks);
            trackAdapter.replaceData(tracks);
            updateTrackIds();
            // applyTrackList runs after the refill, so a header hidden for an earlier empty result
            // comes back when the cache has songs.
            applyTrackList(tracks);
        }
    }

    public final void setSearchMode(boolean mode) {
        // An adapter error while changing the header is only logged, so the search box and the
        // flag below still change.
        if (searchBox != null) {
            searchBox.setVisibility(mode ? View.VISIBLE : View.GONE);
        }
        if (shuffleHeader != null) {
            try {
                if (mode) {
                    trackAdapter.removeAllHeaderView();
                } else {
                    trackAdapter.addHeaderView(shuffleHeader);
                }
            } catch (Throwable t) {
                DebugLog.log("", "Error##" + t.getMessage());
            }
        }
        // searchBoxShown also marks whether the header is absent. It is true only in search mode, when
        // the shuffle header is removed. Position math in removeItem, refreshItem, updateTrackInfo
        // and IncrementalLoadTask adds one for the header only when it is false, so list index 3
        // becomes adapter position 4 outside search.
        MainActivity.searchBoxShown = mode;
    }

    public final void showAddToPlaylistDialog(boolean shuffleAll, int position) {
        // Uses the title as shown on screen, which updateTitle chose, together with folderPath and
        // the row position.
        String title = ((TextView) findViewById(R.id.home_text)).getText().toString();
        NavigationUtils.showAddToPlaylist(this, 5, folderPath, title, position);
    }

    public final void showTrackPopupMenu(Activity activity, View anchorView, int position) {
        // The row index is stored before the menu opens. Passing this as the listener lets the
        // menu call back into removeItem, refreshItem and updateTrackInfo.
        popupPosition = position;
        AppLogger.logger.flush();
        TrackPopupMenu.show(activity, anchorView, tracks, position, playlistName, this);
    }

    public final void applyTrackList(ArrayList<Song> loadedTracks) {
        // A null list is ignored. An empty result shows the no-music layout and drops the header;
        // a non-empty one hides the layout and adds the header back if it was dropped. For
        // example, a result of 0 songs followed by one of 12 hides the header and then restores it
        // once.
        if (loadedTracks == null) {
            return;
        }
        if (loadedTracks.size() == 0) {
            if (noMusicLayout != null && noMusicLayout.getVisibility() == View.GONE) {
                noMusicLayout.setVisibility(View.VISIBLE);
            }
            if (trackAdapter != null) {
                headerHidden = true;
                trackAdapter.removeAllHeaderView();
            }

        } else {
            if (noMusicLayout != null && noMusicLayout.getVisibility() == View.VISIBLE) {
                noMusicLayout.setVisibility(View.GONE);
            }
            if (headerHidden) {
                headerHidden = false;
                try {
                    trackAdapter.addHeaderView(shuffleHeader);
                } catch (Throwable t) {
                    DebugLog.log("", "Error##" + t.getMessage());
                }
            }
        }
    }
}

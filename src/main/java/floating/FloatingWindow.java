package floating;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import model.Song;

/**
 * The floating mini player: an overlay window with the current song (cover, title), play mode,
 * previous, play/pause, next, favourite and close buttons, a seek bar, and four song lists
 * (recently added, recently played, all, the queue) to play from.
 */
public class FloatingWindow {
    private static final String[] MODES = {"\u27A1", "\uD83D\uDD01", "\uD83D\uDD02", "\uD83D\uDD00"};
    private static final String[] TABS = {"Added", "Played", "All", "Queue"};
    private static FloatingWindow window;

    private final Context context;
    private final FloatingWindowCallback callback;
    private final WindowManager windowManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final LinearLayout root;
    private final ImageView cover;
    private final TextView title, mode, play, favorite;
    private final SeekBar seekBar;
    private final ArrayAdapter<String> adapter;
    private List<Song> songs = new ArrayList<>();
    private int tab = 3;
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            seekBar.setMax((int) callback.getSongDuration());
            seekBar.setProgress((int) callback.getSongPosition());
            if (callback.isMusicPlaying()) handler.postDelayed(this, 1000);
        }
    };
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refresh();
        }
    };

    public static void show(Context context, FloatingWindowCallback callback) {
        if (window == null) window = new FloatingWindow(context.getApplicationContext(), callback);
    }

    public static void dismiss() {
        if (window != null) {
            window.remove();
            window = null;
        }
    }

    public static boolean isShowing() {
        return window != null;
    }

    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    private FloatingWindow(Context context, FloatingWindowCallback callback) {
        this.context = context;
        this.callback = callback;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xEE222222);

        LinearLayout head = new LinearLayout(context);
        cover = new ImageView(context);
        head.addView(cover, new LinearLayout.LayoutParams(120, 120));
        title = text("");
        title.setOnClickListener(v -> callback.openMainScreen());
        head.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(head);

        LinearLayout controls = new LinearLayout(context);
        mode = button(controls, "", v -> callback.switchPlayMode());
        button(controls, "\u23EE", v -> callback.skipTrack(false));
        play = button(controls, "", v -> callback.togglePlayPause());
        button(controls, "\u23ED", v -> callback.skipTrack(true));
        favorite = button(controls, "", v -> callback.addCurrentToFavorite());
        button(controls, "\u2715", v -> {
            callback.removeFloatingWindow();
            dismiss();
        });
        root.addView(controls);

        seekBar = new SeekBar(context);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                callback.seekToPosition(seekBar.getProgress());
            }
        });
        root.addView(seekBar);

        LinearLayout tabs = new LinearLayout(context);
        for (int i = 0; i < TABS.length; i++) {
            int index = i;
            button(tabs, TABS[i], v -> {
                tab = index;
                refresh();
            });
        }
        root.addView(tabs);
        ListView list = new ListView(context);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> callback.playSongs(songs, position));
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 600));

        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(600, WindowManager.LayoutParams.WRAP_CONTENT,
                type, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        windowManager.addView(root, params);
        IntentFilter filter = new IntentFilter(callback.getPlayStateAction());
        filter.addAction(callback.getMusicInfoAction());
        filter.addAction(callback.getPlaylistUpdateAction());
        if (Build.VERSION.SDK_INT >= 33) context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        else context.registerReceiver(receiver, filter);
        refresh();
    }

    private TextView text(String label) {
        TextView t = new TextView(context);
        t.setText(label);
        t.setTextColor(Color.WHITE);
        t.setPadding(16, 8, 16, 8);
        return t;
    }

    private TextView button(LinearLayout row, String label, View.OnClickListener listener) {
        TextView b = text(label);
        b.setGravity(Gravity.CENTER);
        b.setOnClickListener(listener);
        row.addView(b, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return b;
    }

    /** Shows the current song, the play state, mode and favourite, and the chosen list. */
    void refresh() {
        Song song = callback.getCurrentSong();
        title.setText(song != null ? song.getTitle() : "");
        if (song != null) callback.loadCover(cover, song.getId(), song.getAlbumId());
        int m = callback.getPlayMode();
        mode.setText(m >= 0 && m < MODES.length ? MODES[m] : "");
        play.setText(callback.isMusicPlaying() ? "\u23F8" : "\u25B6");
        favorite.setText(callback.isFavorite() ? "\u2665" : "\u2661");
        songs = tab == 0 ? callback.getRecentlyAddedSongs() : tab == 1 ? callback.getRecentlyPlayedSongs()
                : tab == 2 ? callback.getAllSongs() : callback.getPlayingQueue();
        if (songs == null) songs = new ArrayList<>();
        adapter.clear();
        for (Song s : songs) adapter.add(s.getTitle());
        handler.removeCallbacks(ticker);
        ticker.run();
    }

    private void remove() {
        handler.removeCallbacks(ticker);
        try {
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException ignored) {
        }
        windowManager.removeView(root);
    }
}

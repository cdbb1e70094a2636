/*
 * Finds and loads the current song's lyric off the main thread, and lets the user bind or delete a
 * per-title lyric in the app's private lyric folder. It also runs a single floating desktop-lyric
 * window, kept in the static desktopLyric. showDesktopLyric creates the window once, and later
 * calls only change its lock. hideDesktopLyric removes the window and clears the field, so the
 * next show builds a new one. The window pulls everything it shows from its LyricWindowCallback
 * and refreshes on a half-second ticker while playback runs, and also on the callback's
 * broadcasts.
 */
package lyric;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import app.util.ContentPicker;
import callback.LyricCallback;
import lyricdata.LyricLine;
import lyricloader.LyricLoader;
import lyricwindow.LyricWindowCallback;
import model.Song;
import query.MusicQuery;

/**
 * Lyrics of the current song (an .lrc file beside the song, else NAME.lrc in the app's lyric
 * folder, NAME being the title) and the desktop lyric: an overlay window with the line being sung
 * and, unlocked, its buttons (lock, smaller, bigger, colour, previous, play, next, close).
 */
public class LyricManager {
    private static final int[] COLORS = {Color.parseColor("#4FC3F7"), Color.parseColor("#FFEB3B"),
            Color.parseColor("#FF5252"), Color.parseColor("#69F0AE"), Color.WHITE};
    private static final float DEFAULT_TEXT_SIZE = 20f;
    /**
     * Loader results and every window update are posted to this main-looper handler, so views are
     * touched only on the UI thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static DesktopLyric desktopLyric;

    public static float getDefaultTextSize() {
        return DEFAULT_TEXT_SIZE;
    }

    public static int[] getColors() {
        return COLORS;
    }

    public static File getLyricFolder(Context context) {
        return new File(context.getFilesDir(), "lyric");
    }

    /** Loads in the background; the callback hears the lines, or onFailed when there are none. */
    public static void loadLyrics(Context context, long songId, String title, int source, LyricLoader.Callback callback) {
        // The thread keeps only the application context, so a screen that starts a load is not
        // held by it.
        Context app = context.getApplicationContext();
        new Thread(() -> {
            List<LyricLine> lines = null;
            try {
                File file = findLyricFile(app, songId, title);
                if (file != null) lines = LyricLoader.parse(file);
            } catch (Exception e) {
                // Any failure while finding or parsing, including one thrown by the parser, is
                // printed and treated like a missing lyric.
                e.printStackTrace();
            }
            List<LyricLine> result = lines;
            // The result is handed back on the main thread, and a null list and an empty list both
            // end in onFailed.
            MAIN.post(() -> {
                if (result == null || result.isEmpty()) callback.onFailed();
                else callback.onLoaded(result);
            });
        }).start();
    }

    private static File findLyricFile(Context context, long songId, String title) {
        // The song's path comes from the media query; when there is no path, or no file beside the
        // song, only the lyric folder is tried.
        List<Song> songs = MusicQuery.querySongsByIdsRaw(context, new long[]{songId});
        if (!songs.isEmpty() && songs.get(0).getPath() != null) {
            String path = songs.get(0).getPath();
            int dot = path.lastIndexOf('.');
            // The extension is cut only when the last dot comes after the last slash. So
            // /music/song.mp3 gives /music/song.lrc, while /music/a.b/song gives
            // /music/a.b/song.lrc.
            File beside = new File((dot > path.lastIndexOf('/') ? path.substring(0, dot) : path) + ".lrc");
            if (beside.isFile()) return beside;
        }
        // The folder lyric is keyed by title alone, so songs that share a title also share this
        // file.
        File inFolder = new File(getLyricFolder(context), title + ".lrc");
        return inFolder.isFile() ? inFolder : null;
    }

    /** Opens a web search for the song's lyric. */
    public static void searchLyricOnline(Activity activity, String title) {
        try {
            // The query is the title plus " lrc", URI-encoded. When no app can open it, the
            // exception is printed and nothing else happens.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.google.com/search?q=" + Uri.encode(title + " lrc"))));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Lets the user pick an .lrc file; it becomes the lyric of every song of that title. */
    public static void bindLocalLyric(Activity activity, String title, LyricCallback callback) {
        Context app = activity.getApplicationContext();
        // Any MIME type is accepted. A null uri means nothing was picked, and the callback is not
        // called.
        ContentPicker.pick(activity, "*/*", uri -> {
            if (uri == null) return;
            // mkdirs creates the lyric folder on first use, and an existing lyric of the same
            // title is overwritten.
            File lyric = new File(getLyricFolder(app), title + ".lrc");
            lyric.getParentFile().mkdirs();
            boolean ok = true;
            try (InputStream in = app.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(lyric)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            } catch (Exception e) {
                ok = false;
            }
            // Reports true only when the whole copy finished without an exception.
            if (callback != null) callback.onLyricBound(ok);
        });
    }

    /** Deletes the lyric kept for that title; the callback hears whether the lyric changed. */
    public static void deleteLyric(Context context, String title, LyricCallback callback) {
        // delete returns false when no lyric was kept for the title, and the callback then hears
        // false.
        boolean deleted = new File(getLyricFolder(context), title + ".lrc").delete();
        if (callback != null) callback.onLyricBound(deleted);
    }

    public static void showDesktopLyric(Context context, boolean locked, LyricWindowCallback callback) {
        // Only the first call's context and callback are used; later calls reuse the window and
        // only apply locked.
        if (desktopLyric == null) {
            desktopLyric = new DesktopLyric(context.getApplicationContext(), callback);
        }
        desktopLyric.setLocked(locked);
    }

    public static void unlockDesktopLyric() {
        if (desktopLyric != null) desktopLyric.setLocked(false);
    }

    public static void hideDesktopLyric() {
        if (desktopLyric != null) {
            desktopLyric.remove();
            desktopLyric = null;
        }
    }

    public static boolean isDesktopLyricShown() {
        return desktopLyric != null;
    }

    /** The line sung at position: the last line starting at or before it. */
    public static String lineAt(List<LyricLine> lines, long position) {
        String text = null;
        // The loop stops at the first line that starts after position, so lines must be in time
        // order, as LyricLoader returns them. For example, with lines at 0, 5000 and 9000 ms and a
        // position of 6000, the 5000 ms line is returned. A position before the first line, or an
        // empty or null list, gives null.
        for (int i = 0; lines != null && i < lines.size() && lines.get(i).getTime() <= position; i++) {
            text = lines.get(i).getText();
        }
        return text;
    }

    private static class DesktopLyric {
        private final Context context;
        private final LyricWindowCallback callback;
        private final WindowManager windowManager;
        private final WindowManager.LayoutParams params;
        private final LinearLayout root;
        private final TextView lyricView;
        private final LinearLayout buttons;
        /**
         * Refreshes the text now and re-posts itself every 500 ms only while playback is active.
         * It therefore stops when playback pauses, until a broadcast starts it again.
         */
        private final Runnable ticker = new Runnable() {
            @Override
            public void run() {
                refresh();
                if (callback.isPlaybackActive()) MAIN.postDelayed(this, 500);
            }
        };
        private final BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Removing the pending tick before running a new one keeps a single ticker chain,
                // so repeated broadcasts do not multiply the refresh rate.
                MAIN.removeCallbacks(ticker);
                ticker.run();
            }
        };

        @SuppressLint("UnspecifiedRegisterReceiverFlag")
        DesktopLyric(Context context, LyricWindowCallback callback) {
            this.context = context;
            this.callback = callback;
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(0x66000000);
            lyricView = new TextView(context);
            lyricView.setGravity(Gravity.CENTER);
            lyricView.setOnClickListener(v -> setLocked(false));
            root.addView(lyricView);
            buttons = new LinearLayout(context);
            // The buttons go into one row in this order. The first tells the callback the window
            // is locked and then locks it; the last tells the callback to close and then removes
            // the window.
            button("\uD83D\uDD12", v -> { callback.lockDesktopLyric(); setLocked(true); });
            button("A-", v -> resize(-2));
            button("A+", v -> resize(2));
            button("\u25CF", v -> nextColor());
            button("\u23EE", v -> callback.skipSong(false));
            button("\u23EF", v -> callback.playOrPause());
            button("\u23ED", v -> callback.skipSong(true));
            button("\u2715", v -> { callback.closeDesktopLyric(); hideDesktopLyric(); });
            root.addView(buttons);
            // From Android 8 on, an app overlay must use TYPE_APPLICATION_OVERLAY, and adding the
            // view needs the permission to draw over other apps.
            int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
            // FLAG_NOT_FOCUSABLE sends key presses, including back, to the app beneath. The window
            // spans the full width and sits 200 px below the top.
            params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT, type, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
            params.gravity = Gravity.TOP;
            params.y = 200;
            windowManager.addView(root, params);
            IntentFilter filter = new IntentFilter(callback.getLyricUpdateAction());
            filter.addAction(callback.getSongInfoAction());
            filter.addAction(callback.getPlaybackStateAction());
            // RECEIVER_NOT_EXPORTED, available from Android 13, keeps broadcasts from other apps
            // away from the receiver.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            else context.registerReceiver(receiver, filter);
            // The first tick fills in the text at once and starts the refresh loop.
            ticker.run();
        }

        private void button(String label, View.OnClickListener listener) {
            TextView b = new TextView(context);
            b.setText(label);
            b.setTextColor(Color.WHITE);
            b.setPadding(24, 8, 24, 8);
            b.setOnClickListener(listener);
            buttons.addView(b, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }

        /** Locked: only the line shows, and touches pass through to what is below. */
        void setLocked(boolean locked) {
            buttons.setVisibility(locked ? View.GONE : View.VISIBLE);
            if (locked) params.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
            else params.flags &= ~WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
            // updateViewLayout is needed for the changed flags to reach the window already shown.
            windowManager.updateViewLayout(root, params);
        }

        private void resize(float delta) {
            // The size is clamped to 12..40, so 39 + 2 gives 40 and 13 - 2 gives 12; refresh then
            // reads the saved size back.
            float size = Math.max(12, Math.min(40, callback.getLyricTextSize() + delta));
            callback.saveLyricTextSize(size);
            refresh();
        }

        private void nextColor() {
            int next = COLORS[0];
            for (int i = 0; i < COLORS.length; i++) {
                // Picks the colour after the current one and wraps around, so the fifth goes back
                // to the first. A current colour not in COLORS also gives the first.
                if (COLORS[i] == callback.getLyricColor()) next = COLORS[(i + 1) % COLORS.length];
            }
            callback.saveLyricColor(next);
            refresh();
        }

        void refresh() {
            String line = lineAt(callback.getLyricLines(), callback.getCurrentPosition());
            // Before the first timed line, or when there is no lyric, the song title shows
            // instead.
            lyricView.setText(line != null ? line : callback.getCurrentTitle());
            lyricView.setTextSize(callback.getLyricTextSize());
            lyricView.setTextColor(callback.getLyricColor());
        }

        void remove() {
            MAIN.removeCallbacks(ticker);
            try {
                // unregisterReceiver throws IllegalArgumentException for a receiver that is not
                // registered. That case is ignored so the view is still removed.
                context.unregisterReceiver(receiver);
            } catch (IllegalArgumentException ignored) {
            }
            windowManager.removeView(root);
        }
    }
}

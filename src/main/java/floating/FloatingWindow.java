/*
 * Keeps one static overlay at a time. show() builds it from the music service, adds a full-screen
 * translucent window holding the play view, and animates the panel in. dismiss() unregisters the
 * view's listeners and receivers and removes the window. The view reports its own close through
 * removeFloatingWindow(), which notifies the callback first and then dismisses.
 */
package floating;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.WindowManager;

import com.fenvaro.musicplayer5.service.MusicService;
import com.ralvoza.equalizerplayer.MyApplication;
import com.ralvoza.equalizerplayer.slide.FloatingMusicPlayView;

/**
 * The floating ("slide") player: an overlay window over the whole screen that hosts the older
 * version's {@link FloatingMusicPlayView} (current song, four sections, transport, seek bar). The
 * panel slides in from the right; the panel's own close (tap beside it, back, home, a drag to the
 * right) ends in {@link #removeFloatingWindow()}, which turns the setting off and removes the window.
 */
public class FloatingWindow implements FloatingMusicPlayView.FloatingMusicListener {
    private static FloatingWindow window;

    private final FloatingWindowCallback callback;
    private final WindowManager windowManager;
    private final FloatingMusicPlayView view;

    public static void show(Context context, FloatingWindowCallback callback) {
        // The context must be the MusicService, since it is cast. A second call while a window is
        // showing is ignored.
        if (window == null) window = new FloatingWindow((MusicService) context, callback);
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

    private FloatingWindow(MusicService service, FloatingWindowCallback callback) {
        this.callback = callback;
        windowManager = (WindowManager) service.getSystemService(Context.WINDOW_SERVICE);
        // getIdentifier returns 0 when the system has no status_bar_height, and the view then gets
        // 0 as the status bar height.
        int statusBar = service.getResources().getIdentifier("status_bar_height", "dimen", "android");
        view = new FloatingMusicPlayView(service, true,
                statusBar > 0 ? service.getResources().getDimensionPixelSize(statusBar) : 0,
                (MyApplication) service.getApplicationContext());
        view.setFloatingMusicListener(this);
        view.registerListeners();
        // From Android 8 (O), app overlays must use TYPE_APPLICATION_OVERLAY; TYPE_PHONE serves
        // older versions.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        // Focusable, so the panel gets the back key; laid out over the status bar, which the top
        // margin leaves free.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, type, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSLUCENT);
        windowManager.addView(view, params);
        slideIn();
    }

    /** The panel (all but the left quarter) slides in and fades in; the backdrop fills when it is in. */
    private void slideIn() {
        // The translation runs from three times getFloatingViewWidth() down to 0. With a width of
        // 270, it starts at 810 px and is at 405 px halfway through.
        final float width = view.getFloatingViewWidth() * 3;
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(300);
        animator.addUpdateListener(animation -> {
            float f = (Float) animation.getAnimatedValue();
            view.setFloatingTranslation((1 - f) * width);
            // The same fraction drives the panel's background and the view's backdrop, from 0 to 1
            // over 300 ms.
            view.setFloatingBackground(f);
            view.setViewBackground(f);
        });
        animator.start();
    }

    /** The panel's close animation ended: the setting goes off and the window goes. */
    @Override
    public void removeFloatingWindow() {
        // Ignored once this window is no longer the one shown, so a late call cannot close a newer
        // window.
        if (window != this) return;
        callback.removeFloatingWindow();
        dismiss();
    }

    private void remove() {
        view.unregisterListener();
        view.unregisterReceivers();
        windowManager.removeView(view);
    }
}

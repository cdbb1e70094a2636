/*
 * On each close-dialogs broadcast, asks the floating view for its panel metrics and animates the
 * view over the width of the screen. With no panel it does nothing.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralvoza.equalizerplayer.slide.FloatingMusicPlayView;

/** Home/recents (ACTION_CLOSE_SYSTEM_DIALOGS) slides the floating panel away. */
public class SystemDialogReceiver extends BroadcastReceiver {
    private final FloatingMusicPlayView view;

    public SystemDialogReceiver(FloatingMusicPlayView view) {
        this.view = view;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        SlidePanel panel = FloatingMusicPlayView.getScreenSize(view);
        if (panel != null) {
            // Animates from 0 to the full screen width, read at the moment of the broadcast.
            view.animateTranslation(view, 0, panel.getScreenWidth(), true);
        }
    }
}

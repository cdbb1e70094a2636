/*
 * Runs the app as a launcher start would and prints the home screen: the visible texts under the
 * main container, the visible drawer items and the now-playing bar. It then taps the bottom play
 * button and prints the song and its position once at least one second has played. Home sets up
 * and tears down the device; Media.await moves the test clock.
 */
package testing;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvaro.musicplayer5.service.MusicService;
import com.fenvaro.musicplayer5.ui.activity.MainActivity;
import com.google.android.material.navigation.NavigationView;
import com.ralvoza.equalizerplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.session.PlaybackManager;

/**
 * The README's start command (not a test of the suite): the app from its launcher under
 * Robolectric, with three songs in the media database; prints the home screen and plays a song.
 * mvn -B -o test -Dtest=RunApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void start() {
        // Three "title:artist" entries become /music/0.mp3 to /music/2.mp3, lasting 120000, 121000
        // and 122000 ms.
        Home.device("Morning Light:Ann Avery", "River Song:Bob Brook", "Night Drive:Cleo Cruz");
        MainActivity home = Home.launch(null).get();
        System.out.println("=== StartPageActivity -> " + home.getClass().getSimpleName());
        StringBuilder shown = new StringBuilder();
        dump(home.findViewById(R.id.main_container), shown);
        System.out.println("Home screen tiles:" + shown);
        NavigationView nav = home.findViewById(R.id.navigation);
        StringBuilder menu = new StringBuilder();
        for (int i = 0; i < nav.getMenu().size(); i++) {
            if (nav.getMenu().getItem(i).isVisible()) menu.append(" [").append(nav.getMenu().getItem(i).getTitle()).append(']');
        }
        System.out.println("Drawer:" + menu);
        System.out.println("Now playing bar: " + text(home, R.id.tv_music) + " - " + text(home, R.id.tv_artist));
        home.findViewById(R.id.iv_bottom_play).performClick();
        // Playing must start first; the second wait moves the clock until the position reaches
        // 1000 ms, so the printed position is past the start.
        Media.await(() -> MusicService.getInstance().isPlaying());
        Media.await(() -> MusicService.getInstance().getPosition() >= 1000);
        System.out.println("Playing: " + PlaybackManager.getCurrentSong().getTitle() + " at "
                + text(home, R.id.tv_position) + " / " + text(home, R.id.tv_duration));
        Home.stop();
    }

    private static String text(MainActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void dump(View v, StringBuilder out) {
        // A view that is not visible hides its whole subtree; buttons are TextViews, so their
        // labels are printed too.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) out.append(" [").append(((TextView) v).getText()).append(']');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), out);
        }
    }
}

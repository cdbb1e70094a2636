/*
 * Helpers for tests of the library screens and dialogs: host() builds a MainActivity after
 * settings and the media provider are ready, idle() and click() settle background work, row() lays
 * a list out, and toast() reads the latest toast.
 */
package testing;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.musicplayer5.ui.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** A host screen for the library screens and dialogs; loaders run inline. */
public final class Screens {
    public static FragmentActivity host() {
        utils.SettingsManager.getInstance().init(Media.start());
        // AsyncTask work then runs at once on the calling thread, so loaders finish inside the
        // call that starts them.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Runs what is due on the main looper, and the background work it starts (Media.settle). */
    public static void idle() {
        Media.settle(System.currentTimeMillis() + 20000);
    }

    public static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    /** Lays the list out (again) and returns the row view at position. */
    public static View row(View root, int listId, int position) {
        RecyclerView rv = root.findViewById(listId);
        rv.measure(0, 0);
        // A position whose row does not fit in the 1000×4000 area has no view holder, and the
        // itemView read below throws.
        rv.layout(0, 0, 1000, 4000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}

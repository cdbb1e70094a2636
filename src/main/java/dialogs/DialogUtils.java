/*
 * Walks an activity's support fragments and dismisses each dialog fragment that is shown as a
 * dialog. Activities that are not FragmentActivity are skipped.
 */
package dialogs;

import android.app.Activity;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/** Closes the dialogs an activity shows (its dialog fragments), before it opens another screen. */
public final class DialogUtils {
    private DialogUtils() {
    }

    public static void dismissDialogs(Activity activity) {
        if (!(activity instanceof FragmentActivity)) return;
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            // getShowsDialog excludes dialog fragments embedded as plain fragments.
            // dismissAllowingStateLoss also works after the activity's state has been saved.
            if (f instanceof DialogFragment && ((DialogFragment) f).getShowsDialog()) {
                ((DialogFragment) f).dismissAllowingStateLoss();
            }
        }
    }
}

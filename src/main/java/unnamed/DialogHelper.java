/*
 * Static dialog helpers for the older main screen. The last exit dialog is kept in a static field
 * so that handleResult can close it when a result arrives from another screen.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import com.fenvaro.marquee.MarqueeSweepGradientView;
import com.ralvoza.equalizerplayer.R;

/** The older main screen's dialogs: exit confirmation, and the edge-light (marquee) switch. */
public class DialogHelper {
    /**
     * Last dialog opened by showExitDialog; cleared by handleResult.
     */
    private static Dialog shown;

    /** Asks whether to exit; with the edge light on, the message says it stops too. */
    public static void showExitDialog(Activity activity, boolean marqueeOn, final DialogCallback callback) {
        // Every way out of the dialog reaches the callback: the positive button calls onExit, and
        // both the negative button and a cancel (back or outside touch) call onCancel.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.exit_title)
                .setMessage(marqueeOn ? R.string.exit_message_marquee : R.string.exit_message)
                .setPositiveButton(R.string.comfirms, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        callback.onExit();
                    }
                })
                .setNegativeButton(R.string.cancel_s, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        callback.onCancel();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        callback.onCancel();
                    }
                })
                .create();
        shown = dialog;
        // onShow runs before show, so the flag is already set when the dialog appears.
        callback.onShow();
        dialog.show();
    }

    /** A result came back from a screen opened from a dialog: that dialog is done. */
    public static void handleResult(Activity activity, int requestCode) {
        // Dismisses only a dialog that is still on screen, but always drops the reference.
        if (shown != null && shown.isShowing()) {
            shown.dismiss();
        }
        shown = null;
    }

    /** A theme other than 0 is applied to views inflated from now on. */
    public static void applyTheme(Activity activity, int theme) {
        if (theme != 0) {
            activity.setTheme(theme);
        }
    }

    /**
     * A null view is ignored; GONE, not INVISIBLE, so the hidden view takes no layout space.
     */
    public static void setMarqueeEnabled(Activity activity, MarqueeSweepGradientView view, boolean enabled) {
        if (view != null) {
            view.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }
}

/*
 * Builds and shows an AlertDialog whose rows follow MINUTES, with colours read from resource ids
 * when it is shown. Choosing row 0 cancels SleepTimerController here. Any other row only passes
 * the duration to the listener, so the caller starts the timer; startTimer() forwards that to
 * SleepTimerController.
 */
package timerdialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ralvoza.equalizerplayer.R;

import sleeptimer.SleepTimerController;
import timercallback.TimerPickListener;

/**
 * The sleep-timer picker: "off" or 15-90 minutes, in the colours given (background, title, other
 * items, the running choice). Off cancels the running timer.
 */
public final class SleepTimerDialog {
    /**
     * Row order matches the dialog. Index 0 is the off row, and its value is never turned into a
     * duration.
     */
    static final int[] MINUTES = {0, 15, 30, 45, 60, 90};

    private SleepTimerDialog() {
    }

    public static AlertDialog show(Activity activity, int bgColorRes, int titleColorRes, int textColorRes,
                                   int accentColorRes, TimerPickListener listener) {
        String[] items = new String[MINUTES.length];
        for (int i = 0; i < items.length; i++) {
            // The minutes string resource takes the count as its format argument.
            items[i] = i == 0 ? activity.getString(R.string.sleep_timer_off_item)
                    : activity.getString(R.string.sleep_timer_minutes_item, MINUTES[i]);
        }
        final int text = ContextCompat.getColor(activity, textColorRes);
        final int accent = ContextCompat.getColor(activity, accentColorRes);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView v = (TextView) super.getView(position, convertView, parent);
                // Only the off row can take the accent colour, and only when no timer runs. Minute
                // rows always use the plain text colour, because the running duration is not
                // tracked here.
                v.setTextColor(position == 0 && !SleepTimerController.isRunning() ? accent : text);
                return v;
            }
        };
        TextView title = new TextView(activity);
        title.setText(R.string.sleep_timer_title);
        title.setTextColor(ContextCompat.getColor(activity, titleColorRes));
        // Padding values are raw pixels, not dp.
        title.setPadding(48, 36, 48, 12);
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setCustomTitle(title)
                .setAdapter(adapter, (d, which) -> {
                    // Off cancels the timer even when the listener is null; a minute choice with
                    // no listener does nothing.
                    if (which == 0) {
                        SleepTimerController.cancel(activity);
                        if (listener != null) listener.onTimerCancel();
                    } else if (listener != null) {
                        // Converts minutes to milliseconds: picking 30 sends 30 * 60_000 =
                        // 1,800,000.
                        listener.onTimerSet(MINUTES[which] * 60_000L);
                    }
                })
                .create();
        dialog.show();
        // The background is applied after show(); the null check skips it when the dialog has no
        // window.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(activity, bgColorRes)));
        }
        return dialog;
    }

    /**
     * A pass-through that lets dialog callers start the controller without importing it.
     */
    public static void startTimer(Activity activity, long durationMs, SleepTimerController.FinishListener listener) {
        SleepTimerController.start(activity, durationMs, listener);
    }
}

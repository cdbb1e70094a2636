/*
 * Lets the user pick a weekday on a wheel filled from the weeklist string array, and saves the
 * choice in AppSettings. The stored weekDay is 1-based, while the wheel index is 0-based, so one
 * is subtracted when reading and one is added when writing. Set saves the day, broadcasts
 * UPDATE_PLAYLIST and closes the dialog; cancel only closes it.
 */
package dialogs;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fenvaro.sleeptimer.view.WheelView;
import com.ralvoza.equalizerplayer.R;

import java.util.Arrays;
import java.util.List;

import app.ui.base.LayoutDialog;

import util.AppSettings;

public class WeekPickerDialog extends LayoutDialog {
    protected WeekPickerDialog(Context context) {
        super(context);
    }

    private List<String> getWeekDays() {
        return Arrays.asList(getContext().getResources().getStringArray(R.array.weeklist));
    }

    public static WeekPickerDialog newInstance(Context context) {
        return new WeekPickerDialog(context);
    }

    @Override
    protected void initViews(View layout) {
        WheelView weekWheel = layout.findViewById(R.id.weekWheel);
        TextView set = layout.findViewById(R.id.set);
        TextView cancel = layout.findViewById(R.id.cancel);

        weekWheel.setColors(ContextCompat.getColor(getContext(), R.color.colorAccent),
                ContextCompat.getColor(getContext(), R.color.list_title));
        weekWheel.setOffset(1);
        weekWheel.setItems(getWeekDays());
        // Converts the 1-based stored day to a wheel index: a stored 1 selects the first entry of
        // the array.
        weekWheel.setSelectedIndex(AppSettings.getInstance().weekDay - 1, false);

        set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Converts back: the first entry (index 0) is saved as 1, the seventh as 7.
                AppSettings.getInstance().setWeekDay(getContext(), weekWheel.getSelectedIndex() + 1);
                getContext().sendBroadcast(new Intent("com.ralvoza.equalizerplayer.UPDATE_PLAYLIST"));
                WeekPickerDialog.this.dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WeekPickerDialog.this.dismiss();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.weekpicker;
    }
}

/*
 * Handles the left arrow by moving the pager back one preview, but only when the current page is
 * past 0. The activity's page counter and the pager's item are changed in the same step.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.fenvaro.musicwidgetlib.widget.WidgetActivity;

/**
 * The left arrow of the "add a widget" dialog: the previous preview, if any. The pager's
 * PageChangeListener then sets the description, the radio button and the arrows.
 */
public class PreviousClickListener implements View.OnClickListener {
    private final WidgetActivity activity;
    private final ViewPager viewPager;

    public PreviousClickListener(WidgetActivity activity, ImageView leftIv, ViewPager viewPager, ImageView rightIv,
                                 RadioGroup radioGroup, int[] radioIds, TextView descriptionTv) {
        this.activity = activity;
        this.viewPager = viewPager;
    }

    @Override
    public void onClick(View v) {
        // Nothing happens on page 0. Otherwise the pager goes to the value returned by
        // WidgetActivity.decrementPage minus one.
        if (WidgetActivity.getCurrentPage(activity) > 0) {
            viewPager.setCurrentItem(WidgetActivity.decrementPage(activity) - 1);
        }
    }
}

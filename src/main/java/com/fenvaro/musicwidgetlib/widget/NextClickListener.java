/*
 * On a click, advances the widget-preview pager by one page while WidgetActivity's current page is
 * before the last preview id. On the last page a click does nothing.
 */
package com.fenvaro.musicwidgetlib.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

/**
 * The right arrow of the "add a widget" dialog: the next preview, if any. The pager's
 * PageChangeListener then sets the description, the radio button and the arrows.
 */
public class NextClickListener implements View.OnClickListener {
    private final WidgetActivity activity;
    private final ViewPager viewPager;

    public NextClickListener(WidgetActivity activity, ImageView rightIv, ViewPager viewPager, ImageView leftIv,
                             RadioGroup radioGroup, int[] radioIds, TextView descriptionTv) {
        this.activity = activity;
        this.viewPager = viewPager;
    }

    @Override
    public void onClick(View v) {
        // With four preview ids, clicks on pages 0 to 2 advance and a click on page 3 is ignored.
        if (WidgetActivity.getCurrentPage(activity) < WidgetActivity.getPreviewIds(activity).length - 1) {
            viewPager.setCurrentItem(WidgetActivity.incrementPage(activity) + 1);
        }
    }
}

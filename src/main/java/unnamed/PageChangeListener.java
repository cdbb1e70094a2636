/*
 * Keeps the "add a widget" dialog's description, radio row and arrows in step with the selected
 * ViewPager page. Every selection is first stored on WidgetActivity. The description is then
 * looked up by position, and the arrows are turned off at either end.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.fenvaro.musicwidgetlib.widget.WidgetActivity;
import com.ralvoza.equalizerplayer.R;

/**
 * Follows the "add a widget" dialog's pages: the page's description, its radio button (the dialog
 * has fewer buttons than pages; a page past them checks none) and the arrows, off at either end.
 */
public class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    private final WidgetActivity activity;
    private final TextView descriptionTv;
    private final RadioGroup radioGroup;
    private final int[] radioIds;
    private final ImageView leftIv;
    private final ImageView rightIv;

    public PageChangeListener(WidgetActivity activity, TextView descriptionTv, RadioGroup radioGroup, int[] radioIds,
                              ImageView leftIv, ImageView rightIv) {
        this.activity = activity;
        this.descriptionTv = descriptionTv;
        this.radioGroup = radioGroup;
        this.radioIds = radioIds;
        this.leftIv = leftIv;
        this.rightIv = rightIv;
    }

    @Override
    public void onPageSelected(int position) {
        // The page is stored on the activity first, so its own code sees the new position.
        WidgetActivity.setCurrentPage(activity, position);
        // The description array must have an entry for every page, or this index fails.
        descriptionTv.setText(WidgetActivity.getDescriptionIds(activity)[position]);
        // Example: with 3 radio ids, pages 0–2 check their button and page 3 or later clears the
        // group.
        if (position < radioIds.length) radioGroup.check(radioIds[position]);
        else radioGroup.clearCheck();
        // Only the first page (position 0) turns the previous arrow off.
        leftIv.setImageResource(position == 0 ? R.drawable.widget_dialog_previous_off : R.drawable.widget_dialog_previous_on);
        // The last page is decided by the preview array's length. Example: with 5 previews,
        // position 4 turns the next arrow off.
        boolean last = position == WidgetActivity.getPreviewIds(activity).length - 1;
        rightIv.setImageResource(last ? R.drawable.widget_dialog_next_off : R.drawable.widget_dialog_next_on);
    }
}

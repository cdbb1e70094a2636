/*
 * Exercises the widget gallery activity in the two modes selected through the shadow widget
 * manager. With pin requests supported, tapping a grid entry pins it directly without a dialog and
 * flags that provider; the widget's first update, drawn while the music service runs, then shows a
 * success toast and clears the flag. Without pin support, the tap opens a preview dialog whose
 * pager, description text and radio group move together under the left and right arrows.
 */
package com.fenvaro.musicwidgetlib.widget;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.fenvaro.musicplayer5.service.MusicService;
import com.ralvoza.equalizerplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WidgetActivityTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * Pin support is set on the shadow before the activity is built, so each test fixes the mode
     * the gallery sees from the start.
     */
    private WidgetActivity open(boolean pinSupported) {
        shadowOf(AppWidgetManager.getInstance(ctx)).setRequestPinAppWidgetSupported(pinSupported);
        return Robolectric.buildActivity(WidgetActivity.class).setup().get();
    }

    /**
     * Stands in for a tap on a grid cell by getting the adapter's view for that position and
     * clicking it. Position 0 is the 4x4 grid and position 1 is the 4x4 list.
     */
    private static void pick(WidgetActivity activity, int type) {
        GridView grid = activity.findViewById(R.id.gridView);
        grid.getAdapter().getView(type, null, grid).performClick();
    }

    @Test
    public void galleryPinsTheChosenWidgetAndItsFirstUpdateSaysSo() {
        WidgetActivity activity = open(true);
        assertEquals(ctx.getString(R.string.widget), activity.getSupportActionBar().getTitle());
        GridView grid = activity.findViewById(R.id.gridView);
        // Five widget kinds are offered, and the title at position 1 identifies the list widget.
        assertEquals(5, grid.getAdapter().getCount());
        assertEquals("4x4 List", ((TextView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.tv_widget_title)).getText());
        pick(activity, 0);
        // No dialog means the pin path was taken instead of the preview path.
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(Widget4x4Grid.widgetJustAdded);
        testing.Media.start();
        // The service exists before the widget is placed, so the widget's first update runs with
        // it present; destroying it afterwards ends the run before the toast and flag are checked.
        ServiceController<MusicService> service = Robolectric.buildService(MusicService.class).create();
        shadowOf(AppWidgetManager.getInstance(ctx)).createWidget(Widget4x4Grid.class, R.layout.widget_4x4_grid);
        service.destroy();
        assertEquals(ctx.getString(R.string.widget_add_success), ShadowToast.getTextOfLatestToast());
        assertFalse(Widget4x4Grid.widgetJustAdded);
    }

    @Test
    public void withoutPinningTheDialogPagesThroughThePreviews() {
        pick(open(false), 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewPager pager = dialog.findViewById(R.id.view_pager);
        TextView detail = dialog.findViewById(R.id.tv_detail);
        RadioGroup radios = dialog.findViewById(R.id.rg_widget);
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(ctx.getString(R.string.widget_desc_4x4_grid), detail.getText().toString());
        // A left tap on the first page stays at 0: paging does not wrap backwards.
        dialog.findViewById(R.id.iv_left).performClick();
        assertEquals(0, pager.getCurrentItem());
        dialog.findViewById(R.id.iv_right).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(ctx.getString(R.string.widget_desc_4x4_list), detail.getText().toString());
        // Page 1 checks the second radio button, matching the list description shown above.
        assertEquals(R.id.rb_widget2, radios.getCheckedRadioButtonId());
        // Four right taps starting from page 1 end on page 4, the last of five, so the right arrow
        // stops at the end rather than wrapping.
        for (int i = 0; i < 4; i++) dialog.findViewById(R.id.iv_right).performClick();
        assertEquals(4, pager.getCurrentItem());
        // On the last page no radio button is checked, which RadioGroup reports as -1.
        assertEquals(-1, radios.getCheckedRadioButtonId());
        // Stepping back to page 3 brings in the 4x1 transparent description, so the text follows
        // every page change.
        dialog.findViewById(R.id.iv_left).performClick();
        assertEquals(3, pager.getCurrentItem());
        assertEquals(ctx.getString(R.string.widget_desc_4x1_transparent), detail.getText().toString());
    }
}

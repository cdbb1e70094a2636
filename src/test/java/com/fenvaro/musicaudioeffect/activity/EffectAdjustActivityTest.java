package com.fenvaro.musicaudioeffect.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvaro.musicaudioeffect.view.EffectArcSeekbar;
import com.fenvaro.musicaudioeffect.view.EffectVerticalSeekbar;
import com.ralvoza.equalizerplayer.R;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import eq.EqualizerPrefs;
import unnamed.EqPreset;
import unnamed.EqState;
import unnamed.PresetDatabase;
import unnamed.PresetPopupMenu;

@RunWith(RobolectricTestRunner.class)
public class EffectAdjustActivityTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void storedState() {
        EqState.setEnabled(true);
        EqualizerPrefs.saveBandLevels(ctx, new int[]{300, 0, 0, 0, 0});
        EqualizerPrefs.setBassStrength(ctx, 420);
        EqualizerPrefs.setReverbIndex(ctx, 2);
        EqPreset rock = new EqPreset();
        rock.setName("Rock");
        rock.setLevels("[300,0,0,0,0]");
        assertTrue(new PresetDatabase(ctx).insert(rock) > 0);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static <T extends Activity> T open(Class<T> screen) {
        T activity = Robolectric.buildActivity(screen).setup().get();
        idle();
        return activity;
    }

    private static EffectVerticalSeekbar band(Activity a, int i) {
        return (EffectVerticalSeekbar) ((androidx.recyclerview.widget.RecyclerView) a.findViewById(R.id.recyclerview))
                .getChildAt(i).findViewById(R.id.band_seekbar);
    }

    private static void touch(View v, float x, float y, int... actions) {
        for (int action : actions) {
            long t = SystemClock.uptimeMillis();
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
        }
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void opensWithStoredState() {
        for (Class<? extends Activity> screen : List.of(EffectAdjustActivity.class, EffectAdjustTenActivity.class)) {
            Activity a = open(screen);
            assertEquals("Rock", text(a, R.id.tv_preset));
            assertEquals("Medium Room", text(a, R.id.tv_reverb));
            assertEquals(420, ((EffectArcSeekbar) a.findViewById(R.id.bassSeekbar)).getProgress());
            assertEquals(1800, band(a, 0).getProgress());
            assertEquals(R.drawable.sound_effect_icon03_switch_on,
                    shadowOf(((android.widget.ImageView) a.findViewById(R.id.iv_switch)).getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void switchAndExternalBroadcastTurnTheEqualizerOff() {
        EffectAdjustActivity a = open(EffectAdjustActivity.class);
        a.findViewById(R.id.iv_switch).performClick();
        idle();
        assertFalse(EqState.enabled);
        assertFalse(a.findViewById(R.id.bassSeekbar).isEnabled());
        assertEquals(1500, band(a, 0).getProgress());
        a.findViewById(R.id.iv_switch).performClick();
        idle();
        assertTrue(EqState.enabled);
        assertEquals(1800, band(a, 0).getProgress());
        ctx.sendBroadcast(new Intent("com.kuxun.equalizer.or.musicplayer.eq.status").putExtra("isOpenEq", true));
        idle();
        assertFalse(EqState.enabled);
        assertFalse(band(a, 0).isEnabled());
    }

    @Test
    public void bandDragSetsLevelInMillibels() {
        EffectAdjustActivity five = open(EffectAdjustActivity.class);
        EffectVerticalSeekbar bar = band(five, 1);
        touch(bar, 5, bar.getHeight() / 4f, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
        assertEquals(bar.getProgress() - 1500, five.bandLevels[1]);
        assertTrue(five.bandLevels[1] > 0);
        assertEquals("Custom", text(five, R.id.tv_preset));

        EffectAdjustTenActivity ten = open(EffectAdjustTenActivity.class);
        bar = band(ten, 1);
        touch(bar, 5, bar.getHeight() / 4f, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
        // on release the bar snaps to a whole 100 toward the centre, and the level is that in mB
        assertEquals(0, bar.getProgress() % 100);
        assertEquals(bar.getProgress() - 1500, ten.bandLevels[1]);
    }

    @Test
    public void knobsStoreTheirStrengthOnRelease() {
        EffectAdjustTenActivity a = open(EffectAdjustTenActivity.class);
        EffectArcSeekbar bass = a.findViewById(R.id.bassSeekbar);
        EffectArcSeekbar virtual = a.findViewById(R.id.virtualSeekbar);
        // the top of the knob is the middle of its 270-degree arc
        touch(bass, bass.getWidth() / 2f, 0, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
        touch(virtual, virtual.getWidth() / 2f, 0, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
        assertEquals(500, bass.getProgress());
        assertEquals(500f, EqualizerPrefs.getBassStrength(ctx), 0f);
        assertEquals(500f, EqualizerPrefs.getVirtualStrength(ctx), 0f);
    }

    private static ListView popupList(PresetPopupMenu popup) {
        return (ListView) popup.getContentView();
    }

    @Test
    public void presetIsAppliedFromThePopup() {
        EqualizerPrefs.saveBandLevels(ctx, new int[]{0, 0, 0, 0, 0});
        EffectAdjustActivity a = open(EffectAdjustActivity.class);
        assertEquals("Custom", text(a, R.id.tv_preset));
        a.findViewById(R.id.tv_preset).performClick();
        assertTrue(a.presetPopup.isShowing());
        popupList(a.presetPopup).performItemClick(null, 1, 1);
        idle();
        assertEquals("Rock", text(a, R.id.tv_preset));
        assertEquals(1800, band(a, 0).getProgress());
        assertEquals(300, EqualizerPrefs.loadBandLevels(ctx)[0]);
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    private static String save(String name) {
        ((EditText) dialog().findViewById(R.id.et_name)).setText(name);
        dialog().findViewById(R.id.tv_save).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void currentCurveIsSavedUnderANewName() {
        EqualizerPrefs.saveBandLevels(ctx, new int[]{100, 0, 0, 0, 0, 0, 0, 0, 0, 200});
        EffectAdjustTenActivity a = open(EffectAdjustTenActivity.class);
        a.findViewById(R.id.tv_preset).performClick();
        popupList(a.presetPopup).performItemClick(null, 0, 0);
        assertEquals("The equalizer preset name can not be null.", save("  "));
        assertEquals("The equalizer preset name can not more then 80 words.", save("x".repeat(80)));
        assertEquals("The equalizer preset name already exists!", save(" Rock "));
        assertEquals("Success", save(" Mine "));
        assertFalse(dialog().isShowing());
        assertEquals("Mine", text(a, R.id.tv_preset));
        EqPreset saved = new PresetDatabase(ctx).queryAll().get(1);
        assertEquals("Mine", saved.getName());
        assertEquals("[100,0,0,0,0,0,0,0,0,200]", saved.getLevels());
    }

    private static void edit(PresetPopupMenu popup, int position) {
        ListView list = popupList(popup);
        list.getAdapter().getView(position, null, list).findViewById(R.id.iv_preset_edit).performClick();
    }

    @Test
    public void presetIsRenamedThenDeleted() {
        EffectAdjustActivity a = open(EffectAdjustActivity.class);
        a.findViewById(R.id.tv_preset).performClick();
        edit(a.presetPopup, 0);
        assertEquals("Success", save("Rock"));
        edit(a.presetPopup, 0);
        assertEquals("Success", save("Hard Rock"));
        assertEquals("Hard Rock", text(a, R.id.tv_preset));
        assertEquals("Hard Rock", new PresetDatabase(ctx).queryAll().get(0).getName());
        edit(a.presetPopup, 0);
        dialog().findViewById(R.id.tv_delete).performClick();
        assertEquals("Custom", text(a, R.id.tv_preset));
        assertTrue(new PresetDatabase(ctx).queryAll().isEmpty());
    }

    @Test
    public void reverbRoomIsChosenFromThePopup() {
        EffectAdjustTenActivity a = open(EffectAdjustTenActivity.class);
        a.findViewById(R.id.tv_reverb).performClick();
        popupList(a.reverbPopup).performItemClick(null, 4, 4);
        assertEquals("Medium Hall", text(a, R.id.tv_reverb));
        assertEquals(4, EqualizerPrefs.getReverbIndex(ctx));
    }

    @Test
    public void levelsArePersistedOnLeaveAndBackFinishes() {
        org.robolectric.android.controller.ActivityController<EffectAdjustActivity> screen =
                Robolectric.buildActivity(EffectAdjustActivity.class).setup();
        EffectAdjustActivity a = screen.get();
        a.bandLevels[2] = -400;
        a.findViewById(R.id.iv_back).performClick();
        assertTrue(a.isFinishing());
        screen.pause();
        assertEquals(-400, EqualizerPrefs.loadBandLevels(ctx)[2]);
    }
}

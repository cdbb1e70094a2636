package com.ralvoza.equalizerplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;

import com.ralvoza.equalizerplayer.ui.PlaylistCreateActivity;

import com.fenvaro.musicplayer5.service.MusicPlayerBinder;
import com.fenvaro.musicplayer5.service.MusicService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.theme.PlayerManager;
import eq.EqualizerPrefs;
import app.session.PlaybackManager;
import model.Song;
import query.MusicQuery;
import testing.Media;
import unnamed.EqSwitchEvent;

/** Issue 11 jobs of the older main screen, driven as OldMainScreenTest starts it. */
@RunWith(RobolectricTestRunner.class)
public class OldMainEffectsTest {
    private Application ctx;
    private ServiceController<MusicService> service;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private List<Song> songs;
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        ctx = (Application) Media.start();
        Media.song("/music/a.mp3", "Alpha", "Ann", "First", 200000);
        songs = MusicQuery.queryAllSongsRaw(ctx);
        shadowOf(ctx).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        service = Robolectric.buildService(MusicService.class).create();
        shadowOf(ctx).setComponentNameAndServiceForBindService(new ComponentName(ctx, MusicService.class),
                new MusicPlayerBinder(service.get()));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        ShadowLooper.idleMainLooper();
        // records what the screen asks of the player; the effects count as ready
        activity.musicPlayer = new MusicPlayerBinder(service.get()) {
            @Override public boolean isAudioEffectReady() { return true; }
            @Override public void setBassStrength(int s) { calls.add("bass " + s); }
            @Override public void setVirtualizerStrength(int s) { calls.add("virt " + s); }
            @Override public void setBandLevel(int b, int l) { calls.add("band " + b + " " + l); }
            @Override public void setPreset(int p) { calls.add("reverb " + p); }
        };
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        service.destroy();
        PlayerManager.getInstance().setQueue(null);
    }

    /** J19, J20: knobs act only with the equalizer on; bands map 0..100 onto the level range; the switch. */
    @Test
    public void knobsBandsAndSwitch() {
        EqualizerPrefs.setEnabled(ctx, false);
        activity.onBandProgressChanged(101, 55.7f);
        assertTrue(calls.isEmpty());
        EqualizerPrefs.setEnabled(ctx, true);
        activity.onBandProgressChanged(101, 55.7f);
        activity.onBandProgressChanged(102, 30f);
        activity.onBandProgressChanged(2, 25f);
        activity.onBandProgressChanged(3, 100f);
        assertEquals("[bass 550, virt 300, band 2 -750]", calls.toString());
        activity.loadLayoutForFiveOrTen();
        assertNotNull(activity.eqBand1);
        activity.onEvent(new EqSwitchEvent(false));
        assertFalse(activity.bassBar.isEnable());
        assertFalse(EqualizerPrefs.isEnabled(ctx));
        activity.onEvent(new EqSwitchEvent(true));
        assertTrue(activity.eqBand7.isEnable());
        assertTrue(EqualizerPrefs.isEnabled(ctx));
    }

    /** J21: the preset title opens the preset list over the bottom bar; a reverb entry applies and marks its preset. */
    @Test
    public void presetList() {
        // the click's own path (onClick -> permission -> ad -> handleClick) ends here
        activity.handleClick(activity.titleText);
        assertTrue(activity.bottomPopup.isShowing());
        assertTrue(activity.playlistListView.getAdapter().getCount() > 0);
        activity.albumText.performClick();
        assertEquals("[reverb 5]", calls.toString());
        assertEquals(R.drawable.reverb_on, shadowOf(activity.albumText.getCompoundDrawables()[0]).getCreatedFromResId());
        assertEquals(R.drawable.reverb_off, shadowOf(activity.fileSizeText.getCompoundDrawables()[0]).getCreatedFromResId());
    }

    /** J28: deleting the current song asks first, then removes it from the library. */
    @Test
    public void deleteAsksFirst() {
        PlaybackManager.playSongs(songs, 0);
        Media.await(() -> service.get().isPlaying());
        activity.showDeleteDialog();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(MusicQuery.queryAllSongsRaw(ctx).isEmpty());
    }

    /** J27: the more menu's delete asks first; options item 4 opens the new-playlist page for the song. */
    @Test
    public void moreAndOptionsMenus() {
        PlaybackManager.playSongs(songs, 0);
        Media.await(() -> service.get().isPlaying());
        activity.showMoreMenu();
        android.widget.PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.menu_more_delete));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        activity.onOptionsItemSelected(new RoboMenuItem(4));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlaylistCreateActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(songs.get(0).getId(), started.getLongExtra("selectedId", -1));
    }

    /** J23, J30: a tap on the visualizer cycles its four styles; the cover dialog's "local" picks a picture. */
    @Test
    public void visualizerStylesAndCoverPicker() {
        MusicService.visualizerMode = 0;
        for (int expected : new int[]{1, 2, 3, 0}) {
            activity.changeVisualizer(activity.visualizerView);
            assertEquals(expected, MusicService.visualizerMode);
        }
        MainActivity.callShowCoverDialog(activity);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.findViewById(R.id.tv_cover_local).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(activity).getNextStartedActivity().getAction());
    }

    /** J29: blank and over-long tags are refused; good ones are written for the song's id. */
    @Test
    public void editTags() {
        long id = songs.get(0).getId();
        MainActivity.saveEditedSong(activity, null, id, " ", "A", "B", "/music/a.mp3");
        assertEquals(ctx.getString(R.string.music_name_not_null), ShadowToast.getTextOfLatestToast());
        String longName = new String(new char[60]).replace('\0', 'x');
        MainActivity.saveEditedSong(activity, null, id, "T", "A", longName, "/music/a.mp3");
        assertEquals(ctx.getString(R.string.name_limit), ShadowToast.getTextOfLatestToast());
        MainActivity.saveEditedSong(activity, null, id, "New", "Album", "Artist", "/music/a.mp3");
        ShadowLooper.idleMainLooper();
        assertEquals("New", MusicQuery.queryAllSongsRaw(ctx).get(0).getTitle());
    }
}

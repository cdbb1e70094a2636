/*
 * Builds the older main screen bound to a real MusicService through a shadowed bindService. It
 * then swaps the screen's player for a recording subclass whose effect setters log to calls, so
 * each test can check both what the screen asked of the player and what reached the service. Tests
 * call the activity's handlers and public fields directly and run the main looper wherever dialogs
 * or queued work need it. tearDown takes the activity through pause, stop and destroy before the
 * service, and clears the queue PlayerManager keeps across tests.
 */
package com.ralvoza.equalizerplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;

import com.fenvaro.visualizerlib.ui.VisualizerDarkBgActivity;
import com.google.android.gms.ads.reward.RewardedVideoAd;

import com.ralvoza.equalizerplayer.ui.PlaylistCreateActivity;
import com.ralvoza.equalizerplayer.visualizer.VisualizerView;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.theme.PlayerManager;
import artwork.ArtworkPaths;
import eq.EqualizerPrefs;
import app.session.PlaybackManager;
import model.Song;
import net.fenvaro.android.xmlparser.GiftActivity;
import query.MusicQuery;
import testing.Media;
import unnamed.ActivityUtils;
import unnamed.EqSwitchEvent;
import unnamed.MusicUtils;
import unnamed.NavigationUtils;
import unnamed.PrefsUtil;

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
        // Storage and microphone permissions are granted up front, so screens built afterwards see
        // them as already granted.
        shadowOf(ctx).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        service = Robolectric.buildService(MusicService.class).create();
        // Makes any bindService call for MusicService connect to a binder over this test's service
        // instance.
        shadowOf(ctx).setComponentNameAndServiceForBindService(new ComponentName(ctx, MusicService.class),
                new MusicPlayerBinder(service.get()));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Drains work the screen queued during setup before its player is replaced below.
        ShadowLooper.idleMainLooper();
        // records what the screen asks of the player; the effects count as ready
        activity.musicPlayer = new MusicPlayerBinder(service.get()) {
            @Override public boolean isAudioEffectReady() { return true; }
            @Override public void setBassStrength(int s) { calls.add("bass " + s); }
            @Override public void setVirtualizerStrength(int s) { calls.add("virt " + s); }
            // Band level and preset are also passed to the real binder, so their values can be
            // read back later. Bass and virtualizer are only logged.
            @Override public void setBandLevel(int b, int l) { calls.add("band " + b + " " + l); super.setBandLevel(b, l); }
            @Override public void setPreset(int p) { calls.add("reverb " + p); super.setPreset(p); }
        };
    }

    @After
    public void tearDown() {
        // The activity goes down before the service it is bound to.
        controller.pause().stop().destroy();
        service.destroy();
        PlayerManager.getInstance().setQueue(null);
    }

    /** J19, J20: knobs act only with the equalizer on; bands map 0..100 onto the level range; the switch. */
    @Test
    public void knobsBandsAndSwitch() throws Exception {
        EqualizerPrefs.setEnabled(ctx, false);
        // With the equalizer off, a knob change reaches the player not at all.
        activity.onBandProgressChanged(101, 55.7f);
        assertTrue(calls.isEmpty());
        EqualizerPrefs.setEnabled(ctx, true);
        // Ids 101 and 102 are the bass and virtualizer knobs. Their 0 to 100 value is scaled by
        // ten and truncated: 55.7 gives 550, and 30 gives 300.
        activity.onBandProgressChanged(101, 55.7f);
        activity.onBandProgressChanged(102, 30f);
        // Ids below 100 are band indices. A value of 25 gives -750, while 50 is the flat level
        // shown by the bars.
        activity.onBandProgressChanged(2, 25f);
        activity.onBandProgressChanged(3, 100f);
        assertEquals("[bass 550, virt 300, band 2 -750]", calls.toString());
        // The band level also went through to the real binder, which now reports it.
        assertEquals(-750, activity.musicPlayer.getBandLevel(2));
        // the band bars came with the player and show its (flat) levels
        assertEquals(50f, activity.eqBand1.getCurrentDegrees(), 0f);
        // the effect button is the switch; the service's effects follow it
        activity.effectButton.performClick();
        // One click turns the switch off: the knobs disable, the stored flag clears, and the
        // service's private eqEnabled follows. A second click restores all three.
        assertFalse(activity.bassBar.isEnable());
        assertFalse(EqualizerPrefs.isEnabled(ctx));
        assertFalse((Boolean) ReflectionHelpers.getField(service.get(), "eqEnabled"));
        activity.effectButton.performClick();
        assertTrue(activity.eqBand7.isEnable());
        assertTrue(EqualizerPrefs.isEnabled(ctx));
        assertTrue((Boolean) ReflectionHelpers.getField(service.get(), "eqEnabled"));
    }

    /** J21: the preset title opens the preset list over the bottom bar; a reverb entry applies and marks its preset. */
    @Test
    public void presetList() {
        // the click's own path (onClick -> permission -> ad -> handleClick) ends here
        activity.handleClick(activity.titleText);
        // The first handleClick on the title opens the bottom popup with a non-empty preset list.
        assertTrue(activity.bottomPopup.isShowing());
        assertTrue(activity.playlistListView.getAdapter().getCount() > 0);
        // albumText serves as a reverb entry here. Its click sends reverb preset 5 and turns its
        // icon to reverb_on, while fileSizeText stays reverb_off.
        activity.albumText.performClick();
        assertEquals("[reverb 5]", calls.toString());
        assertEquals(R.drawable.reverb_on, shadowOf(activity.albumText.getCompoundDrawables()[0]).getCreatedFromResId());
        assertEquals(R.drawable.reverb_off, shadowOf(activity.fileSizeText.getCompoundDrawables()[0]).getCreatedFromResId());
        // the switch turned off and on again marks the reverb the service kept
        EqualizerPrefs.setEnabled(ctx, true);
        // Switching off and on redraws the reverb marks from the service, which kept preset 5 from
        // the earlier call.
        activity.effectButton.performClick();
        activity.effectButton.performClick();
        assertEquals(R.drawable.reverb_on, shadowOf(activity.albumText.getCompoundDrawables()[0]).getCreatedFromResId());
        // a second tap on the title closes the list
        activity.handleClick(activity.titleText);
        assertFalse(activity.bottomPopup.isShowing());
        // a preset picked from the list goes to the bands, and its name to the title
        activity.handleClick(activity.titleText);
        // List position 1 picks Classical: the popup closes, band 1 moves to about 66, and the
        // title shows the localized name. The tolerance of 1 allows for rounding onto the 0 to 100
        // scale.
        activity.playlistListView.performItemClick(null, 1, 1);
        assertFalse(activity.bottomPopup.isShowing());
        assertEquals(66f, activity.eqBand1.getCurrentDegrees(), 1f);
        assertEquals(unnamed.LanguageUtil.getLocalizedName(ctx, "Classical"), activity.titleText.getText().toString());
    }

    /** J28: a playlist's delete takes the song out of the playlist only; deleting the current song removes it from the library; both ask first. */
    @Test
    public void deleteAsksFirst() {
        long playlist = MusicQuery.getPlaylistIdByName(ctx, "Mix");
        long[] ids = {songs.get(0).getId()};
        MusicQuery.insertSongsIntoPlaylist(ctx, ids, playlist);
        activity.showDeleteDialog("Alpha", ids, true, playlist, null);
        // The negative button cancels, so the song stays in the playlist.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idles the main looper so work queued by the click runs before counting.
        ShadowLooper.idleMainLooper();
        assertEquals(1, MusicQuery.getPlaylistSongCount(ctx, playlist));
        activity.showDeleteDialog("Alpha", ids, true, playlist, null);
        // The positive button removes the song from the playlist only, and the library still holds
        // its one song.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, MusicQuery.getPlaylistSongCount(ctx, playlist));
        assertEquals(1, MusicQuery.queryAllSongsRaw(ctx).size());
        PlaybackManager.playSongs(songs, 0);
        Media.await(() -> service.get().isPlaying());
        // The no-argument form deletes the current song, so playback must be running first.
        // Confirming then empties the library.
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
        // The delete entry is clicked through the popup's own listener, and it only opens a
        // confirmation dialog.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.menu_more_delete));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // Item id 4 starts PlaylistCreateActivity with the current song's id as selectedId. The -1
        // default would expose a missing extra.
        activity.onOptionsItemSelected(new RoboMenuItem(4));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlaylistCreateActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(songs.get(0).getId(), started.getLongExtra("selectedId", -1));
    }

    /** J23, J30: a tap on the visualizer cycles its four styles; the cover dialog's "local" picks a picture. */
    @Test
    public void visualizerStylesAndCoverPicker() throws Exception {
        // visualizerMode is static on the service, so it is set to 0 first. Each change then steps
        // it by one modulo 4: 1, 2, 3, 0.
        MusicService.visualizerMode = 0;
        for (int expected : new int[]{1, 2, 3, 0}) {
            activity.changeVisualizer(activity.visualizerView);
            assertEquals(expected, MusicService.visualizerMode);
        }
        MainActivity.callShowCoverDialog(activity);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The local entry dismisses the dialog and starts a GET_CONTENT picker.
        dialog.findViewById(R.id.tv_cover_local).performClick();
        assertFalse(dialog.isShowing());
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // the picked picture becomes the song's cover, which the screen loads; "reset" drops it
        File picture = new File(ctx.getCacheDir(), "p.png");
        // The content is arbitrary bytes, since the checks below look only at the cover's URI
        // scheme and whether its file exists.
        java.nio.file.Files.write(picture.toPath(), new byte[]{1, 2, 3});
        // Delivers the picker's OK result carrying the file's URI, as if the user had chosen it.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        long song = MusicUtils.getCurrentAudioId();
        assertEquals("file", MusicUtils.getAlbumArtUri(song, 1).getScheme());
        MainActivity.callShowCoverDialog(activity);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_cover_reset).performClick();
        // Reset deletes the stored cover file for the current song.
        assertFalse(ArtworkPaths.getCoverFile(ctx, song).exists());
        // back from the full-screen visualizer: relinked unless the visualizer is switched off
        activity.visualizerView = new VisualizerView(activity) {
            @Override public void link(int session) { calls.add("link"); }
        };
        // needResetVisualizer is set before each pass, so only the preference differs between
        // them. With visualizer_enabled false nothing links; with it true, the single link
        // appears.
        for (boolean off : new boolean[]{true, false}) {
            PreferenceManager.getDefaultSharedPreferences(ctx).edit().putBoolean("visualizer_enabled", !off).commit();
            VisualizerDarkBgActivity.needResetVisualizer = true;
            activity.resetVisualizer();
            assertEquals(off ? "[]" : "[link]", calls.toString());
        }
        // full screen: a popup with its own visualizer, whose controls hide after 3 s
        activity.handleClick(activity.fullButton);
        assertTrue(activity.menuPopup.isShowing());
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(View.GONE, activity.fullscreenButton.getVisibility());
    }

    /** J19, J22: dragging the volume knob sets the music volume; the balance bar turns the service's player to one side. */
    @Test
    public void volumeKnobAndBalance() {
        // The switch event turns the equalizer on, which enables eqBand7 to take touches.
        activity.onEvent(new EqSwitchEvent(true));
        activity.eqBand7.setCurrentDegrees(0);
        // a drag up by half the knob's height turns it to 50
        float h = activity.eqBand7.getHeight();
        // A touch at y = h followed by a move to h / 2 drags half the knob's height, from 0 to 50.
        // That sets the music stream to half its max with integer division; for example, a max of
        // 15 gives 7.
        activity.eqBand7.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, h, 0));
        activity.eqBand7.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, h / 2, 0));
        AudioManager audio = activity.audioManager;
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // Balance progress 0 is fully left. The service's MediaPlayer, reached through its private
        // fields, gets left volume 1 and right volume 0.
        shadowOf(activity.panBar).getOnSeekBarChangeListener().onProgressChanged(activity.panBar, 0, true);
        MediaPlayer engine = ReflectionHelpers.getField(ReflectionHelpers.getField(service.get(), "player"), "mediaPlayer");
        assertEquals(1f, shadowOf(engine).getLeftVolume(), 0f);
        assertEquals(0f, shadowOf(engine).getRightVolume(), 0f);
    }

    /** J24: the remove-ads dialog loads one rewarded video, which never comes by itself; the ad's own calls pause, pay, close. */
    @Test
    public void rewardedVideo() {
        PlaybackManager.playSongs(songs, 0);
        Media.await(() -> service.get().isPlaying());
        activity.showRewardDialog();
        RewardedVideoAd ad = activity.rewardedVideoAd;
        // A second dialog reuses the same ad object, so only one video load is made.
        activity.showRewardDialog();
        assertSame(ad, activity.rewardedVideoAd);
        assertFalse(ad.isLoaded());
        // Before any reward, the coin count reads 5 whether it is stored or only the default.
        assertEquals(5, PrefsUtil.get(ctx, "ads_coins", 5));
        // The ad's callbacks are called directly. Starting the video pauses playback, and
        // onRewarded adds ten coins (5 to 15) with a success toast.
        activity.onRewardedVideoStarted();
        Media.await(() -> !service.get().isPlaying());
        activity.onRewarded(null);
        assertEquals(15, PrefsUtil.get(ctx, "ads_coins", 5));
        assertEquals(ctx.getString(R.string.get_coins_success), ShadowToast.getTextOfLatestToast());
        // Closing the ad does not make the app ad-free.
        activity.onRewardedVideoAdClosed();
        assertFalse(ActivityUtils.isAdFree());
    }

    /** J25: no banner or gift badge without an ad network; the badge opens the gift page; back at home asks before exiting. */
    @Test
    public void bannerBadgeAndExitDialog() {
        assertEquals(View.GONE, activity.adContainer.getVisibility());
        assertEquals(View.GONE, activity.giftBadgeView.getVisibility());
        activity.giftBadgeView.performClick();
        assertEquals(GiftActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Back at home opens an exit dialog: the negative button keeps the activity, and the
        // positive button finishes it.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        activity.dispatchKeyEvent(back);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(activity.isFinishing());
        activity.dispatchKeyEvent(back);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    /** J26: the marquee page's result lights the edge while playing; the edge-player switch asks for overlays and, granted, makes the floating list. */
    @Test
    public void marqueeAndOverlayResults() {
        PlaybackManager.playSongs(songs, 0);
        Media.await(() -> service.get().isPlaying());
        // the marquee page's switch
        marquee.MarqueeUtils.setEnabled(ctx, true);
        NavigationUtils.openMarqueePage(activity);
        // The marquee page is started for a result, and an OK result while music plays shows the
        // marquee view.
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, activity.marqueeView.getVisibility());
        // both new entries of the sidebar were opened: the home button's dot goes with the next result
        PrefsUtil.put(ctx, "isClick_marquee", true);
        PrefsUtil.put(ctx, "isClick_edge_player", true);
        // Row 3 of the sidebar adapter is the edge-player entry. Checking its switch starts the
        // overlay request, code 1011.
        View row = activity.musicManager.getView(3, null, activity.trackListView);
        ((CompoundButton) row.findViewById(R.id.sidebar_switch)).setChecked(true);
        asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1011, asked.requestCode);
        // Overlay permission is granted before the result arrives, so the screen broadcasts
        // create_floating and checks menu item 3. With both isClick flags set, it shows the plain
        // home-button icon.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, null);
        assertEquals("com.ralvoza.equalizerplayer.action.create_floating",
                shadowOf(ctx).getBroadcastIntents().get(shadowOf(ctx).getBroadcastIntents().size() - 1).getAction());
        assertTrue(activity.menuItems.get(3).isChecked());
        assertEquals(R.drawable.home_top_button01, shadowOf(activity.menuButton.getDrawable()).getCreatedFromResId());
    }

    /** J31: leaving the screen unbinds the service and drops the screen's receivers. */
    @Test
    public void destroyUnbindsAndUnregisters() {
        Intent stop = new Intent("com.ralvoza.equalizerplayer.stop");
        // Before destroy, a receiver for the stop action is registered.
        assertFalse(shadowOf(ctx).getReceiversForIntent(stop).isEmpty());
        controller.pause().stop().destroy();
        assertFalse(shadowOf(ctx).getUnboundServiceConnections().isEmpty());
        assertTrue(shadowOf(ctx).getReceiversForIntent(stop).isEmpty());
        // A fresh controller is built so tearDown still has a live activity to take down.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** J32: after the system language changed, the screen takes the new one. */
    @Test
    public void newSystemLanguage() {
        // A stored language of fr is set before a second screen is built. That screen's
        // configuration must still carry the default locale's language.
        PrefsUtil.put(ctx, "language", "fr");
        ActivityController<MainActivity> next = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(java.util.Locale.getDefault().getLanguage(),
                next.get().getResources().getConfiguration().getLocales().get(0).getLanguage());
        // This extra screen is torn down here, because tearDown only handles controller.
        next.pause().stop().destroy();
    }

    /** J29: blank and over-long tags are refused; good ones are written for the song's id. */
    @Test
    public void editTags() {
        long id = songs.get(0).getId();
        // A title of a single space counts as blank and is refused with a toast.
        MainActivity.saveEditedSong(activity, null, id, " ", "A", "B", "/music/a.mp3");
        assertEquals(ctx.getString(R.string.music_name_not_null), ShadowToast.getTextOfLatestToast());
        // new char[60] holds sixty NUL chars, each replaced by x. The result, passed as the last
        // name argument, is over the length limit.
        String longName = new String(new char[60]).replace('\0', 'x');
        MainActivity.saveEditedSong(activity, null, id, "T", "A", longName, "/music/a.mp3");
        assertEquals(ctx.getString(R.string.name_limit), ShadowToast.getTextOfLatestToast());
        // the dialog's save writes the edited names for the song it was opened with
        MainActivity.showEditDialog(activity, id, "New", "Album", "Artist", "/music/a.mp3", 200000, 0);
        android.view.ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ((android.view.ViewGroup) content.getChildAt(0)).getChildAt(3).performClick();
        ShadowLooper.idleMainLooper();
        // The library's only song now carries the edited title.
        assertEquals("New", MusicQuery.queryAllSongsRaw(ctx).get(0).getTitle());
    }
}

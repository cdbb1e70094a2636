/*
 * Checks the switches and links on the settings screen, then the song cover and lyric dialogs. For
 * settings, each preference listener is called directly, and every started activity is taken in
 * turn from the activity's queue of started intents. The order of the clicks must therefore match
 * the order of the checks. For the dialogs, a real cover file and a real lyric file are created
 * first. The test then expects them to be deleted, with a broadcast telling the rest of the app.
 */
package app.playlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.Preference;

import com.fenvaro.musicbase.activity.SuspensionPermissionActivity;
import com.ralvoza.equalizerplayer.R;

import net.fenvaro.android.xmlparser.PrivacyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

import app.library.MediaQuery;
import app.settings.PlaybackSettings;
import artwork.ArtworkPaths;
import dialogs.CoverDialog;
import dialogs.LyricDialog;
import lyric.LyricManager;
import model.Song;
import testing.Media;
import testing.Screens;

@RunWith(RobolectricTestRunner.class)
public class SettingsAndSongDialogsTest {

    @Test
    public void settingsSwitchesAndActions() {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        SettingsFragment f = new SettingsFragment();
        // `commitNow` attaches the fragment at once, so its preferences can be looked up on the
        // very next line.
        act.getFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        CheckBoxPreference shake = (CheckBoxPreference) f.findPreference("enable_shake");
        // The shake listener returns false, which stops the framework from changing the box. It
        // still sets the box itself and saves the value, as the next lines show.
        assertFalse(shake.getOnPreferenceChangeListener().onPreferenceChange(shake, true));
        assertTrue(shake.isChecked());
        // The setting is read back from storage, which proves the listener saved it and did not
        // only change the checkbox.
        PlaybackSettings.getInstance().loadSettings(act);
        assertTrue(PlaybackSettings.getInstance().isShakeEnabled());
        // This turns shake off again, because the settings object is a singleton that lives on
        // past this test.
        PlaybackSettings.getInstance().setShakeEnabled(act, false);
        Preference lyric = f.findPreference("desktop_lyric");
        // With permissions denied, turning on the desktop lyric opens the permission screen
        // instead of showing the lyric.
        shadowOf(act.getApplication()).denyPermissions();
        lyric.getOnPreferenceChangeListener().onPreferenceChange(lyric, true);
        // `getNextStartedActivity` removes the intent it returns, so each later call sees the
        // activity started by the next click.
        Intent started = shadowOf(act).getNextStartedActivity();
        assertEquals(SuspensionPermissionActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(101, started.getIntExtra("permissionType", 0));
        Preference share = f.findPreference("share");
        share.getOnPreferenceClickListener().onPreferenceClick(share);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(act).getNextStartedActivity().getAction());
        Preference privacy = f.findPreference("privacy_policy");
        privacy.getOnPreferenceClickListener().onPreferenceClick(privacy);
        assertEquals(PrivacyActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        Preference update = f.findPreference("check_update");
        update.getOnPreferenceClickListener().onPreferenceClick(update);
        // The update link opens a market URI, and only its scheme is checked.
        assertTrue(shadowOf(act).getNextStartedActivity().getData().toString().startsWith("market://"));
    }

    @Test
    public void coverResetAndLyricDelete() throws Exception {
        Activity act = Screens.host();
        Media.song("/m/a.mp3", "Alpha", "Ann", "First", 200000);
        Song song = MediaQuery.queryAllSongs(act).get(0);
        File cover = ArtworkPaths.getCoverFile(act, song.getId());
        // The cover's folder may not exist yet, so it is created before the empty cover file is
        // made.
        cover.getParentFile().mkdirs();
        assertTrue(cover.createNewFile());
        CoverDialog.newInstance(act, song).show();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cover_reset).performClick();
        // Reset deletes the stored cover file right away, without waiting on the looper.
        assertFalse(cover.exists());
        List<Intent> sent = shadowOf(act.getApplication()).getBroadcastIntents();
        // Only the last broadcast is checked, because others may have been sent earlier in the
        // test.
        assertEquals("com.ralvoza.equalizerplayer.UPDATE_COVER", sent.get(sent.size() - 1).getAction());
        CoverDialog.newInstance(act, song).show();
        // Choosing a local image starts a content picker for a result instead of a plain activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cover_local).performClick();
        Screens.idle();
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(act).getNextStartedActivityForResult().intent.getAction());

        // The lyric file is named after the song title, so "Alpha" maps to Alpha.lrc in the lyric
        // folder.
        File lrc = new File(LyricManager.getLyricFolder(act), "Alpha.lrc");
        lrc.getParentFile().mkdirs();
        assertTrue(lrc.createNewFile());
        LyricDialog.newInstance(act, song).show();
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.reset).performClick();
        // Reset closes the lyric dialog first and asks for confirmation in a separate alert.
        assertFalse(d.isShowing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        // The file is deleted only after the alert's positive button is pressed and the looper has
        // idled.
        assertFalse(lrc.exists());
        sent = shadowOf(act.getApplication()).getBroadcastIntents();
        assertEquals("com.ralvoza.equalizerplayer.BIND_LYRIC", sent.get(sent.size() - 1).getAction());
    }
}

/*
 * Shows the app's preference screen, copies stored playback and desktop-lyric settings into its
 * checkboxes, and writes each toggle back through PlaybackSettings or AppSettings. onCreate
 * inflates R.xml.preferences and looks up every preference by key. It then loads both settings
 * singletons, copies their values into the boxes and attaches this fragment as the change and
 * click listener. The change handler always returns false, so the framework's own checkbox update
 * is skipped and each branch sets the box and the stored value together. A broadcast receiver,
 * registered in onCreate and unregistered in onDestroy, re-syncs the desktop-lyric box while the
 * screen is alive.
 */
package app.playlist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.View;
import android.widget.ListView;

import androidx.core.content.ContextCompat;

import com.fenvaro.musicbase.activity.SuspensionPermissionActivity;
import com.fenvaro.musicplayer5.service.MusicService;
import com.ralvoza.equalizerplayer.R;

import net.fenvaro.android.xmlparser.PrivacyActivity;
import net.fenvaro.android.xmlparser.feedback.FeedbackActivity;

import permission.OverlayPermission;
import app.query.MusicQuery;
import util.AppSettings;
import app.settings.PlaybackSettings;
import app.update.UpdateChecker;
import app.util2.DisplayUtils;

public class SettingsFragment extends PreferenceFragment implements Preference.OnPreferenceClickListener, Preference.OnPreferenceChangeListener {

    /**
     * Together with the next line, the nine checkbox preferences: desktopLyricPref reflects
     * AppSettings and the other eight reflect PlaybackSettings. All are assigned by key in
     * onCreate.
     */
    private CheckBoxPreference desktopLyricPref, shakePref, swipeBackPref, vibrationPref, visualizerPref, lyricPref;
    private CheckBoxPreference fadePref, lockscreenPref, lockscreenAlbumPref;
    /**
     * Action-only entries with no checked state; a tap on any of them reaches onPreferenceClick,
     * which picks the action by key.
     */
    private Preference trackFilterPref, sharePref, checkUpdatePref, feedBackPref, privacyPolicyPref;

    /**
     * Reads the singletons as they currently are, so both loadSettings calls in onCreate must run
     * first or the boxes would show values that were never loaded from storage.
     */
    private void loadSwitchStates() {
        desktopLyricPref.setChecked(AppSettings.getInstance().desktopLyricEnabled);
        shakePref.setChecked(PlaybackSettings.getInstance().isShakeEnabled());
        swipeBackPref.setChecked(PlaybackSettings.getInstance().isSwipeBackEnabled());
        vibrationPref.setChecked(PlaybackSettings.getInstance().isVibrationEnabled());
        visualizerPref.setChecked(PlaybackSettings.getInstance().isVisualizerEnabled());
        lyricPref.setChecked(PlaybackSettings.getInstance().isLyricEnabled());
        fadePref.setChecked(PlaybackSettings.getInstance().isFadeEnabled());
        lockscreenPref.setChecked(PlaybackSettings.getInstance().isLockscreenEnabled());
        lockscreenAlbumPref.setChecked(PlaybackSettings.getInstance().isLockscreenAlbumEnabled());
    }

    /**
     * Checkboxes get the change listener and action entries get the click listener. Both callbacks
     * choose a branch by preference key, so a new key in the XML also needs a matching branch
     * there.
     */
    private void bindListeners() {
        desktopLyricPref.setOnPreferenceChangeListener(this);
        shakePref.setOnPreferenceChangeListener(this);
        swipeBackPref.setOnPreferenceChangeListener(this);
        vibrationPref.setOnPreferenceChangeListener(this);
        visualizerPref.setOnPreferenceChangeListener(this);
        lyricPref.setOnPreferenceChangeListener(this);
        fadePref.setOnPreferenceChangeListener(this);
        lockscreenPref.setOnPreferenceChangeListener(this);
        lockscreenAlbumPref.setOnPreferenceChangeListener(this);

        trackFilterPref.setOnPreferenceClickListener(this);
        sharePref.setOnPreferenceClickListener(this);
        checkUpdatePref.setOnPreferenceClickListener(this);
        feedBackPref.setOnPreferenceClickListener(this);
        privacyPolicyPref.setOnPreferenceClickListener(this);
    }

    /**
     * Lets the desktop-lyric box be corrected when that setting changes outside this fragment. The
     * same receiver instance must be passed to unregisterReceiver in onDestroy.
     */
    private void registerLyricReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ralvoza.equalizerplayer.UPDATE_LYRIC_SWITCH");
        // Android 14 refuses an unflagged receiver for a targetSdk 34 app; only this app sends these.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) getActivity().registerReceiver(lyricSwitchReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        else getActivity().registerReceiver(lyricSwitchReceiver, filter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);

        desktopLyricPref = (CheckBoxPreference) findPreference("desktop_lyric");
        shakePref = (CheckBoxPreference) findPreference("enable_shake");
        swipeBackPref = (CheckBoxPreference) findPreference("enable_swipe_back");
        vibrationPref = (CheckBoxPreference) findPreference("enable_vibration");
        visualizerPref = (CheckBoxPreference) findPreference("enable_visualizer");
        lyricPref = (CheckBoxPreference) findPreference("enable_lyric");

        fadePref = (CheckBoxPreference) findPreference("enable_fade");
        lockscreenPref = (CheckBoxPreference) findPreference("enable_lockscreen");
        lockscreenAlbumPref = (CheckBoxPreference) findPreference("lockscreen_album");

        trackFilterPref = findPreference("track_filter");
        sharePref = findPreference("share");
        checkUpdatePref = findPreference("check_update");
        feedBackPref = findPreference("feed_back");
        privacyPolicyPref = findPreference("privacy_policy");

        // The fields above must all be assigned before this point. Any key missing from
        // R.xml.preferences would leave a null field, and that would throw here.
        // The stored values, also when the player service has not loaded them yet.
        PlaybackSettings.getInstance().loadSettings(getActivity());
        AppSettings.getInstance().loadSettings(getActivity());
        loadSwitchStates();
        bindListeners();

        // Registered after the boxes already hold stored values, so an early broadcast only
        // re-applies a value that is already loaded.
        registerLyricReceiver();
    }

    /**
     * Ignores the Intent extras and re-reads desktopLyricEnabled from AppSettings, so the box only
     * changes if AppSettings already holds the new value when the broadcast arrives. The null
     * check keeps an unassigned field from throwing.
     */
    private BroadcastReceiver lyricSwitchReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.ralvoza.equalizerplayer.UPDATE_LYRIC_SWITCH".equals(intent.getAction())) {
                if (desktopLyricPref != null) {
                    desktopLyricPref.setChecked(AppSettings.getInstance().desktopLyricEnabled);
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any exception, such as the IllegalArgumentException Android throws for a receiver that
        // is not registered, is printed so that teardown still completes.
        try {
            getActivity().unregisterReceiver(lyricSwitchReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        String key = preference.getKey();

        if ("enable_shake".equals(key)) {
            final boolean enable = (boolean) newValue;
            shakePref.setChecked(enable);
            PlaybackSettings.getInstance().setShakeEnabled(getActivity(), enable);
        } else if ("enable_swipe_back".equals(key)) {
            final boolean enable = (boolean) newValue;
            swipeBackPref.setChecked(enable);
            PlaybackSettings.getInstance().setSwipeBackEnabled(getActivity(), enable);
        } else if ("enable_vibration".equals(key)) {
            final boolean enable = (boolean) newValue;
            vibrationPref.setChecked(enable);
            PlaybackSettings.getInstance().setVibrationEnabled(getActivity(), enable);
        } else if ("enable_visualizer".equals(key)) {
            final boolean enable = (boolean) newValue;
            visualizerPref.setChecked(enable);
            PlaybackSettings.getInstance().setVisualizerEnabled(getActivity(), enable);
        } else if ("enable_lyric".equals(key)) {
            final boolean enable = (boolean) newValue;
            lyricPref.setChecked(enable);
            PlaybackSettings.getInstance().setLyricEnabled(getActivity(), enable);
        } else if ("enable_fade".equals(key)) {
            final boolean enable = (boolean) newValue;
            fadePref.setChecked(enable);
            PlaybackSettings.getInstance().setFadeEnabled(getActivity(), enable);
        } else if ("enable_lockscreen".equals(key)) {
            final boolean enable = (boolean) newValue;
            lockscreenPref.setChecked(enable);
            PlaybackSettings.getInstance().setLockscreenEnabled(getActivity(), enable);
        } else if ("lockscreen_album".equals(key)) {
            final boolean enable = (boolean) newValue;
            lockscreenAlbumPref.setChecked(enable);
            PlaybackSettings.getInstance().setLockscreenAlbumEnabled(getActivity(), enable);
        } else if ("desktop_lyric".equals(key)) {
            if ((boolean) newValue) {
                if (OverlayPermission.getInstance().hasPermission(getActivity())) {
                    AppSettings.getInstance().setDesktopLyricEnabled(getActivity(), true);
                    AppSettings.getInstance().setDesktopLyricLocked(getActivity(), false);

                    // The refresh runs only when MusicService has an instance; with none, only the
                    // stored setting changes.
                    if (MusicService.getInstance() != null) {
                        MusicService.getInstance().refreshNotification();
                    }
                    desktopLyricPref.setChecked(true);
                } else {
                    Intent intent = new Intent(getActivity(), SuspensionPermissionActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("permissionType", SuspensionPermissionActivity.TYPE_DESKTOP_LYRIC);
                    startActivity(intent);
                }
            } else {
                // Turning lyrics off needs no permission check and also clears the locked flag, as
                // the enable branch does.
                AppSettings.getInstance().setDesktopLyricEnabled(getActivity(), false);
                AppSettings.getInstance().setDesktopLyricLocked(getActivity(), false);
                if (MusicService.getInstance() != null) {
                    MusicService.getInstance().refreshNotification();
                }
                desktopLyricPref.setChecked(false);
            }
        }
        // Checked states are applied manually above
        return false;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        String key = preference.getKey();
        if ("share".equals(key)) {
            // Plain-text share: the subject comes from share_app, the body from
            // sharetext_for_music8, and the chooser is titled with the activity's title.
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_app));
            shareIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.sharetext_for_music8));
            startActivity(Intent.createChooser(shareIntent, getActivity().getTitle()));

        } else if ("check_update".equals(key)) {
            UpdateChecker.checkUpdate(getActivity());
        } else if ("feed_back".equals(key)) {
            FeedbackActivity.start(getActivity(), androidx.appcompat.app.AppCompatDelegate.getDefaultNightMode());
        } else if ("privacy_policy".equals(key)) {
            PrivacyActivity.start(getActivity());
        } else if ("track_filter".equals(key)) {
            MusicQuery.openTrackFilter(getActivity());
        }
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ListView listView = view.findViewById(android.R.id.list);
        if (listView != null) {
            listView.setDivider(new ColorDrawable(ContextCompat.getColor(getActivity(), R.color.line_color)));
            listView.setDividerHeight(DisplayUtils.dpToPx(getActivity(), 0.3f));
        }
    }
}

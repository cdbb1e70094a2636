/*
 * Shows and edits a ten-band equalizer together with bass, virtualizer and reverb controls. It
 * keeps a stored copy in EqualizerPrefs and pushes live changes to MusicService whenever that
 * instance exists. onCreate binds the views, loads saved state and database presets into them, and
 * only then attaches listeners and a broadcast receiver. The shared bandLevels array is the
 * current band state: drags write into it, preset picks replace it, and preset matching and saving
 * read it. The preset label also serves as state, because the text "Custom" means no stored preset
 * matches and adds a save row that shifts popup positions by one.
 */
package com.fenvaro.musicaudioeffect.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.musicaudioeffect.view.EffectArcSeekbar;
import com.fenvaro.musicaudioeffect.view.EffectChartView;
import com.fenvaro.musicaudioeffect.view.EffectVerticalSeekbar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;

import unnamed.AdManager;
import unnamed.BandAdapter;
import unnamed.ColorResources;
import app.util2.DisplayUtils;
import unnamed.DrawableResources;
import eq.EqualizerPrefs;
import unnamed.EqPreset;
import unnamed.EqState;
import com.fenvaro.musicplayer5.service.MusicService;
import unnamed.IdResources;
import unnamed.LayoutResources;
import unnamed.PresetDatabase;
import unnamed.PresetPopupMenu;
import unnamed.StatusBarUtils;
import unnamed.StringArrays;

public class EffectAdjustTenActivity extends AppCompatActivity {

    public ImageView backButton, switchButton;
    public EffectChartView chartView;
    public TextView presetText, reverbText;
    public EffectArcSeekbar bassSeekbar, virtualSeekbar;

    public RecyclerView recyclerView;
    public BandAdapter bandAdapter;
    public FrameLayout adLayout;

    public PresetPopupMenu presetPopup, reverbPopup;
    /**
     * presets holds the database presets in popup order, so a popup position (after the Custom
     * offset) is an index into it. reverbs holds one entry per string-array name, with each id
     * equal to its index.
     */
    public List<EqPreset> presets, reverbs;
    /**
     * Current level of each of the ten bands, indexed like FREQUENCY_LABELS and stored as whole
     * steps times 100: a drag to progress 1700 stores 200. Selecting a preset replaces the array
     * reference, so nothing should keep the old one across that.
     */
    public int[] bandLevels;

    public Vibrator vibrator;

    /**
     * When the status broadcast's isOpenEq extra is true, this screen turns its own effect state
     * off and disables the controls. A false or missing extra changes nothing.
     */
    public BroadcastReceiver eqStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.kuxun.equalizer.or.musicplayer.eq.status".equals(intent.getAction())) {
                boolean isOpenEq = intent.getBooleanExtra("isOpenEq", false);
                if (isOpenEq) {
                    EqState.setEnabled(false);
                    refreshSwitchState();
                }
            }
        }
    };

    /**
     * Ten labels, one per band. The count must match the chart's ten points, the ten grid columns
     * and the ten-slot level arrays built when matching or applying presets.
     */
    public static final String[] FREQUENCY_LABELS = {
            "31", "62", "125", "250", "500", "1k", "2k", "4k", "8k", "16k"
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.applyStatusBar(this, StatusBarUtils.resolveColor(getResources().getColor(ColorResources.effect_textcolor)));
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.activity_effect_adjust);

        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        // bindViews must come first because initData fills the adapter and seekbars it creates.
        // Listeners are attached only afterwards, so the progress set while loading saved values
        // reaches no listener installed here and is neither pushed to the service nor vibrated.
        bindViews();
        initData();
        bindListeners();
        registerEqReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AdManager.destroyBanner();
        if (adLayout != null) {
            adLayout.removeAllViews();
            adLayout = null;
        }
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so that failure is logged instead of breaking the teardown.
        try {
            unregisterReceiver(eqStatusReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        saveEqualizer();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saving on every pause keeps the stored levels current even if the process is later
        // killed without onDestroy running.
        saveEqualizer();
    }

    /**
     * Finds the first preset whose ten stored levels equal bandLevels and shows its name, or
     * "Custom" when none does. With a null or empty preset list the label is left as it was.
     */
    public final void updateSelectedPreset() {
        if (presets == null || presets.size() <= 0) return;

        boolean matched = false;
        int index = 0;

        outer:
        for (int i = 0; i < presets.size(); i++) {
            // Levels missing from a preset's JSON stay 0, so a preset saved with fewer values
            // matches only when the remaining bands sit at 0. A string that cannot be parsed
            // leaves all ten at 0.
            int[] presetBands = new int[10];
            Arrays.fill(presetBands, 0);

            try {
                JSONArray levelsJson = new JSONArray(presets.get(i).getLevels());
                for (int j = 0; j < levelsJson.length(); j++) {
                    presetBands[j] = levelsJson.getInt(j);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Any differing band jumps to the next preset. matched is set only once band 9 also
            // agrees, and it is never reset, so the first full match ends the search.
            for (int j = 0; j < 10; j++) {
                if (bandLevels[j] != presetBands[j]) {
                    continue outer;
                }
                if (j == 9) {
                    matched = true;
                }
            }
            if (matched) {
                index = i;
                break;
            }
        }

        if (matched) {
            presetText.setText(presets.get(index).getName());
        } else {
            presetText.setText("Custom");
        }
    }

    /**
     * Creates the band adapter from FREQUENCY_LABELS and lays the bands out as one row of ten grid
     * columns with a view cache of ten items. The banner ad is requested into adLayout here and
     * released in onDestroy.
     */
    public final void bindViews() {
        backButton = findViewById(IdResources.iv_back);
        switchButton = findViewById(IdResources.iv_switch);
        chartView = findViewById(IdResources.chartView);
        // Ten chart points, one per band; onBandChanged addresses them as index + 1.
        chartView.setPointNum(10);
        presetText = findViewById(IdResources.tv_preset);
        reverbText = findViewById(IdResources.tv_reverb);
        bassSeekbar = findViewById(IdResources.bassSeekbar);
        virtualSeekbar = findViewById(IdResources.virtualSeekbar);
        recyclerView = findViewById(IdResources.recyclerview);

        bandAdapter = new BandAdapter(this, FREQUENCY_LABELS);

        recyclerView.setLayoutManager(new GridLayoutManager(this, 10));
        recyclerView.setItemViewCacheSize(10);
        recyclerView.setAdapter(bandAdapter);
        recyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        recyclerView.setScrollBarSize(DisplayUtils.dpToPx(this, 0));
        recyclerView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        adLayout = findViewById(IdResources.ad_layout);
        AdManager.loadBanner(this, adLayout);
    }

    /**
     * Asks for a name and stores the current bandLevels as a new preset. The dialog stays open on
     * a rejected name and closes after the insert whether it succeeded or not. It is reached only
     * from the preset popup's save row, so presetPopup already exists when the list is refreshed.
     */
    public final void showSavePresetDialog() {
        View view = LayoutInflater.from(this).inflate(LayoutResources.effect_save_preset, null);
        EditText etName = view.findViewById(IdResources.et_name);
        TextView tvCancel = view.findViewById(IdResources.tv_cancel);
        TextView tvSave = view.findViewById(IdResources.tv_save);
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        // show() comes before setContentView because AlertDialog installs its own content when
        // first shown, which would replace a view set earlier. Clearing FLAG_ALT_FOCUSABLE_IM lets
        // the soft keyboard appear for the EditText.
        dialog.show();
        dialog.setContentView(view);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.setCanceledOnTouchOutside(false);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tvSave.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String presetName = etName.getText().toString().trim();
                if (TextUtils.isEmpty(presetName)) {
                    Toast.makeText(getApplicationContext(), "The equalizer preset name can not be null.", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Names of 80 characters or more are refused, so the longest accepted trimmed name
                // has 79.
                if (presetName.length() >= 80) {
                    Toast.makeText(getApplicationContext(), "The equalizer preset name can not more then 80 words.", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Each stored name is trimmed before an exact, case-sensitive comparison, so
                // "Rock" and "rock" can coexist.
                for (int i = 0; i < presets.size(); i++) {
                    if (presets.get(i).getName().trim().equals(presetName)) {
                        Toast.makeText(getApplicationContext(), "The equalizer preset name already exists!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                EqPreset preset = new EqPreset();
                preset.setName(presetName);
                JSONArray levelsJson = new JSONArray();
                for (int level : bandLevels) {
                    levelsJson.put(level);
                }
                preset.setLevels(levelsJson.toString());
                PresetDatabase dbHelper = new PresetDatabase(EffectAdjustTenActivity.this);
                // A negative id from insert counts as failure. On success the id is kept on the
                // object so later renames and deletes can address the row.
                int id = dbHelper.insert(preset);
                if (id < 0) {
                    Toast.makeText(getApplicationContext(), "Fail", Toast.LENGTH_SHORT).show();
                } else {
                    preset.setId(id);
                    // The new preset is appended, so it becomes the last popup entry, and the
                    // label switches to its name because the levels now equal it.
                    presets.add(preset);
                    presetPopup.setPresets(presets);
                    presetText.setText(presetName);
                    Toast.makeText(getApplicationContext(), "Success", Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * Writes bandLevels to preferences and, when the service instance exists, hands the service
     * the same array. With no running service only the stored copy changes.
     */
    public final void saveEqualizer() {
        EqualizerPrefs.saveBandLevels(this, bandLevels);
        if (MusicService.getInstance() != null) {
            MusicService.getInstance().saveBandLevels(bandLevels);
        }
    }

    /**
     * position is an index into presets, already shifted past the save row by onItemEdit.
     */
    public final void showEditPresetDialog(final int position) {
        View view = LayoutInflater.from(this).inflate(LayoutResources.effect_edit_preset, null);
        final EditText etName = view.findViewById(IdResources.et_name);
        TextView tvCancel = view.findViewById(IdResources.tv_cancel);
        TextView tvSave = view.findViewById(IdResources.tv_save);
        TextView tvDelete = view.findViewById(IdResources.tv_delete);

        etName.setText(presets.get(position).getName());
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.setContentView(view);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.setCanceledOnTouchOutside(false);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        tvDelete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PresetDatabase dbHelper = new PresetDatabase(EffectAdjustTenActivity.this);
                dbHelper.delete(presets.get(position).getId());
                // The label is compared with the name before removal; if it showed the deleted
                // preset, it falls back to "Custom".
                if (presetText.getText().toString().equals(presets.get(position).getName())) {
                    presetText.setText("Custom");
                }
                // Removing shifts later presets down by one, and the popup is refreshed so its
                // positions keep matching list indices.
                presets.remove(position);
                presetPopup.setPresets(presets);
                Toast.makeText(getApplicationContext(), "Success", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        });

        tvSave.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String presetName = etName.getText().toString().trim();
                if (TextUtils.isEmpty(presetName)) {
                    Toast.makeText(getApplicationContext(), "The equalizer preset name can not be null.", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (presetName.length() >= 80) {
                    Toast.makeText(getApplicationContext(), "The equalizer preset name can not more then 80 words.", Toast.LENGTH_SHORT).show();
                    return;
                }
                for (int i = 0; i < presets.size(); i++) {
                    // The preset being renamed is not a clash with itself, so keeping its name is no error.
                    if (i != position && presets.get(i).getName().trim().equals(presetName)) {
                        Toast.makeText(getApplicationContext(), "The equalizer preset name already exists!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // The label is checked against the old name before setName below, so a label that
                // showed this preset follows the rename.
                if (presetText.getText().toString().equals(presets.get(position).getName())) {
                    presetText.setText(presetName);
                }
                PresetDatabase dbHelper = new PresetDatabase(EffectAdjustTenActivity.this);
                dbHelper.updateName(presets.get(position).getId(), presetName);
                presets.get(position).setName(presetName);
                presetPopup.setPresets(presets);
                Toast.makeText(getApplicationContext(), "Success", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        });
    }

    /**
     * Loads database presets and builds the reverb list from the room_name string array. It then
     * restores levels, bass, virtualizer and reverb from preferences, and finally derives the
     * preset label and switch state from them.
     */
    public final void initData() {
        presets = new ArrayList<>();
        PresetDatabase dbHelper = new PresetDatabase(this);
        List<EqPreset> systemPresets = dbHelper.queryAll();
        presets.addAll(systemPresets);

        reverbs = new ArrayList<>();
        String[] reverbNames = getResources().getStringArray(StringArrays.room_name);
        for (int i = 0; i < reverbNames.length; i++) {
            EqPreset preset = new EqPreset();
            preset.setId(i);
            preset.setName(reverbNames[i]);
            reverbs.add(preset);
        }

        bandLevels = EqualizerPrefs.loadBandLevels(this);
        bandAdapter.setBandLevels(bandLevels);

        int bass = (int) EqualizerPrefs.getBassStrength(this);
        bassSeekbar.setProgress(bass, true);

        int virtual = (int) EqualizerPrefs.getVirtualStrength(this);
        virtualSeekbar.setProgress(virtual, true);

        int selectedReverb = EqualizerPrefs.getReverbIndex(this);
        // A stored reverb index outside the list, such as -1, leaves the label as the layout set
        // it.
        if (selectedReverb >= 0 && selectedReverb < reverbs.size()) {
            reverbText.setText(reverbs.get(selectedReverb).getName());
        }

        // These two run last because they read bandLevels and the views filled above.
        updateSelectedPreset();
        refreshSwitchState();
    }

    /**
     * Enables or disables each control from the shared EqState.enabled flag, and also passes
     * bandLevels to the adapter for its band seekbars.
     */
    public final void refreshSwitchState() {
        boolean isEqOn = EqState.enabled;
        switchButton.setImageResource(isEqOn ? DrawableResources.sound_effect_icon03_switch_on : DrawableResources.sound_effect_icon03_switch_off);

        bassSeekbar.setEnabled(isEqOn);
        virtualSeekbar.setEnabled(isEqOn);
        presetText.setEnabled(isEqOn);
        reverbText.setEnabled(isEqOn);

        bandAdapter.setEnabled(isEqOn, bandLevels);
    }

    public final void bindListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        switchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The switch flips the shared flag and mirrors it to the running service, if any.
                // It then saves, so the stored levels go with the new state.
                boolean open = !EqState.enabled;
                EqState.setEnabled(open);

                if (MusicService.getInstance() != null) {
                    MusicService.getInstance().setEnabled(open);
                }

                // The adapter receives the current levels as its previous ones before
                // refreshSwitchState passes them again.
                bandAdapter.setPreviousLevels(bandLevels);
                refreshSwitchState();
                saveEqualizer();
            }
        });

        presetText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup is built on the first click, when presetText already has its measured
                // width. The save row is offered only while the label reads "Custom", which
                // matches the offset applied in onItemSelected and onItemEdit.
                showPresetPopup();
                if (presetPopup != null) {
                    if (presetText.getText().toString().equals("Custom")) {
                        presetPopup.setShowSaveItem(true);
                    } else {
                        presetPopup.setShowSaveItem(false);
                    }
                    presetPopup.show(view);
                }
            }
        });

        reverbText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showReverbPopup();
                if (reverbPopup != null) {
                    reverbPopup.show(view);
                }
            }
        });

        bandAdapter.setOnBandChangeListener(new BandAdapter.OnBandChangeListener() {
            @Override
            public void onBandTouched(EffectVerticalSeekbar seekbar, int index) {
                // Touching a band sets the stored preset index to -1 in both memory and
                // preferences. The bass, virtualizer, reverb and preset controls do the same
                // reset.
                if (EqState.presetIndex >= 0) {
                    EqState.setPresetIndex(-1);
                    EqualizerPrefs.setPresetIndex(EffectAdjustTenActivity.this, -1);
                }
                // Snap the progress to a whole step of 100 around the centre value 1500
                int progress = seekbar.getProgress();
                int offset = 1500;
                int step = 100;
                // Integer division truncates toward zero, so the snap pulls toward the centre:
                // 1750 becomes 1700 and 1250 becomes 1300.
                int target = ((progress - offset) / step) * step + offset;
                seekbar.setProgress(target);
            }

            @Override
            public void onBandChanged(EffectVerticalSeekbar seekbar, int progress, boolean fromUser, int index) {
                // The label is a whole step count from the centre, not raw progress. For
                // example, 1700 gives +2 and 1250 gives -2 (truncated), so only changes of 100 or
                // more move the level. The level itself is that many steps of 100 millibels, the
                // unit of the 5-band screen and the platform Equalizer.
                int value = (progress - 1500) / 100;
                String text = value > 0 ? "+" + value : String.valueOf(value);
                seekbar.setValue(text);

                // The chart gets progress divided by 30; for example, the centre value 1500 gives
                // 50.
                int chartLevel = progress / 30;
                chartView.setPointValue(index + 1, chartLevel);

                // Progress changes made in code update only the label and the chart. The level
                // array and the service change only on user drags while the effect is on.
                if (EqState.enabled && fromUser) {
                    bandLevels[index] = value * 100;

                    updateSelectedPreset();
                    if (MusicService.getInstance() != null) {
                        MusicService.getInstance().setBandLevel((short) index, (short) (value * 100));
                    }
                    // A 15 ms pulse with no delay; repeat index -1 plays it once.
                    vibrator.vibrate(new long[]{0, 15}, -1);
                }
            }
        });

        bassSeekbar.setOnProgressChangedListener(new EffectArcSeekbar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(int progress, boolean fromUser) {
                // Bass strength goes to the service on each user move, but reaches preferences
                // only when the drag ends in onStopTrackingTouch.
                if (EqState.enabled && fromUser) {
                    if (MusicService.getInstance() != null) {
                        MusicService.getInstance().setBassStrength(progress);
                    }
                    vibrator.vibrate(new long[]{0, 15}, -1);
                }
            }

            @Override
            public void onStopTrackingTouch(EffectArcSeekbar seekbar) {
                EqualizerPrefs.setBassStrength(EffectAdjustTenActivity.this, seekbar.getProgress());
                if (EqState.presetIndex >= 0) {
                    EqState.setPresetIndex(-1);
                    EqualizerPrefs.setPresetIndex(EffectAdjustTenActivity.this, -1);
                }
            }
        });

        virtualSeekbar.setOnProgressChangedListener(new EffectArcSeekbar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(int progress, boolean fromUser) {
                // Same split as bass: sent to the service live while dragging, saved to
                // preferences on release.
                if (EqState.enabled && fromUser) {
                    if (MusicService.getInstance() != null) {
                        MusicService.getInstance().setVirtualStrength(progress);
                    }
                    vibrator.vibrate(new long[]{0, 15}, -1);
                }
            }

            @Override
            public void onStopTrackingTouch(EffectArcSeekbar seekbar) {
                EqualizerPrefs.setVirtualStrength(EffectAdjustTenActivity.this, seekbar.getProgress());
                if (EqState.presetIndex >= 0) {
                    EqState.setPresetIndex(-1);
                    EqualizerPrefs.setPresetIndex(EffectAdjustTenActivity.this, -1);
                }
            }
        });
    }

    /**
     * Builds the preset popup only once, as wide as presetText and 280 dp tall. Later preset
     * changes reach it through setPresets rather than a rebuild.
     */
    public final void showPresetPopup() {
        if (presetPopup != null) return;
        int popupWidth = DisplayUtils.dpToPx(this, 0);
        int popupHeight = DisplayUtils.dpToPx(this, 280);
        presetPopup = new PresetPopupMenu(this, presetText.getWidth() - popupWidth, popupHeight, presets);
        presetPopup.setOnItemSelectedListener(new PresetPopupMenu.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                // In custom mode the first item opens the save dialog
                if (presetText.getText().toString().equals("Custom")) {
                    if (position == 0) {
                        showSavePresetDialog();
                        return;
                    } else {
                        position = position - 1;
                    }
                }

                // Levels missing from the preset's JSON become 0, as in updateSelectedPreset.
                presetText.setText(presets.get(position).getName());
                int[] levels = new int[10];
                Arrays.fill(levels, 0);
                try {
                    JSONArray jsonArray = new JSONArray(presets.get(position).getLevels());
                    for (int t = 0; t < jsonArray.length(); t++) {
                        levels[t] = jsonArray.getInt(t);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The old levels go to the adapter as previous before the new array is set.
                // bandLevels is then replaced by the new array, saved and applied to the service;
                // unlike a band drag, this happens even while the effect is switched off.
                bandAdapter.setPreviousLevels(bandLevels);
                bandAdapter.setBandLevels(levels);
                bandLevels = levels;

                saveEqualizer();

                if (MusicService.getInstance() != null) {
                    MusicService.getInstance().setBandLevels(levels);
                }

                if (EqState.presetIndex >= 0) {
                    EqState.setPresetIndex(-1);
                    EqualizerPrefs.setPresetIndex(EffectAdjustTenActivity.this, -1);
                }
            }

            @Override
            public void onItemEdit(int position) {
                if (presetText.getText().toString().equals("Custom")) {
                    // In custom mode row 0 is the save row, which has nothing to edit.
                    if (position == 0) {
                        return;
                    } else {
                        position = position - 1;
                    }
                }
                showEditPresetDialog(position);
            }
        });
    }

    /**
     * Paired with the unregister in onDestroy. It runs after the views exist because the receiver
     * calls refreshSwitchState.
     */
    public final void registerEqReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.kuxun.equalizer.or.musicplayer.eq.status");
        // Another app sends this broadcast, so the receiver is exported; from API 33 that must be said.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(eqStatusReceiver, intentFilter, RECEIVER_EXPORTED);
        } else {
            registerReceiver(eqStatusReceiver, intentFilter);
        }
    }

    /**
     * Built only once, like the preset popup, as wide as reverbText and wrapping its content
     * height.
     */
    public final void showReverbPopup() {
        if (reverbPopup != null) return;

        reverbPopup = new PresetPopupMenu(this,
                reverbText.getWidth() - DisplayUtils.dpToPx(this, 0),
                ViewGroup.LayoutParams.WRAP_CONTENT,
                reverbs);

        reverbPopup.setOnItemSelectedListener(new PresetPopupMenu.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                reverbText.setText(reverbs.get(position).getName());
                // The position is stored as the reverb index that initData restores. The service
                // receives the entry's id, which equals that position because initData assigned
                // ids by index.
                EqualizerPrefs.setReverbIndex(EffectAdjustTenActivity.this, position);

                if (MusicService.getInstance() != null) {
                    MusicService.getInstance().setReverb(reverbs.get(position).getId());
                }

                if (EqState.presetIndex >= 0) {
                    EqState.setPresetIndex(-1);
                    EqualizerPrefs.setPresetIndex(EffectAdjustTenActivity.this, -1);
                }
            }

            @Override
            public void onItemEdit(int position) {

            }
        });
    }
}

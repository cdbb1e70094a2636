/*
 * Shows and edits a five-band equalizer with bass, virtualizer and reverb controls, keeping the
 * screen, stored preferences and the running MusicService in step. onCreate builds the views,
 * loads saved presets and levels into them, and only then attaches listeners, so loading fires no
 * change callbacks. User edits update the in-memory bandLevels array and push each change to the
 * service when it exists. bandLevels is written to preferences and the service on pause, destroy,
 * switch toggles and preset picks. The preset label is recomputed by matching bandLevels against
 * stored presets, and popups built on first use let the user pick, save, rename or delete presets
 * and choose a reverb room.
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

import eq.EqualizerPrefs;
import unnamed.EqPreset;
import unnamed.PresetDatabase;
import unnamed.EqState;
import com.fenvaro.musicplayer5.service.MusicService;
import unnamed.BandAdapter;
import unnamed.PresetPopupMenu;
import unnamed.AdManager;
import app.util2.DisplayUtils;
import unnamed.StatusBarUtils;
import unnamed.ColorResources;
import unnamed.DrawableResources;
import unnamed.IdResources;
import unnamed.LayoutResources;
import unnamed.StringArrays;

public class EffectAdjustActivity extends AppCompatActivity {

    /**
     * Column labels for the bands; the hard-coded 5 columns, 5 chart points and 5-entry level
     * arrays below all assume this count.
     */
    public static final String[] bandFrequencies = {"60", "230", "910", "3.6k", "14k"};

    public ImageView backView;
    public ImageView switchView;
    public EffectChartView chartView;
    public TextView presetText;
    public TextView reverbText;
    public EffectArcSeekbar bassSeekbar;
    public EffectArcSeekbar virtualSeekbar;
    public RecyclerView recyclerView;
    public BandAdapter effectAdapter;
    public PresetPopupMenu presetPopup;
    public PresetPopupMenu reverbPopup;

    /**
     * Current level of each band, indexed by band position, in seekbar progress minus 1500;
     * picking a preset replaces the whole array rather than copying into it.
     */
    public int[] bandLevels;
    public Vibrator vibrator;

    /**
     * Stored presets in database order; popup positions and edit dialogs index into this list, so
     * every add, rename or removal is followed by presetPopup.setPresets.
     */
    public List<EqPreset> presets;
    /**
     * Reverb rooms built from a string array, each with an id equal to its index, so the saved
     * reverb index and the id sent to the service coincide.
     */
    public List<EqPreset> reverbPresets;

    /**
     * Turns the local equalizer off and refreshes the controls when the status broadcast carries
     * isOpenEq as true; a missing extra counts as false and changes nothing. The service is not
     * told here.
     */
    public BroadcastReceiver statusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.kuxun.equalizer.or.musicplayer.eq.status".equals(intent.getAction())
                    && intent.getBooleanExtra("isOpenEq", false)) {
                EqState.setEnabled(false);
                updateSwitchState();
            }
        }
    };

    public FrameLayout adLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The status bar is styled before super.onCreate and before the layout is set.
        StatusBarUtils.applyStatusBar(this, StatusBarUtils.resolveColor(getResources().getColor(ColorResources.effect_textcolor)));
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.activity_effect_adjust);
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // initViews must run before loadData, which fills the adapter and seekbars it creates;
        // loadData runs before setListeners, so its setProgress calls reach no listener and send
        // nothing to the service.
        initViews();
        loadData();
        setListeners();
        registerStatusReceiver();
    }

    public final void initViews() {
        backView = findViewById(IdResources.iv_back);
        switchView = findViewById(IdResources.iv_switch);
        chartView = findViewById(IdResources.chartView);
        // One chart point per band; onBandChanged addresses them as position + 1.
        chartView.setPointNum(5);
        presetText = findViewById(IdResources.tv_preset);
        reverbText = findViewById(IdResources.tv_reverb);
        bassSeekbar = findViewById(IdResources.bassSeekbar);
        virtualSeekbar = findViewById(IdResources.virtualSeekbar);
        recyclerView = findViewById(IdResources.recyclerview);
        effectAdapter = new BandAdapter(this, bandFrequencies);
        // Five columns put all bands in one row, and a view cache of five holds every band view.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 5));
        recyclerView.setItemViewCacheSize(5);
        recyclerView.setAdapter(effectAdapter);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setScrollBarSize(DisplayUtils.dpToPx(this, 0));
        recyclerView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_INSET);

        adLayout = findViewById(IdResources.ad_layout);
        // The banner is released again in onDestroy.
        AdManager.loadBanner(this, adLayout);
    }

    public final void loadData() {
        presets = new ArrayList<>();
        PresetDatabase db = new PresetDatabase(this);
        presets.addAll(db.queryAll());

        reverbPresets = new ArrayList<>();
        String[] roomNames = getResources().getStringArray(StringArrays.room_name);
        for (int i = 0; i < roomNames.length; i++) {
            EqPreset preset = new EqPreset();
            preset.setId(i);
            preset.setName(roomNames[i]);
            reverbPresets.add(preset);
        }

        bandLevels = EqualizerPrefs.loadBandLevels(this);
        effectAdapter.setBandLevels(bandLevels);

        float bassStrength = EqualizerPrefs.getBassStrength(this);
        // Stored strengths are floats truncated to int for the arc seekbars, so 512.9 becomes 512.
        bassSeekbar.setProgress((int) bassStrength, true);
        float virtualStrength = EqualizerPrefs.getVirtualStrength(this);
        virtualSeekbar.setProgress((int) virtualStrength, true);

        int reverbIndex = EqualizerPrefs.getReverbIndex(this);
        // A saved index outside the room list, such as -1 or one past the end, leaves the label as
        // laid out.
        if (reverbIndex >= 0 && reverbIndex < reverbPresets.size()) {
            reverbText.setText(reverbPresets.get(reverbIndex).getName());
        }

        // The label is computed after bandLevels is loaded because it compares against it; the
        // switch state goes last so every control reflects the enabled flag.
        updatePresetLabel();
        updateSwitchState();
    }

    public final void setListeners() {
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        switchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the shared flag, tells the service if it runs, refreshes the controls and
                // saves bandLevels.
                boolean enabled = !EqState.enabled;
                EqState.setEnabled(enabled);
                if (MusicService.getInstance() != null) {
                    MusicService.getInstance().setEnabled(enabled);
                }
                // The adapter gets the current levels as its previous levels before
                // updateSwitchState passes them again with the new flag.
                effectAdapter.setPreviousLevels(bandLevels);
                updateSwitchState();
                persistBandLevels();
            }
        });

        presetText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is built on the first click, when presetText has a measured width; its
                // save entry shows only while the label reads Custom.
                showPresetPopup();
                if (presetPopup != null) {
                    if (presetText.getText().toString().equals("Custom")) {
                        presetPopup.setShowSaveItem(true);
                    } else {
                        presetPopup.setShowSaveItem(false);
                    }
                    presetPopup.show(v);
                }
            }
        });

        reverbText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showReverbPopup();
                if (reverbPopup != null) {
                    reverbPopup.show(v);
                }
            }
        });

        effectAdapter.setOnBandChangeListener(new BandAdapter.OnBandChangeListener() {
            @Override
            public void onBandTouched(EffectVerticalSeekbar verticalSeekbar, int position) {
                // Touching any band sets the stored preset selection to -1 in both EqState and
                // preferences, whether or not the level then changes; the bass, virtualizer and
                // reverb handlers do the same.
                if (EqState.presetIndex >= 0) {
                    EqState.setPresetIndex(-1);
                    EqualizerPrefs.setPresetIndex(EffectAdjustActivity.this, -1);
                }
            }

            @Override
            public void onBandChanged(EffectVerticalSeekbar verticalSeekbar, int progress, boolean fromUser, int position) {
                // progress is offset by 1500 so that the middle of the bar is level 0
                int level = progress - 1500;
                // Integer division truncates toward zero: progress 1800 gives level 300, steps 3
                // and label +3, while 1450 gives level -50, steps 0 and label 0. The chart point
                // gets progress / 30, which is 60 for 1800.
                int steps = level / 100;
                String label = steps > 0 ? "+" + steps : String.valueOf(steps);
                verticalSeekbar.setValue(label);
                chartView.setPointValue(position + 1, progress / 30);
                // Only user drags while enabled change bandLevels and the service; other updates
                // just redraw the label and chart. The array is saved later by persistBandLevels,
                // not here.
                if (EqState.enabled && fromUser) {
                    bandLevels[position] = level;
                    updatePresetLabel();
                    if (MusicService.getInstance() != null) {
                        MusicService.getInstance().setBandLevel((short) position, (short) level);
                    }
                    // Pattern {0, 15} with repeat -1 buzzes once for 15 ms with no delay.
                    vibrator.vibrate(new long[]{0, 15}, -1);

                }
            }
        });

        bassSeekbar.setOnProgressChangedListener(new EffectArcSeekbar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(int progress, boolean fromUser) {
                // Strength goes to the service on every user move while enabled, but reaches
                // preferences only when the touch ends.
                if (EqState.enabled && fromUser) {
                    if (MusicService.getInstance() != null) {
                        MusicService.getInstance().setBassStrength(progress);
                    }
                    vibrator.vibrate(new long[]{0, 15}, -1);
                }
            }

            @Override
            public void onStopTrackingTouch(EffectArcSeekbar s) {
                // Saved whatever the enabled flag, then the preset selection is cleared as for the
                // bands.
                EqualizerPrefs.setBassStrength(EffectAdjustActivity.this, s.getProgress());
                if (EqState.presetIndex >= 0) {
                    EqState.setPresetIndex(-1);
                    EqualizerPrefs.setPresetIndex(EffectAdjustActivity.this, -1);
                }
            }
        });

        virtualSeekbar.setOnProgressChangedListener(new EffectArcSeekbar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(int progress, boolean fromUser) {
                if (EqState.enabled && fromUser) {
                    if (MusicService.getInstance() != null) {
                        MusicService.getInstance().setVirtualStrength(progress);
                    }
                    vibrator.vibrate(new long[]{0, 15}, -1);
                }
            }

            @Override
            public void onStopTrackingTouch(EffectArcSeekbar s) {
                // Same save-on-release and preset clearing as the bass bar.
                EqualizerPrefs.setVirtualStrength(EffectAdjustActivity.this, s.getProgress());
                if (EqState.presetIndex >= 0) {
                    EqState.setPresetIndex(-1);
                    EqualizerPrefs.setPresetIndex(EffectAdjustActivity.this, -1);
                }
            }
        });
    }

    /**
     * Mirrors EqState.enabled onto the switch icon and every control; the adapter also receives
     * bandLevels, so that array must be set before the first call.
     */
    public final void updateSwitchState() {
        boolean enabled = EqState.enabled;
        switchView.setImageResource(enabled ?
                DrawableResources.sound_effect_icon03_switch_on :
                DrawableResources.sound_effect_icon03_switch_off);
        bassSeekbar.setEnabled(enabled);
        virtualSeekbar.setEnabled(enabled);
        presetText.setEnabled(enabled);
        reverbText.setEnabled(enabled);
        effectAdapter.setEnabled(enabled, bandLevels);

    }

    /**
     * Shows the name of the first preset whose five levels equal bandLevels after dividing each by
     * 100, or Custom if none match; a null or empty list leaves the label as it is. Truncation
     * makes 250 and 299 both 2 and thus equal, while -150 and 150 stay apart as -1 and 1.
     */
    public final void updatePresetLabel() {
        if (presets == null || presets.size() <= 0) {
            return;
        }
        boolean isCustom = true;
        // position follows the loop index so that, after the break on a match, it names the
        // matching preset.
        int position = 0;
        for (int i = 0; i < presets.size(); i++) {
            position = i;
            // Entries absent from the stored JSON, or all of them if it fails to parse, count as
            // 0.
            int[] arrs = new int[5];
            Arrays.fill(arrs, 0);
            try {
                JSONArray jsonArray = new JSONArray(presets.get(i).getLevels());
                for (int j = 0; j < jsonArray.length(); j++) {
                    arrs[j] = jsonArray.getInt(j);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The inner loop stops at the first differing band; reaching j == 4 means all five
            // matched.
            for (int j = 0; j < 5; j++) {
                if (bandLevels[j] / 100 != arrs[j] / 100) {
                    break;
                } else if (j == 4) {
                    isCustom = false;
                }
            }
            if (!isCustom) {
                break;
            }
        }
        if (!isCustom) {
            presetText.setText(presets.get(position).getName());
        } else {
            presetText.setText("Custom");
        }
    }

    /**
     * Saves bandLevels as a new preset. The trimmed name must be non-empty, shorter than 80
     * characters (79 passes, 80 fails) and unlike every trimmed stored name, compared
     * case-sensitively; each rejection shows a toast and keeps the dialog open.
     */
    public final void openSavePresetDialog() {
        View view = LayoutInflater.from(this).inflate(LayoutResources.effect_save_preset, null);
        EditText editText = view.findViewById(IdResources.et_name);
        TextView cancel = view.findViewById(IdResources.tv_cancel);
        TextView save = view.findViewById(IdResources.tv_save);
        final AlertDialog dialog = new AlertDialog.Builder(EffectAdjustActivity.this).create();
        // The custom view is set after show, and clearing FLAG_ALT_FOCUSABLE_IM lets the EditText
        // raise the soft keyboard.
        dialog.show();
        dialog.setContentView(view);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.setCanceledOnTouchOutside(false);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = editText.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    Toast.makeText(getApplicationContext(), "The equalizer preset name can not be null.", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (name.length() >= 80) {
                    Toast.makeText(getApplicationContext(), "The equalizer preset name can not more then 80 words.", Toast.LENGTH_SHORT).show();
                    return;
                }

                for (int i = 0; i < presets.size(); i++) {
                    if (presets.get(i).getName().trim().equals(name)) {
                        Toast.makeText(getApplicationContext(), "The equalizer preset name already exists!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                EqPreset preset = new EqPreset();
                preset.setName(name);
                // Levels are stored as a JSON array string such as [300,-200,0,0,100], the form
                // updatePresetLabel and the preset picker parse.
                JSONArray arr = new JSONArray();
                for (int lvl : bandLevels) {
                    arr.put(lvl);
                }
                preset.setLevels(arr.toString());
                PresetDatabase db = new PresetDatabase(EffectAdjustActivity.this);
                int r = db.insert(preset);
                // A negative insert result counts as failure; any other value becomes the preset's
                // id, and the list, popup and label then name the new preset.
                if (r < 0) {
                    Toast.makeText(getApplicationContext(), "Fail", Toast.LENGTH_SHORT).show();
                } else {
                    preset.setId(r);
                    presets.add(preset);
                    presetPopup.setPresets(presets);
                    presetText.setText(name);
                    Toast.makeText(getApplicationContext(), "Success", Toast.LENGTH_SHORT).show();
                }
                // The dialog closes after the insert whether it failed or not.
                dialog.dismiss();
            }
        });
    }

    /**
     * Renames or deletes the preset at position, an index into presets already shifted past the
     * save entry by onItemEdit.
     */
    public final void openEditPresetDialog(int position) {
        View view = LayoutInflater.from(this).inflate(LayoutResources.effect_edit_preset, null);
        EditText editText = view.findViewById(IdResources.et_name);
        TextView cancel = view.findViewById(IdResources.tv_cancel);
        TextView save = view.findViewById(IdResources.tv_save);
        TextView delete = view.findViewById(IdResources.tv_delete);
        editText.setText(presets.get(position).getName());
        final AlertDialog dialog = new AlertDialog.Builder(EffectAdjustActivity.this).create();
        dialog.show();
        dialog.setContentView(view);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.setCanceledOnTouchOutside(false);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row is deleted by id and the label reset if it showed this name, both before
                // the entry leaves the list, since both read it.
                PresetDatabase db = new PresetDatabase(EffectAdjustActivity.this);
                db.delete(presets.get(position).getId());
                if (presetText.getText().toString().equals(presets.get(position).getName())) {
                    presetText.setText("Custom");
                }
                presets.remove(position);
                presetPopup.setPresets(presets);
                Toast.makeText(getApplicationContext(), "Success", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = editText.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    Toast.makeText(getApplicationContext(), "The equalizer preset name can not be null.", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (name.length() >= 80) {
                    Toast.makeText(getApplicationContext(), "The equalizer preset name can not more then 80 words.", Toast.LENGTH_SHORT).show();
                    return;
                }

                for (int i = 0; i < presets.size(); i++) {
                    // The preset being renamed is not a clash with itself, so keeping its name is no error.
                    if (i != position && presets.get(i).getName().trim().equals(name)) {
                        Toast.makeText(getApplicationContext(), "The equalizer preset name already exists!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                // The label follows the rename only when it showed the old name; then the
                // database, the list entry and the popup are updated.
                if (presetText.getText().toString().equals(presets.get(position).getName())) {
                    presetText.setText(name);
                }
                PresetDatabase db = new PresetDatabase(EffectAdjustActivity.this);
                db.updateName(presets.get(position).getId(), name);
                presets.get(position).setName(name);
                presetPopup.setPresets(presets);
                Toast.makeText(getApplicationContext(), "Success", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        });
    }

    /**
     * Builds the preset popup once, 280 dp tall and as wide as the label; later calls return at
     * once, so its list changes only through setPresets.
     */
    public final void showPresetPopup() {
        if (presetPopup != null) return;
        presetPopup = new PresetPopupMenu(this, presetText.getWidth() - DisplayUtils.dpToPx(this, 0), DisplayUtils.dpToPx(this, 280), presets);
        presetPopup.setOnItemSelectedListener(new PresetPopupMenu.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                // while "Custom" is shown, the first item is the save entry
                if (presetText.getText().toString().equals("Custom")) {
                    if (position == 0) {
                        openSavePresetDialog();
                        return;
                    }
                    // With Custom shown, item 3 maps to presets index 2; otherwise the item
                    // position is the index as it stands.
                    position--;
                }
                presetText.setText(presets.get(position).getName());
                int[] arrs = new int[5];
                Arrays.fill(arrs, 0);
                try {
                    JSONArray jsonArray = new JSONArray(presets.get(position).getLevels());
                    for (int i = 0; i < jsonArray.length(); i++) {
                        arrs[i] = jsonArray.getInt(i);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The old array goes to the adapter as its previous levels before the parsed one
                // is shown; bandLevels then becomes the parsed array, which is saved and sent to
                // the service.
                effectAdapter.setPreviousLevels(bandLevels);
                effectAdapter.setBandLevels(arrs);
                bandLevels = arrs;
                persistBandLevels();
                if (MusicService.getInstance() != null) {
                    MusicService.getInstance().setBandLevels(arrs);
                }

                if (EqState.presetIndex >= 0) {
                    EqState.setPresetIndex(-1);
                    EqualizerPrefs.setPresetIndex(EffectAdjustActivity.this, -1);
                }

            }

            @Override
            public void onItemEdit(int position) {
                if (presetText.getText().toString().equals("Custom")) {
                    if (position == 0) {
                        // The save entry has no edit action.
                        return;
                    }
                    position--;
                }
                openEditPresetDialog(position);
            }
        });
    }

    /**
     * Builds the reverb popup once with wrap-content height; picking a room shows its name, saves
     * its list position and sends its id to the service.
     */
    public final void showReverbPopup() {
        if (reverbPopup != null) return;
        reverbPopup = new PresetPopupMenu(this, reverbText.getWidth() - DisplayUtils.dpToPx(this, 0), ViewGroup.LayoutParams.WRAP_CONTENT, reverbPresets);
        reverbPopup.setOnItemSelectedListener(new PresetPopupMenu.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                reverbText.setText(reverbPresets.get(position).getName());
                EqualizerPrefs.setReverbIndex(EffectAdjustActivity.this, position);
                if (MusicService.getInstance() != null) {
                    MusicService.getInstance().setReverb(reverbPresets.get(position).getId() );
                }
                if (EqState.presetIndex >= 0) {
                    EqState.setPresetIndex(-1);
                    EqualizerPrefs.setPresetIndex(EffectAdjustActivity.this, -1);
                }
            }

            @Override
            public void onItemEdit(int position) {
            }
        });
    }

    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    public final void registerStatusReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.kuxun.equalizer.or.musicplayer.eq.status");
        // Another app sends this broadcast, so the receiver is exported; from API 33 that must be said.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(statusReceiver, filter, RECEIVER_EXPORTED);
        } else {
            registerReceiver(statusReceiver, filter);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The banner is released and its container emptied and dropped.
        AdManager.destroyBanner();
        if (adLayout != null) {
            adLayout.removeAllViews();
            adLayout = null;
        }
        // A failed unregister is logged rather than thrown, so the save below still runs.
        try {
            unregisterReceiver(statusReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        persistBandLevels();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Band drags change bandLevels only in memory, so leaving the screen is where they get
        // stored.
        persistBandLevels();
    }

    /**
     * Writes bandLevels to preferences and, when the service is running, to the service too;
     * onPause, onDestroy, switch toggles and preset picks call it.
     */
    public final void persistBandLevels() {
        EqualizerPrefs.saveBandLevels(this, bandLevels);
        if (MusicService.getInstance() != null) {
            MusicService.getInstance().saveBandLevels(bandLevels);
        }
    }
}

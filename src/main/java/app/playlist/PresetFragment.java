/*
 * Shows equalizer presets in a dialog-style list and reports choices back through PresetCallback.
 * The host calls setPresets before the view is built. That call stores the list and finds the
 * first preset whose bands equal the current equalizer values, and initViews uses that index to
 * mark the adapter row and to hide the save button. Applying an item keeps the dialog open, marks
 * the row and hides save; save and delete dismiss the dialog before calling back.
 */
package app.playlist;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.musicplayer5.ui.view.SearchToolbar;
import com.ralvoza.equalizerplayer.R;

import java.util.Arrays;
import java.util.List;

import app.equalizer.PresetItem;
import app.music.ui.PresetAdapter;
import app.ui.base.LayoutFragment;

public class PresetFragment extends LayoutFragment {

    private SearchToolbar toolbar;
    private RecyclerView recyclerView;

    private List<PresetItem> presets;
    private PresetAdapter adapter;

    /**
     * -1 means the current equalizer values match no preset, which is the only case where save is
     * shown.
     */
    private int selectedIndex = -1;

    private PresetCallback callback;

    public static PresetFragment newInstance() {
        PresetFragment fragment = new PresetFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_preset;
    }

    @Override
    public void initViews(View rootView) {
        toolbar = rootView.findViewById(R.id.toolbar);
        recyclerView = rootView.findViewById(R.id.rv_preset);

        toolbar.setMenuBtn1(R.drawable.home_icon_save);
        // The save button is only offered when the current bands match no preset
        toolbar.setMenuBtn1Visibility(selectedIndex >= 0 ? View.GONE : View.VISIBLE);
        adapter = new PresetAdapter(getActivity());
        // presets is null if setPresets was never called or was given null, and is passed to the
        // adapter as-is.
        adapter.setItems(presets);
        adapter.setSelectedIndex(selectedIndex);
        recyclerView.setAdapter(adapter);
        setupListeners();
    }

    private void setupListeners() {
        toolbar.setOnToolbarListener(new SearchToolbar.OnToolbarListener() {

            @Override
            public void onBack() {

                dismiss();
            }


            @Override
            public void onMenuBtn1Click(View v) {
                dismiss();
                if (callback != null) callback.onSaveClick();
            }
        });

        adapter.setItemListener(new PresetAdapter.ItemListener() {
            @Override
            public void onItemApplied(int position) {
                adapter.setSelectedIndex(position);
                // Once a preset is applied the bands match it, so save is hidden without
                // re-running the match.
                toolbar.setMenuBtn1Visibility(View.GONE);
                if (callback != null) callback.onItemApplied(position);
            }

            @Override
            public void onItemDelete(int position) {
                dismiss();
                if (callback != null) callback.onItemDelete(position);
            }
        });
    }

    @Override
    protected boolean isDialogStyle() {
        return true;
    }

    /**
     * A null list is ignored and keeps the previous state. Otherwise the first exact match wins:
     * values {3,0,0,0,3} against presets with bands {0,0,0,0,0} and {3,0,0,0,3} give selectedIndex
     * 1. Arrays.equals needs the same length and order, and null values match only a preset whose
     * bands are null. If called after initViews, only the fields change, not the adapter or the
     * save button.
     */
    public void setPresets(List<PresetItem> presets, int[] equalizerValues) {
        if (presets == null) {
            return;
        }
        this.presets = presets;
        selectedIndex = -1;
        for (int i = 0; i < presets.size(); i++) {
            if (Arrays.equals(equalizerValues, presets.get(i).getBands())) {
                selectedIndex = i;
                break;
            }
        }
    }

    public void setCallback(PresetCallback callback) {
        this.callback = callback;
    }

    /**
     * Positions are indices into the list passed to setPresets.
     */
    public interface PresetCallback {
        void onSaveClick();

        void onItemApplied(int position);

        void onItemDelete(int position);
    }
}

/*
 * Shows two TempoSeekBars for adjusting playback speed and pitch, and keeps them in step with
 * PlaybackSettings, a shared TempoViewModel and the hosting activity. initViews runs initData
 * before initListeners. The bars are first positioned from the stored factors while no listener is
 * attached. Then the activity-scoped view model is created, and its LiveData drive the two labels.
 * Once listeners are attached, each progress change updates the view model and, for drags,
 * notifies the host live. The final value is written to PlaybackSettings only when the finger
 * lifts.
 */
package com.fenvaro.musicbase.tempo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.ui.base.BindingFragment;
import databinding.TempoBinding;
import res.StringRes;
import playback.PlaybackSettings;
import playback.TempoHost;

import java.util.Locale;

public class TempoFragment extends BindingFragment<TempoBinding> {
    /**
     * Set in onAttach only when the activity implements TempoHost; it stays null otherwise, so
     * every use checks it first.
     */
    private TempoHost host;
    private TempoViewModel viewModel;

    public static TempoFragment newInstance() {
        return new TempoFragment();
    }

    private void initData() {
        float speedFactor = PlaybackSettings.getInstance().speed;
        float pitchFactor = PlaybackSettings.getInstance().pitch;
        // Seek bar progress maps to a factor in 0.1 steps starting at 0.5
        int speedProgress = Math.round((speedFactor - 0.5f) * 10f);
        // For example, a stored speed of 1.0 gives round(0.5 * 10) = 5. This runs before
        // initListeners, so no seek listener fires yet and viewModel is not needed at this point.
        binding.speedSeekBar.setProgress(speedProgress);
        int pitchProgress = Math.round((pitchFactor - 0.5f) * 10f);
        binding.pitchSeekBar.setProgress(pitchProgress);

        // Scoped to the activity, so the instance is shared with anything else using that
        // activity's provider. The factory's starting values are used only when no instance exists
        // yet.
        viewModel = new ViewModelProvider(requireActivity(),
            new TempoViewModel.TempoViewModelFactory(speedFactor, pitchFactor))
            .get(TempoViewModel.class);
        // Observing with the view lifecycle stops label updates once the fragment's view is
        // destroyed.
        viewModel.getSpeed().observe(getViewLifecycleOwner(), new Observer<Float>() {
            @Override
            public void onChanged(Float speedFactor) {
                updateSpeedText(speedFactor);
            }
        });
        viewModel.getPitch().observe(getViewLifecycleOwner(), new Observer<Float>() {
            @Override
            public void onChanged(Float pitchFactor) {
                updatePitchText(pitchFactor);
            }
        });

        if (getArguments() != null) {
            // The value -1 marks a missing argument, in which case the layout keeps its own
            // background.
            final int bgRes = getArguments().getInt("bgRes", -1);
            if (bgRes != -1) {
                binding.backgroundLayout.setBackgroundResource(bgRes);
            }
        }
    }

    private void initListeners() {
        binding.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View
                                    v) {
                dismiss();
            }
        });
        binding.speedSeekBar.setOnSeekBarChangeListener(new TempoSeekBar.OnTempoSeekListener() {

            @Override
            public void onStartTrackingTouch(TempoSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(TempoSeekBar seekBar) {
                // Inverse of the mapping in initData: progress 15 becomes 1.5 + 0.5 = 2.0. The
                // value is persisted only on release, not on every step of the drag.
                final float speedFactor = (seekBar.getProgress() * 1f / 10f) + 0.5f;
                PlaybackSettings.getInstance().setSpeed(getActivity(), speedFactor);
            }

            @Override
            public void onProgressChanged(TempoSeekBar seekBar, int progress, boolean fromUser) {
                final float speedFactor = (progress * 1f / 10f) + 0.5f;
                // The label updates for every change, programmatic or not, while the host hears
                // only about changes made by the user's drag.
                viewModel.getSpeed().setValue(speedFactor);
                if (fromUser) {
                    if (host != null) {
                        host.onSpeedChanged(speedFactor);
                    }
                }
            }
        });
        binding.pitchSeekBar.setOnSeekBarChangeListener(new TempoSeekBar.OnTempoSeekListener() {
            @Override
            public void onStartTrackingTouch(TempoSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(TempoSeekBar seekBar) {
                final float pitchFactor = (seekBar.getProgress() * 1f / 10f) + 0.5f;
                PlaybackSettings.getInstance().setPitch(getActivity(), pitchFactor);
            }

            @Override
            public void onProgressChanged(TempoSeekBar seekBar, int progress, boolean fromUser) {
                // Same 0.1-per-step mapping as speed, so progress 5 gives a pitch factor of 1.0.
                final float pitchFactor = (progress * 1f / 10f) + 0.5f;
                viewModel.getPitch().setValue(pitchFactor);
                if (fromUser) {
                    if (host != null) {
                        host.onPitchChanged(pitchFactor);
                    }
                }
            }
        });
    }

    private void updateSpeedText(float speedFactor) {
        // Locale.ENGLISH fixes the decimal point whatever the device locale, so 1.5 renders as
        // 1.5X.
        String speed = getString(StringRes.speed) + " : " + String
            .format(Locale.ENGLISH, "%.1fX", speedFactor);
        binding.speedText.setText(speed);
    }

    private void updatePitchText(float pitchFactor) {
        String adjustingPitch = getString(StringRes.pitch) + " : " + String
            .format(Locale.ENGLISH, "%.1f", pitchFactor);
        binding.pitchText.setText(adjustingPitch);
    }

    @Override
    protected void initViews(View
                                 view) {
        initData();
        initListeners();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof TempoHost) {
            host = (TempoHost) context;
        }
    }


    @Override
    public TempoBinding inflateBinding(LayoutInflater inflater, ViewGroup container) {
        // The root is not attached here; the caller that receives the binding places it.
        return TempoBinding.inflate(inflater, container, false);
    }
}

/*
 * RecyclerView adapter that creates one EffectVerticalSeekbar per label. It keeps the bound bars
 * in an array indexed by band, so level changes can be animated outside onBindViewHolder.
 * setBandLevels and setEnabled both store new levels and run a 300 ms animation to each band's
 * target. The animation starts from the previous levels, or from the targets themselves when none
 * were given. User drags go to the listener with the band position.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.musicaudioeffect.view.EffectVerticalSeekbar;
import com.ralvoza.equalizerplayer.R;

/**
 * The band sliders of the equalizer screens, one per frequency label. A level is in millibels, so
 * a bar shows it at progress level + 1500. While the equalizer is off the bars rest at the centre;
 * a change of levels or state moves them from the previous levels.
 */
public class BandAdapter extends RecyclerView.Adapter<BandAdapter.Holder> {

    public interface OnBandChangeListener {
        /** The user's touch on a band ended. */
        void onBandTouched(EffectVerticalSeekbar verticalSeekbar, int position);

        void onBandChanged(EffectVerticalSeekbar verticalSeekbar, int progress, boolean fromUser, int position);
    }

    /**
     * Level 0 sits mid-bar; a level of -600 shows at CENTRE - 600.
     */
    private static final int CENTRE = EffectVerticalSeekbar.MAX / 2;

    private final Context context;
    private final String[] labels;
    /**
     * Filled in onBindViewHolder. Slots stay null until their row is bound, which is why the loops
     * skip nulls.
     */
    private final EffectVerticalSeekbar[] bars;
    /**
     * Held by reference, so changes the caller makes to the array show on the next animation
     * frame; it needs one entry per label.
     */
    private int[] levels;
    /**
     * Copied when set and never updated by moveBars, so every animation starts from the same
     * levels until setPreviousLevels is called again.
     */
    private int[] previousLevels;
    private boolean enabled = true;
    private ValueAnimator animator;
    private OnBandChangeListener listener;

    public BandAdapter(Context context, String[] labels) {
        this.context = context;
        this.labels = labels;
        this.bars = new EffectVerticalSeekbar[labels.length];
    }

    public void setOnBandChangeListener(OnBandChangeListener listener) {
        this.listener = listener;
    }

    public void setPreviousLevels(int[] levels) {
        // A null argument clears the start point, so later moves snap instead of sliding.
        previousLevels = levels == null ? null : levels.clone();
    }

    public void setBandLevels(int[] levels) {
        this.levels = levels;
        moveBars();
    }

    public void setEnabled(boolean enabled, int[] levels) {
        this.enabled = enabled;
        this.levels = levels;
        for (EffectVerticalSeekbar bar : bars) {
            if (bar != null) {
                bar.setEnabled(enabled);
            }
        }
        moveBars();
    }

    private int target(int band) {
        // Disabled, or with no levels yet, every bar targets CENTRE, the flat position.
        return enabled && levels != null ? levels[band] + CENTRE : CENTRE;
    }

    private void moveBars() {
        if (animator != null) {
            // Cancelling the running animation stops two animators from writing to the same bars.
            animator.cancel();
        }
        final int[] from = new int[bars.length];
        for (int i = 0; i < bars.length; i++) {
            // Without previous levels the start equals the target, so the bars are set once
            // without visible motion; previousLevels needs one entry per label.
            from[i] = previousLevels != null ? previousLevels[i] + CENTRE : target(i);
        }
        animator = ValueAnimator.ofFloat(0f, 1f).setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = animation.getAnimatedFraction();
                for (int i = 0; i < bars.length; i++) {
                    if (bars[i] != null) {
                        // Linear blend, with the target read again on each frame: from 1000 to
                        // 1600 at fraction 0.25 gives 1150.
                        bars[i].setProgress(Math.round(from[i] + (target(i) - from[i]) * f));
                    }
                }
            }
        });
        animator.start();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.effect_band_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, final int position) {
        // Recording the bar here lets moveBars reach rows that are on screen.
        bars[position] = holder.seekbar;
        holder.freq.setText(labels[position]);
        holder.seekbar.setEnabled(enabled);
        holder.seekbar.setOnSeekChangeListener(new EffectVerticalSeekbar.OnSeekChangeListener() {
            @Override
            public void onProgressChanged(EffectVerticalSeekbar seekbar, int progress, boolean fromUser) {
                if (listener != null) {
                    // The band index is captured at bind time and passed back with every change.
                    listener.onBandChanged(seekbar, progress, fromUser, position);
                }
            }

            @Override
            public void onStopTrackingTouch(EffectVerticalSeekbar seekbar) {
                if (listener != null) {
                    listener.onBandTouched(seekbar, position);
                }
            }
        });
        // Sets the current target without animation, so a newly bound row shows the current levels
        // at once.
        holder.seekbar.setProgress(target(position));
    }

    @Override
    public int getItemCount() {
        // One row per label; the arrays of levels must be at least this long.
        return labels.length;
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final EffectVerticalSeekbar seekbar;
        final TextView freq;

        Holder(View itemView) {
            super(itemView);
            seekbar = itemView.findViewById(R.id.band_seekbar);
            freq = itemView.findViewById(R.id.band_freq);
        }
    }
}

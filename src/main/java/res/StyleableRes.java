/*
 * Re-exposes generated styleable resource ids under short names.
 */
package res;

import com.ralvoza.equalizerplayer.R;

/**
 * The custom views' attribute sets, under the names the views read them by.
 */
public final class StyleableRes {
    /**
     * The int[] fields are the attribute sets used when reading styled attributes; each int field
     * is an index into its own set only.
     */
    public static final int[] TempoSeekBar = R.styleable.TempoSeekBar;
    public static final int TempoSeekBar_progress = R.styleable.TempoSeekBar_progress;
    public static final int TempoSeekBar_max = R.styleable.TempoSeekBar_max;
    public static final int TempoSeekBar_step = R.styleable.TempoSeekBar_step;
    public static final int[] AdLayout = R.styleable.AdLayout;
    public static final int AdLayout_autoLoad = R.styleable.AdLayout_autoLoad;
}

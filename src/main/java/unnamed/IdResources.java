/*
 * Constant holder that re-exports view ids from the app's generated R.id under unchanged names, so
 * other code can refer to IdResources instead of R. Each field copies the matching R value and
 * holds no logic.
 */
package unnamed;

import com.ralvoza.equalizerplayer.R;

/** The app's R.id entries under the name the equalizer screens use. */
public final class IdResources {
    public static final int iv_back = R.id.iv_back;
    public static final int iv_switch = R.id.iv_switch;
    public static final int chartView = R.id.chartView;
    public static final int tv_preset = R.id.tv_preset;
    public static final int tv_reverb = R.id.tv_reverb;
    public static final int bassSeekbar = R.id.bassSeekbar;
    public static final int virtualSeekbar = R.id.virtualSeekbar;
    public static final int recyclerview = R.id.recyclerview;
    public static final int ad_layout = R.id.ad_layout;
    public static final int et_name = R.id.et_name;
    public static final int tv_cancel = R.id.tv_cancel;
    public static final int tv_save = R.id.tv_save;
    public static final int tv_delete = R.id.tv_delete;
}

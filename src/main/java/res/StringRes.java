/*
 * Re-exposes four generated string resource ids under short field names, each the same int as its
 * R.string entry.
 */
package res;

import com.ralvoza.equalizerplayer.R;

/**
 * The strings the playlist facade and the tempo panel show, under the names their code uses.
 */
public final class StringRes {
    public static final int deleteSuccess = R.string.delete_success;
    public static final int deleteFailed = R.string.delete_failed;
    public static final int speed = R.string.speed;
    public static final int pitch = R.string.pitch;
}

package net.fenvaro.android.xmlparser;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;

/** Stand-in for the maker's promotion SDK: loads no app list, shows no dialog; ads are never removed. */
public class PromotionSDK {
    /** The remove-ads dialog's "watch a video for coins" choice. */
    public interface RemoveAdsListener {
        void onWatchVideo();
    }

    public static void init(Context context, LoadAppInfoListener listener, String url) {
    }

    public static void startAppInfoLoadTask(Context context) {
    }

    public static void InitAppInfoList(ArrayList<GiftEntity> list) {
    }

    public static void UpdateNewcount(Context context) {
    }

    public static boolean isRemoveAds(Context context) {
        return false;
    }

    public static boolean isAdEmpty() {
        return true;
    }

    public static boolean isExitAdShowed() {
        return false;
    }

    public static void exitWithProgress(Activity activity) {
        activity.finish();
    }

    public static void showRemoveAdsDialog(Activity activity, int coins, int price, Object extra, RemoveAdsListener listener) {
    }

    public static void onDes() {
    }
}

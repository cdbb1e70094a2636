/*
 * Builds the media-change broadcast action from the app's package name, so package a.b gives
 * a.b.MEDIA_CHANGED for senders and receivers alike.
 */
package app.action;

import android.content.Context;

/**
 * Broadcast sent when the media library changed (scan finished, files added or removed); the
 * library lists reload on it.
 */
public final class ActionNames {
    private ActionNames() {
    }

    public static String getMediaChangeAction(Context context) {
        return context.getPackageName() + ".MEDIA_CHANGED";
    }
}

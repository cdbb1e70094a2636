/*
 * ActivityGroup base that makes its LocalActivityManager available through a public method. This
 * lets code holding the group start child pages and embed their views.
 */
package com.ralvoza.equalizerplayer.ui;

import android.app.ActivityGroup;
import android.app.LocalActivityManager;

/**
 * The older main screen's base: an ActivityGroup whose child pages (library browsers, the
 * now-playing queue) are started through its LocalActivityManager and shown as views.
 */
@SuppressWarnings("deprecation")
public class MyActivityGroup extends ActivityGroup {

    /** The manager that starts child pages: {@code startActivity(id, intent).getDecorView()}. */
    public LocalActivityManager getLocalManager() {
        return getLocalActivityManager();
    }
}

package com.ralvoza.equalizerplayer;

import android.app.Activity;

/**
 * INTERIM placeholder of the older main screen (issue 10), so that its child pages and the floating
 * panel (issue 12), which read its page flags, build before the real screen does. The real
 * src/main/java/com/ralvoza/equalizerplayer/MainActivity.java replaces this file in the build as soon
 * as it leaves the exclusion list of app/pom.xml; delete this file then.
 */
public class MainActivity extends Activity {
    public static boolean adsEnabled;
    public static boolean panelExpanded;
    public static int currentPage;
}

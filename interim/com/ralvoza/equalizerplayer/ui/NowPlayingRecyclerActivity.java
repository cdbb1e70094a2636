package com.ralvoza.equalizerplayer.ui;

import android.app.Activity;

import es.claucookie.miniequalizerlibrary.EqualizerView;

/**
 * INTERIM placeholder, so that the older main screen (which shows this queue page in its panel)
 * builds before the real screen (issue 12) does. The real src/main/java/.../NowPlayingRecyclerActivity.java
 * replaces this file in the build as soon as it leaves the exclusion list of app/pom.xml.
 */
public class NowPlayingRecyclerActivity extends Activity {
    public static EqualizerView equalizerView;
}

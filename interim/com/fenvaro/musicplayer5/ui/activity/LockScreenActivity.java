package com.fenvaro.musicplayer5.ui.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * INTERIM placeholder, so that the playback service (which starts this screen) builds before the
 * real screen does. The real src/main/java/.../LockScreenActivity.java replaces this file in the build as soon
 * as it leaves the exclusion list of app/pom.xml (copy-sources copies src/main/java after
 * interim/); delete interim/ then.
 */
public class LockScreenActivity extends AppCompatActivity {
}

package com.ralvoza.equalizerplayer.ui;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.ralvoza.equalizerplayer.R;

/** The older main screen's settings: lyrics, vibration, swipe back, surround and visualizer switches. */
@SuppressWarnings("deprecation")
public class PreferencesActivity extends PreferenceActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.old_preferences);
    }
}

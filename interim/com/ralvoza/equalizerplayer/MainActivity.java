package com.ralvoza.equalizerplayer;

import androidx.appcompat.app.AppCompatActivity;

/**
 * INTERIM placeholder, so that the widget gallery (which names this screen in its pin-to-home
 * callback, Class.forName) finds it before the real older main screen is built. The real
 * src/main/java/.../MainActivity.java replaces this file in the build as soon as it leaves the
 * exclusion list of app/pom.xml (copy-sources copies src/main/java after interim/); delete it then.
 */
public class MainActivity extends AppCompatActivity {
}

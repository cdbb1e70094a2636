package com.fenvaro.musicplayer5.ui.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.ralvoza.equalizerplayer.R;

/**
 * INTERIM placeholder, so that the playback service (which starts this screen) and the library
 * screens (which open the next screen through showFragment) build before the real screen does.
 * The real src/main/java/.../MainActivity.java replaces this file in the build as soon as it
 * leaves the exclusion list of app/pom.xml (copy-sources copies src/main/java after interim/);
 * delete interim/ then.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.main_container);
        setContentView(container);
    }

    /** As the real screen: added over the current one, back pops it. */
    public void showFragment(Fragment fragment) {
        if (fragment == null) return;
        getSupportFragmentManager().beginTransaction()
                .add(R.id.main_container, fragment)
                .addToBackStack(null)
                .commit();
    }
}

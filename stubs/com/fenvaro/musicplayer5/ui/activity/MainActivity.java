/*
 * Stand-in for the home screen while the real MainActivity (src/main/java, a later issue) is
 * still on the build's exclusion list: only showFragment, which the library screens call to open
 * the next screen. When the real file leaves the exclusion list it is copied over this one
 * (copy-sources copies stubs/ first), so nothing needs deleting.
 */
package com.fenvaro.musicplayer5.ui.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ralvoza.equalizerplayer.R;

public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.main_container);
        setContentView(container);
    }

    public void showFragment(Fragment fragment) {
        if (fragment == null) return;
        getSupportFragmentManager().beginTransaction()
                .add(R.id.main_container, fragment)
                .addToBackStack(null)
                .commit();
    }
}

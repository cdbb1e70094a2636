/*
 * Settings screen: it puts a new SettingsFragment into setting_container and closes when the
 * toolbar's back action fires. Key presses go first to the shared KeyEventHandler singleton, which
 * is released when the screen is destroyed.
 */
package com.fenvaro.musicplayer5.ui.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.view.KeyEvent;

import com.fenvaro.musicplayer5.ui.view.SearchToolbar;
import com.ralvoza.equalizerplayer.R;

import app.ui.base.LayoutActivity;

import app.playlist.SettingsFragment;

import theme.KeyEventHandler;

/**
 * @Description 设置页
 */
public class SettingActivity extends LayoutActivity {
    private SearchToolbar toolbar;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initViews() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setOnToolbarListener(new SearchToolbar.OnToolbarListener() {
            @Override
            public void onBack() {
                finish();
            }
        });
        final FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        SettingsFragment settingsFragment = new SettingsFragment();
        // commitAllowingStateLoss does not throw if the state was already saved, but the
        // transaction may then be lost on restore.
        ft.replace(R.id.setting_container, settingsFragment).commitAllowingStateLoss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        KeyEventHandler.getInstance().release();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the handler reports the key as handled it is consumed; otherwise normal key
        // handling applies.
        if (KeyEventHandler.getInstance().onKeyDown(this, keyCode)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}

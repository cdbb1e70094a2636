/*
 * Theme screen for choosing day, night or follow-system mode. ThemeUtils changes the AppCompat
 * default night mode, and updateThemeSelection draws the current mode: cbAuto is checked only for
 * follow-system, and the active option gets the accent text color and the selected state. Every
 * click sets a mode first and then redraws.
 */
package com.fenvaro.musicplayer5.ui.activity;

import static androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM;
import static androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_NO;
import static androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_YES;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;

import com.fenvaro.musicplayer5.ui.view.SearchToolbar;
import com.ralvoza.equalizerplayer.R;

import app.ui.base.BindingActivity;

import app.ui.binding.ActivityThemeBinding;

import theme.KeyEventHandler;
import app.theme.ThemeUtils;

/**
 * @Description 主题设置页
 */
public class ThemeActivity extends BindingActivity<ActivityThemeBinding> {

    private void updateThemeSelection() {
        // In follow-system mode the highlight follows the appearance that is actually active, not
        // a stored choice.
        if (AppCompatDelegate.getDefaultNightMode() == MODE_NIGHT_FOLLOW_SYSTEM) {
            binding.cbAuto.setChecked(true);
            if (ThemeUtils.isNightModeActive(this)) {
                binding.tvDay.setTextColor(ContextCompat.getColor(this, R.color.list_title));
                binding.tvNight.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
                binding.bgDay.setSelected(false);
                binding.bgNight.setSelected(true);
            } else {
                binding.tvDay.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
                binding.tvNight.setTextColor(ContextCompat.getColor(this, R.color.list_title));
                binding.bgDay.setSelected(true);
                binding.bgNight.setSelected(false);
            }
        } else if (AppCompatDelegate.getDefaultNightMode() == MODE_NIGHT_NO) {
            binding.cbAuto.setChecked(false);
            binding.tvDay.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
            binding.tvNight.setTextColor(ContextCompat.getColor(this, R.color.list_title));
            binding.bgDay.setSelected(true);
            binding.bgNight.setSelected(false);
        } else if (AppCompatDelegate.getDefaultNightMode() == MODE_NIGHT_YES) {
            binding.cbAuto.setChecked(false);
            binding.tvDay.setTextColor(ContextCompat.getColor(this, R.color.list_title));
            binding.tvNight.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
            binding.bgDay.setSelected(false);
            binding.bgNight.setSelected(true);
        }
    }

    @Override
    protected void initViews() {
        binding.toolbar.setOnToolbarListener(new SearchToolbar.OnToolbarListener() {
            @Override
            public void onBack() {
                onBackPressed();
            }
        });
        updateThemeSelection();
        setClickListeners(binding.btnAuto, binding.btnDay, binding.btnNight);
    }

    @Override
    public void onViewClick(View v, int id) {
        if (id == R.id.btn_auto) {
            // Turning auto off pins the current appearance so the screen does not change: a system
            // that is dark now gives MODE_NIGHT_YES, a light one gives MODE_NIGHT_NO. Turning it
            // on switches to following the system.
            if (AppCompatDelegate.getDefaultNightMode() == MODE_NIGHT_FOLLOW_SYSTEM) {
                if (ThemeUtils.isNightModeActive(this)) {
                    ThemeUtils.setNightMode(this, MODE_NIGHT_YES);
                } else {
                    ThemeUtils.setNightMode(this, MODE_NIGHT_NO);
                }
            } else {
                ThemeUtils.setNightMode(this, MODE_NIGHT_FOLLOW_SYSTEM);
            }
            updateThemeSelection();
        } else if (id == R.id.btn_day) {
            // Picking day or night explicitly also clears auto, because the mode stops being
            // FOLLOW_SYSTEM.
            ThemeUtils.setNightMode(this, MODE_NIGHT_NO);
            updateThemeSelection();
        } else if (id == R.id.btn_night) {
            ThemeUtils.setNightMode(this, MODE_NIGHT_YES);
            updateThemeSelection();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the shared key handler used by onKeyDown below.
        KeyEventHandler.getInstance().release();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys the shared handler consumes stop here; others fall through to the default handling.
        if (KeyEventHandler.getInstance().onKeyDown(this, keyCode)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected ActivityThemeBinding inflateBinding(LayoutInflater inflater) {
        // Supplies the generated binding that the base class exposes as binding.
        return ActivityThemeBinding.inflate(inflater);
    }
}

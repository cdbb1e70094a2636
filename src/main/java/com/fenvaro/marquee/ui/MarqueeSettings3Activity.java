/*
 * Settings screen with a checkbox for the edge light above a preview. It reads the saved on/off
 * state and shows the matching checked or unchecked icon. On every toggle it saves the state,
 * swaps the icon and refreshes the preview through MarqueeUtils. RESULT_OK is set at creation, so
 * the caller gets it however the page is left.
 */
package com.fenvaro.marquee.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.CheckBox;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvaro.marquee.view.MarqueeView;
import com.ralvoza.equalizerplayer.R;

import marquee.MarqueeConfig;
import marquee.MarqueeUtils;

/** The edge-light settings page: the light's switch over a preview; the caller redraws on return. */
public class MarqueeSettings3Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_marquee_settings);
        MarqueeView preview = findViewById(R.id.marqueeView);
        CheckBox lamp = findViewById(R.id.cb_lamp);
        boolean on = MarqueeUtils.isEnabled(this);
        // The icon and checked state are set before the listener is attached, so restoring the
        // state saves and refreshes nothing.
        lamp.setButtonDrawable(on ? MarqueeConfig.getCurrent().checkedIcon : MarqueeConfig.getCurrent().uncheckedIcon);
        lamp.setChecked(on);
        lamp.setOnCheckedChangeListener((b, checked) -> {
            MarqueeUtils.setEnabled(this, checked);
            b.setButtonDrawable(checked ? MarqueeConfig.getCurrent().checkedIcon : MarqueeConfig.getCurrent().uncheckedIcon);
            MarqueeUtils.refreshMarquee(this, preview, true);
        });
        // Draws the preview once for the starting state, because the listener runs only on
        // changes.
        MarqueeUtils.refreshMarquee(this, preview, true);
        setResult(Activity.RESULT_OK);
    }
}

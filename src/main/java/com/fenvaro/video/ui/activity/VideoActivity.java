/*
 * Forwards to the video library's ContentActivity with any extras copied from its own intent, then
 * finishes so it stays off the back stack.
 */
package com.fenvaro.video.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/** The older main screen's "local video" entry: opens the video library's screen. */
public class VideoActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent().setClassName(this, "com.fenvaro.videolibrary.ui.ContentActivity");
        if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        startActivity(intent);
        finish();
    }
}

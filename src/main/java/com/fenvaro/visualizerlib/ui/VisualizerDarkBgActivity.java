/*
 * Shows a full-screen VisualizerView on black, drawn in a white 3 px wave style and linked to the
 * running MusicService's audio session. On destroy it releases the view and sets
 * needResetVisualizer for the main screen to act on.
 */
package com.fenvaro.visualizerlib.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.fenvaro.musicplayer5.service.MusicService;
import com.ralvoza.equalizerplayer.visualizer.VisualizerView;

import unnamed.AudioWaveStyle;

/**
 * The full-screen visualizer on a dark background. Leaving it asks the main screen to link its
 * own visualizer again (needResetVisualizer), since one session has one capture at a time.
 */
public class VisualizerDarkBgActivity extends Activity {
    public static boolean needResetVisualizer;
    private VisualizerView view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        view = new VisualizerView(this);
        android.graphics.Paint paint = new android.graphics.Paint();
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(3f);
        view.setWaveStyle(new AudioWaveStyle(2, paint, true));
        root.addView(view);
        setContentView(root);
        MusicService service = MusicService.getInstance();
        // With no running service, the view is never linked to a session.
        if (service != null) {
            view.link(service.getAudioSessionId());
        }
    }

    @Override
    protected void onDestroy() {
        // The capture is released here so that another view can link to the same session.
        view.release();
        needResetVisualizer = true;
        super.onDestroy();
    }
}

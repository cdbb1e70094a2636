/*
 * Connects an audio session to on-screen drawing. link() creates a Visualizer whose capture
 * callback stores each waveform and schedules a redraw, and onDraw hands the stored bytes and the
 * view's bounds to every added Renderer. The waveform field is the state shared between capture
 * and drawing. release() stops capturing but keeps the last frame, so that frame stays drawn.
 */
package com.ralvoza.equalizerplayer.visualizer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.audiofx.Visualizer;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import unnamed.AudioWaveStyle;

/**
 * Shows the playing audio: linked to the player's audio session, it captures the waveform and
 * draws it with its renderers (or, with none, as the wave style's line).
 */
public class VisualizerView extends View {
    /**
     * Drawn in the order they were added. Adding does not redraw, so a new renderer shows from the
     * next capture on.
     */
    private final List<Renderer> renderers = new ArrayList<>();
    /**
     * Reused on every draw rather than allocated per frame.
     */
    private final Rect rect = new Rect();
    private Visualizer visualizer;
    private byte[] waveform;
    private AudioWaveStyle waveStyle;

    public VisualizerView(Context context) {
        this(context, null);
    }

    public VisualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Starts capturing the session's waveform; a session that cannot be captured leaves the view empty. */
    public void link(int audioSessionId) {
        // Releasing first means at most one Visualizer is held, so linking twice does not keep the
        // earlier one running.
        release();
        try {
            visualizer = new Visualizer(audioSessionId);
            // Uses the largest capture size the platform allows, giving each waveform frame as
            // many samples as possible.
            visualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
            // Requests waveform capture only, not FFT, at half the maximum capture rate, which the
            // platform reports in millihertz.
            visualizer.setDataCaptureListener(new Visualizer.OnDataCaptureListener() {
                @Override
                public void onWaveFormDataCapture(Visualizer v, byte[] bytes, int samplingRate) {
                    waveform = bytes;
                    // postInvalidate may be called from any thread, unlike invalidate.
                    postInvalidate();
                }

                @Override
                public void onFftDataCapture(Visualizer v, byte[] bytes, int samplingRate) {
                }
            }, Visualizer.getMaxCaptureRate() / 2, true, false);
            visualizer.setEnabled(true);
        } catch (RuntimeException e) {
            // If construction or setup throws, for example when the session cannot be captured,
            // the field is left null, so release() later has nothing to free.
            visualizer = null;
        }
    }

    public void release() {
        if (visualizer != null) {
            visualizer.setEnabled(false);
            visualizer.release();
            visualizer = null;
        }
    }

    public void addRenderer(Renderer renderer) {
        if (renderer != null) {
            renderers.add(renderer);
        }
    }

    public void clearRenderers() {
        renderers.clear();
        invalidate();
    }

    public void setWaveStyle(AudioWaveStyle style) {
        waveStyle = style;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until the first capture arrives.
        if (waveform == null) {
            return;
        }
        rect.set(0, 0, getWidth(), getHeight());
        // The wave style draws only while no renderer is added. Once one is added, the renderers
        // alone draw.
        if (renderers.isEmpty() && waveStyle != null) {
            waveStyle.render(canvas, waveform, rect);
        }
        for (Renderer r : renderers) {
            r.render(canvas, waveform, rect);
        }
    }
}

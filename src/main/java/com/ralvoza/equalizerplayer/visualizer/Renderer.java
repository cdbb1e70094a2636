/*
 * Subclasses receive the latest captured waveform bytes and the view's full bounds each time
 * VisualizerView draws.
 */
package com.ralvoza.equalizerplayer.visualizer;

import android.graphics.Canvas;
import android.graphics.Rect;

/** Draws one frame of audio data (the waveform, 0..255 samples) into the visualizer's area. */
public abstract class Renderer {
    public abstract void render(Canvas canvas, byte[] waveform, Rect rect);
}

/*
 * A one-method callback that a screen calls to hide an ad-loading view.
 */
package com.ralvoza.equalizerplayer;

/** The older main screen's interstitial loader: its loading view is hidden once the screen resumes. */
public interface AdManager {
    void hideLoading();
}

/*
 * Click listener that hands the folder page it was built with to NavigationHelper.navigateBack.
 */
package com.ralvoza.equalizerplayer.ui;

import android.view.View;

import unnamed.NavigationHelper;

/** The folder page's back button when it was opened from the search page: back to that page. */
public class BackClickListener implements View.OnClickListener {
    private final FolderTrackRecyclerActivity activity;

    public BackClickListener(FolderTrackRecyclerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NavigationHelper.navigateBack(activity);
    }
}

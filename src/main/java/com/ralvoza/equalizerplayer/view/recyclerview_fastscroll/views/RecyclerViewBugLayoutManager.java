/*
 * Lays out a vertical list with the superclass's defaults. It catches any
 * IndexOutOfBoundsException thrown while children are laid out, so the pass returns normally.
 */
package com.ralvoza.equalizerplayer.view.recyclerview_fastscroll.views;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** A vertical list that survives RecyclerView's "inconsistency detected" when its data changes under a layout pass. */
public class RecyclerViewBugLayoutManager extends LinearLayoutManager {
    public RecyclerViewBugLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // Passing the throwable to Log.e records the full stack trace under the tag
            // RecyclerViewBug.
            Log.e("RecyclerViewBug", "layout", e);
        }
    }
}

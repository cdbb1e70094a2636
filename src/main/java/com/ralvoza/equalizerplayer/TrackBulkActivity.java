/*
 * Shows the bulk-edit dialog for a set of songs and lives only as long as that dialog does.
 * onCreate looks up the songs whose ids come in the "ids" extra and passes them to
 * TrackBulkFragment. It then shows the fragment as a dialog and finishes itself once the fragment
 * is destroyed.
 */
package com.ralvoza.equalizerplayer;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import app.playlist.TrackBulkFragment;
import query.MusicQuery;

/**
 * The older pages' bulk editor, opened by the main screen for a page header's bulk button: the
 * songs of the extra "ids" in TrackBulkFragment. The page closes with the editor.
 */
public class TrackBulkActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TrackBulkFragment fragment = TrackBulkFragment.newInstance(MusicQuery.querySongsByIdsRaw(this, getIntent().getLongArrayExtra("ids")), -1, -1, 0);
        // Observing the fragment's own lifecycle ties this page to the dialog, so dismissing the
        // dialog also closes the page behind it.
        fragment.getLifecycle().addObserver((LifecycleEventObserver) (owner, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) finish();
        });
        fragment.show(getSupportFragmentManager(), "TrackBulkDialogFragment");
    }
}

/*
 * Form built in code with a name field and a confirm button. create trims the name and rejects an
 * empty one with a toast, leaving the page open. Otherwise it inserts a playlist row and adds the
 * song from the "selectedId" extra to it if one was given. It then finishes with a result that
 * says whether the insert worked.
 */
package com.ralvoza.equalizerplayer.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ralvoza.equalizerplayer.R;

import query.MusicQuery;

/** A new playlist by name; the song of the extra "selectedId" goes into it. */
public class PlaylistCreateActivity extends Activity {
    private EditText name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout box = new LinearLayout(this);
        box.setOrientation(LinearLayout.VERTICAL);
        name = new EditText(this);
        name.setHint(R.string.new_playlist);
        box.addView(name);
        Button ok = new Button(this);
        ok.setText(R.string.comfirms);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                create();
            }
        });
        box.addView(ok);
        setContentView(box);
    }

    void create() {
        // Trimmed first, so a name of only spaces counts as empty.
        String text = name.getText().toString().trim();
        if (text.isEmpty()) {
            Toast.makeText(this, R.string.name_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Playlists.NAME, text);
        Uri uri = getContentResolver().insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, values);
        // -1 is the default when the extra is absent; only ids of 0 or more are added.
        long song = getIntent().getLongExtra("selectedId", -1);
        if (uri != null && song >= 0) {
            // The new playlist's id is the last segment of the returned uri. Example: a uri ending
            // in /57 gives playlist id 57.
            MusicQuery.insertSongsIntoPlaylist(this, new long[]{song}, Long.parseLong(uri.getLastPathSegment()));
        }
        // RESULT_OK only says the playlist row was created; it does not report on the song insert.
        setResult(uri != null ? RESULT_OK : RESULT_CANCELED);
        finish();
    }
}

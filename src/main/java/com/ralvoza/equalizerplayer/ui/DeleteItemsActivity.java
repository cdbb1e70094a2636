/*
 * Confirmation page built in code: a text taken from the "description" extra and one delete
 * button. Pressing the button reads the "items" ids and, for each, looks up the song's file path
 * in the media store. It deletes that file, then deletes the media row. One broadcast is sent at
 * the end, and the page finishes whether or not anything was deleted.
 */
package com.ralvoza.equalizerplayer.ui;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvoza.equalizerplayer.R;

import java.io.File;

/** Asks (extra "description") and deletes the songs of the extra "items": their files and media rows. */
public class DeleteItemsActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout box = new LinearLayout(this);
        box.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(this);
        text.setText(getIntent().getStringExtra("description"));
        box.addView(text);
        Button ok = new Button(this);
        ok.setText(R.string.delete);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page finishes after the delete even if ids were missing.
                delete(getIntent().getLongArrayExtra("items"));
                finish();
            }
        });
        box.addView(ok);
        setContentView(box);
    }

    void delete(long[] ids) {
        // Without ids nothing is deleted and no broadcast is sent.
        if (ids == null) {
            return;
        }
        for (long id : ids) {
            Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);
            // The path is read before the row is deleted, since the row is the only place the path
            // is taken from.
            try (Cursor c = getContentResolver().query(uri, new String[]{MediaStore.Audio.Media.DATA}, null, null, null)) {
                // The file is removed only when a row with a path exists; the media row delete
                // below runs either way.
                if (c != null && c.moveToFirst() && c.getString(0) != null) {
                    new File(c.getString(0)).delete();
                }
            }
            getContentResolver().delete(uri, null, null);
        }
        // Sent once after all ids, so listeners refresh once for the whole batch.
        sendBroadcast(new Intent("com.example.music.library.action.UPDATE_LISTVIEW"));
    }
}

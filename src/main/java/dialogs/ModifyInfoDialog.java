/*
 * Lets the user edit a song's title, album and artist, with the fields filled in from the Song.
 * Confirm runs saveSongInfo, which validates the three values. Any failure shows a toast and keeps
 * the dialog open. The track is written through TrackIds.updateTrack only when a value differs
 * from the song's current one, and the dialog closes after every valid confirm.
 */
package dialogs;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvoza.equalizerplayer.R;

import app.theme.TrackIds;

import app.ui.base.LayoutDialog;

import model.Song;

public class ModifyInfoDialog extends LayoutDialog {
    private Activity activity;
    private Song song;

    public ModifyInfoDialog(Activity activity, Song song) {
        super(activity);
        this.activity = activity;
        this.song = song;
    }


    public static ModifyInfoDialog newInstance(Activity activity, Song song) {
        return new ModifyInfoDialog(activity, song);
    }

    /**
     * Blank checks run on trimmed values, but the length checks and the stored values use the text
     * as typed. For example, " Live " passes and is saved with its spaces, while a 100-character
     * artist is refused. All three blank checks show the same message.
     */
    private void saveSongInfo(Song song, String title, String album, String artist) {
        if (title.trim().isEmpty()) {
            Toast.makeText(activity, R.string.music_name_not_null, Toast.LENGTH_SHORT).show();
            return;
        }
        if (album.trim().isEmpty()) {
            Toast.makeText(activity, R.string.music_name_not_null, Toast.LENGTH_SHORT).show();
            return;
        }
        if (artist.trim().isEmpty()) {
            Toast.makeText(activity, R.string.music_name_not_null, Toast.LENGTH_SHORT).show();
            return;
        }

        if (artist.length() >= 100) {
            Toast.makeText(activity, R.string.name_limit, Toast.LENGTH_SHORT).show();
            return;
        }

        if (album.length() >= 100) {
            Toast.makeText(activity, R.string.name_limit, Toast.LENGTH_SHORT).show();
            return;
        }

        if (title.length() >= 100) {
            Toast.makeText(activity, R.string.name_limit, Toast.LENGTH_SHORT).show();
            return;
        }

        // TextUtils.equals treats two nulls as equal, so a null field on the Song only counts as
        // changed when the edited text differs from it. If nothing changed, no write happens, but
        // the dialog still closes.
        if (!TextUtils.equals(song.getTitle(), title) || !TextUtils.equals(song.getAlbum(), album) || !TextUtils.equals(song.getArtist(), artist)) {
            // The song's old title is passed alongside the new title, album and artist.
            TrackIds.updateTrack(activity, song.getId(), song.getTitle(), title, album, artist);
        }
        dismiss();
    }

    @Override
    protected void initViews(View layout) {
        // With no song, the fields stay empty and neither button gets a listener.
        if (song == null) {
            return;
        }

        EditText title = layout.findViewById(R.id.tv_title);
        EditText album = layout.findViewById(R.id.tv_album);
        EditText artist = layout.findViewById(R.id.tv_artist);

        TextView cancel = layout.findViewById(R.id.cancel);
        TextView confirm = layout.findViewById(R.id.confirm);

        title.setText(song.getTitle());
        album.setText(song.getAlbum());
        artist.setText(song.getArtist());

        // Places each cursor after the filled-in text so typing continues at the end.
        title.setSelection(title.getText().length());
        album.setSelection(album.getText().length());
        artist.setSelection(artist.getText().length());

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ModifyInfoDialog.this.dismiss();
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveSongInfo(song, title.getText().toString(), album.getText().toString(), artist.getText().toString());
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.music_modify_info_dialog;
    }
}

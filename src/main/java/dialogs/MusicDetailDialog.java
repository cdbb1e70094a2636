/*
 * Shows one song's title, album, artist, formatted duration, formatted size and file path as
 * read-only text. Cancel closes the dialog. Edit opens a ModifyInfoDialog for the same song and
 * closes this one, so edits are not shown here.
 */
package dialogs;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.ralvoza.equalizerplayer.R;

import app.ui.base.LayoutDialog;

import model.Song;

import helpers.DurationFormatter;

public class MusicDetailDialog extends LayoutDialog {
    private Activity activity;
    private Song song;

    public MusicDetailDialog(Activity activity, Song song) {
        super(activity);
        this.activity = activity;
        this.song = song;
    }


    public static MusicDetailDialog newInstance(Activity activity, Song song) {
        return new MusicDetailDialog(activity, song);
    }

    @Override
    protected void initViews(View layout) {
        // With no song, nothing is filled in and neither button responds.
        if (song == null) {
            return;
        }

        TextView title = layout.findViewById(R.id.tv_title);
        TextView album = layout.findViewById(R.id.tv_album);
        TextView artist = layout.findViewById(R.id.tv_artist);
        TextView time = layout.findViewById(R.id.tv_time);
        TextView size = layout.findViewById(R.id.tv_size);
        TextView path = layout.findViewById(R.id.tv_path);

        TextView cancel = layout.findViewById(R.id.cancel);
        TextView edit = layout.findViewById(R.id.edit);

        title.setText(song.getTitle());
        album.setText(song.getAlbum());
        artist.setText(song.getArtist());
        // Duration and size are both formatted through DurationFormatter; the path is shown as
        // stored.
        time.setText(DurationFormatter.format(song.getDuration()));
        size.setText(DurationFormatter.formatSize(song.getSize()));
        path.setText(song.getPath());

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MusicDetailDialog.this.dismiss();
            }
        });

        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The edit dialog is shown before this one is dismissed, so the two switch without
                // a gap.
                ModifyInfoDialog.newInstance(activity, song).show();
                MusicDetailDialog.this.dismiss();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.music_detail_dialog;
    }
}

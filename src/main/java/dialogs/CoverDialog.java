/*
 * Offers three ways to change one song's cover: reset it, search online, or pick a local image.
 * Each click hands the song id to ArtworkPaths and dismisses the dialog at once. Reset sends the
 * UPDATE_COVER broadcast itself. The online and local paths pass this dialog as the CoverCallback,
 * so the broadcast comes from onCoverChanged.
 */
package dialogs;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ralvoza.equalizerplayer.R;

import app.ui.base.LayoutDialog;

import callback.CoverCallback;

import model.Song;

import artwork.ArtworkPaths;

public class CoverDialog extends LayoutDialog implements CoverCallback {
    private Activity activity;
    private Song song;

    public CoverDialog(Activity activity, Song song) {
        super(activity);
        this.activity = activity;
        this.song = song;
    }

    public static CoverDialog newInstance(Activity activity, Song song) {
        return new CoverDialog(activity, song);
    }

    @Override
    public void onCoverChanged(boolean succeed, long id, String message, int code, int position) {
        // Only a successful change with a non-null activity sends the broadcast; id, message, code
        // and position are ignored.
        if (succeed && activity != null) {
            this.activity.sendBroadcast(new Intent("com.ralvoza.equalizerplayer.UPDATE_COVER"));
        }
    }

    @Override
    protected void initViews(View layout) {
        // With no song, no click listeners are attached, so all three options do nothing when
        // tapped.
        if (song == null) {
            return;
        }

        TextView reset = layout.findViewById(R.id.tv_cover_reset);
        TextView online = layout.findViewById(R.id.tv_cover_online);
        TextView local = layout.findViewById(R.id.tv_cover_local);

        reset.setOnClickListener(view -> {
            ArtworkPaths.resetCover(activity, song.getId(), 0);
            activity.sendBroadcast(new Intent("com.ralvoza.equalizerplayer.UPDATE_COVER"));
            CoverDialog.this.dismiss();
        });

        online.setOnClickListener(view -> {
            // The dialog is passed as the callback and then dismissed, so onCoverChanged uses only
            // the stored activity and never this dialog's views.
            ArtworkPaths.searchOnlineCover(activity, song.getId(), song.getTitle(), 0, CoverDialog.this);
            CoverDialog.this.dismiss();
        });
        local.setOnClickListener(view -> {
            ArtworkPaths.pickLocalCover(activity, song.getId(), 0, CoverDialog.this);
            CoverDialog.this.dismiss();
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_get_cover;
    }
}

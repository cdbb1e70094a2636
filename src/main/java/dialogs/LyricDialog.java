/*
 * Gives three lyric actions for one song, each keyed by the song's title rather than its id.
 * Online search starts through LyricManager with no callback and leaves the dialog open. Local
 * binding passes this dialog as the LyricCallback and then dismisses it. Reset opens a separate
 * confirmation AlertDialog and dismisses this one; deleteLyric runs only if the user confirms. A
 * successful bind broadcasts BIND_LYRIC from onLyricBound.
 */
package dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ralvoza.equalizerplayer.R;

import app.ui.base.LayoutDialog;

import lyric.LyricManager;

import callback.LyricCallback;

import model.Song;

public class LyricDialog extends LayoutDialog implements LyricCallback {
    private Activity activity;
    private Song song;

    protected LyricDialog(Activity activity, Song song) {
        super(activity);
        this.activity = activity;
        this.song = song;
    }


    public static LyricDialog newInstance(Activity activity, Song song) {
        return new LyricDialog(activity, song);
    }

    private void searchOnlineLyric() {
        // Both the activity and the song must be present; otherwise the click does nothing.
        if (null != activity && null != song) {
            LyricManager.searchLyricOnline(activity, song.getTitle());
        }
    }

    private void bindLocalLyric() {
        if (null != activity && null != song) {
            LyricManager.bindLocalLyric(activity, song.getTitle(), LyricDialog.this);
        }
    }

    private void deleteLyric() {
        // Only the song is checked here; the activity is passed to LyricManager as held.
        if (song == null) {
            return;
        }
        LyricManager.deleteLyric(activity, song.getTitle(), LyricDialog.this);
    }


    @Override
    public void onLyricBound(boolean succeed) {
        // Failed binds send nothing, and the broadcast carries no title or id.
        if (succeed && activity != null) {
            this.activity.sendBroadcast(new Intent("com.ralvoza.equalizerplayer.BIND_LYRIC"));
        }
    }

    @Override
    protected void initViews(View layout) {
        TextView reset = layout.findViewById(R.id.reset);
        TextView online = layout.findViewById(R.id.online);
        TextView local = layout.findViewById(R.id.local);

        online.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the other two options, this click leaves the dialog open.
                searchOnlineLyric();
            }
        });
        local.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bindLocalLyric();
                LyricDialog.this.dismiss();
            }
        });

        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The confirmation is built on the activity, not on this dialog, so it appears as
                // its own window while this dialog is dismissed just after show().
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(R.string.delete_lyric);
                builder.setMessage(R.string.delete_lyric_tip);
                builder.setNegativeButton(R.string.cancel_s, null);
                builder.setPositiveButton(R.string.comfirms, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteLyric();
                    }
                });
                builder.show();
                LyricDialog.this.dismiss();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_lyric;
    }
}

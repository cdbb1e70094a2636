/*
 * Collects a name for a new playlist, checks it, and can add a given set of songs to it. A
 * TextWatcher enables the save button only while the field holds text. On save, the trimmed name
 * is checked for emptiness, length and clashes with existing names. Then the playlist id is
 * fetched by name, the songs are added if any were given, UPDATE_PLAYLIST is broadcast, and a
 * toast is shown. After the dialog is dismissed, the optional OnCreatedListener is notified.
 */
package dialogs;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvoza.equalizerplayer.R;

import java.util.List;

import app.library.PlaybackControls;

import app.ui.base.LayoutDialog;


import model.Genre;

import utils.InputUtils;

import unnamed.ToastUtils;

public class CreatePlaylistDialog extends LayoutDialog {
    private Activity activity;
    private OnCreatedListener listener;
    /**
     * May be null, in which case the playlist gets a name but no songs are added.
     */
    private long[] songIds;

    public CreatePlaylistDialog(Activity activity, long[] ids, OnCreatedListener finished) {
        super(activity);
        this.activity = activity;
        this.songIds = ids;
        this.listener = finished;
    }

    /**
     * Passes a null listener, so no onCreated notification is sent after saving.
     */
    public static CreatePlaylistDialog newInstance(Activity activity, long[] ids) {
        return new CreatePlaylistDialog(activity, ids, null);
    }

    public static CreatePlaylistDialog newInstanceWithListener(Activity activity, long[] ids, OnCreatedListener listener) {
        return new CreatePlaylistDialog(activity, ids, listener);
    }

    @Override
    protected void initViews(View layout) {
        EditText playlist = layout.findViewById(R.id.playlist);
        TextView cancel = layout.findViewById(R.id.cancel);
        TextView save = layout.findViewById(R.id.save);

        playlist.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field hides the clear icon and disables save. Whitespace-only text
                // still enables save; that case is caught by the trimmed check in the click
                // handler.
                if (TextUtils.isEmpty(s)) {
                    InputUtils.setClearIcon(playlist, R.drawable.ic_all_delete, false);
                    setViewEnabled(save, false);
                } else {
                    InputUtils.setClearIcon(playlist, R.drawable.ic_all_delete, true);
                    setViewEnabled(save, true);
                }
            }
        });
        // Setting the text after the watcher is attached runs afterTextChanged once, so save
        // starts out disabled.
        playlist.setText("");
        setInputField(playlist);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The name is trimmed first, so "  Road Trip  " is checked and stored as "Road
                // Trip".
                String name = playlist.getText().toString().trim();
                if (name.isEmpty()) {
                    ToastUtils.show(activity, R.string.name_is_null);
                    return;
                }

                // The limit applies to the trimmed name: 99 characters pass and 100 are refused.
                if (name.length() >= 100) {
                    ToastUtils.show(activity, R.string.name_limit);
                    return;
                }
                // Any exact, case-sensitive match with an existing playlist's name blocks the save.
                List<Genre> genres = PlaybackControls.queryPlaylistsByName(activity);
                for (int i = 0; i < genres.size(); i++) {
                    if (name.equals(genres.get(i).getName())) {
                        ToastUtils.show(activity, R.string.the_name_exist);
                        return;
                    }
                }

                //create playlist
                long id = PlaybackControls.getPlaylistIdByName(activity, name);
                // The id is fetched whether or not songs were given; the songs are added to it
                // only when the ids array is non-null.
                if (CreatePlaylistDialog.this.songIds != null) {
                    PlaybackControls.addSongsToPlaylist(activity, CreatePlaylistDialog.this.songIds, id);
                }

                activity.sendBroadcast(new Intent("com.ralvoza.equalizerplayer.UPDATE_PLAYLIST"));
                ToastUtils.show(activity, R.string.add_success);
                dismiss();
                // The listener runs after dismiss, so it sees the dialog already closed and the
                // broadcast already sent.
                if (listener != null) {
                    listener.onCreated();
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.create_playlist;
    }

    public interface OnCreatedListener {
        void onCreated();
    }
}

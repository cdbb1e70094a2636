/*
 * Renames an existing playlist, reusing the create-playlist layout with its prompt changed to the
 * rename text. The field is filled in with the current name, and a TextWatcher enables save only
 * while the field has text. Save trims the name and checks it for emptiness, a length of 100 or
 * more, and an exact match with any listed playlist name. It then renames by playlistId,
 * broadcasts UPDATE_PLAYLIST, shows a toast and dismisses.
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

public class RenameDialog extends LayoutDialog {
    private Activity activity;
    private String playlistName;
    /**
     * Identifies which playlist is renamed; the name field only seeds the edit box.
     */
    private long playlistId;

    public RenameDialog(Activity activity, String name, long id) {
        super(activity);
        this.activity = activity;
        this.playlistName = name;
        this.playlistId = id;
    }


    public static RenameDialog newInstance(Activity activity, String name, long id) {
        return new RenameDialog(activity, name, id);
    }

    @Override
    protected void initViews(View layout) {
        TextView prompt = layout.findViewById(R.id.prompt);
        EditText playlist = layout.findViewById(R.id.playlist);
        TextView cancel = layout.findViewById(R.id.cancel);
        TextView save = layout.findViewById(R.id.save);

        // The shared layout's prompt is overwritten so the dialog reads as a rename.
        prompt.setText(R.string.rename);

        playlist.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s)) {
                    InputUtils.setClearIcon(playlist, R.drawable.ic_all_delete, false);
                    setViewEnabled(save, false);
                } else {
                    InputUtils.setClearIcon(playlist, R.drawable.ic_all_delete, true);
                    setViewEnabled(save, true);
                }
            }
        });
        // The watcher is already attached, so this setText enables save when the current name is
        // non-empty. It disables save when the name is empty or null.
        playlist.setText(playlistName);
        // Puts the cursor after the current name.
        playlist.setSelection(playlist.getText().length());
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
                String name = playlist.getText().toString().trim();
                if (name.isEmpty()) {
                    ToastUtils.show(activity, R.string.name_is_null);
                    return;
                }

                // Measured after trimming: a 99-character name passes and 100 characters are
                // refused.
                if (name.length() >= 100) {
                    ToastUtils.show(activity, R.string.name_limit);
                    return;
                }
                // Any exact, case-sensitive match with an existing playlist's name blocks the rename.
                List<Genre> genres = PlaybackControls.queryPlaylistsByName(activity);
                for (int i = 0; i < genres.size(); i++) {
                    if (name.equals(genres.get(i).getName())) {
                        ToastUtils.show(activity, R.string.the_name_exist);
                        return;
                    }
                }
                // The rename runs only after every check above passes; any failed check shows a
                // toast and leaves the dialog open.
                PlaybackControls.renamePlaylist(activity, name, playlistId);
                activity.sendBroadcast(new Intent("com.ralvoza.equalizerplayer.UPDATE_PLAYLIST"));
                ToastUtils.show(activity, R.string.rename_success);
                dismiss();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.create_playlist;
    }
}

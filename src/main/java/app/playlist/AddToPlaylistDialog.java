/*
 * Lets the user add a given set of songs to one of their playlists, or to a new one, from a
 * dialog-styled screen. The songs are set once through newInstance, and onCreate closes the dialog
 * at once when there are none. initViews titles the toolbar with the song count, hands an empty
 * playlist list to the adapter and starts LoadPlaylistsTask, which fills that same list in place
 * on the main thread. A row tap or a newly created playlist then closes the dialog and calls the
 * optional OnFinishListener.
 */
package app.playlist;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.musicplayer5.ui.view.SearchToolbar;
import com.ralvoza.equalizerplayer.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.music.ui.PlaylistAdapter;
import unnamed.ToastUtils;
import dialogs.CreatePlaylistDialog;
import app.library.PlaybackControls;
import model.Genre;
import model.Song;
import app.ui.base.LayoutFragment;
import app.theme.TrackIds;

public class AddToPlaylistDialog extends LayoutFragment {
    private SearchToolbar toolbar;
    private RecyclerView recyclerView;
    private PlaylistAdapter adapter;

    private List<Song> tracks;
    /**
     * The adapter is built on this same instance, so a tapped row indexes straight into it, and
     * the load task refills it with clear and addAll instead of replacing it.
     */
    private List<Genre> playlists;
    private OnFinishListener finishListener;

    private void setupListeners() {
        toolbar.setOnToolbarListener(new SearchToolbar.OnToolbarListener() {
            @Override
            public void onBack() {
                dismiss();
            }

            @Override
            public void onMenuBtn1Click(View view) {
                // The dialog closes and the finish listener fires only from onCreated, so backing
                // out of playlist creation leaves this dialog open.
                CreatePlaylistDialog.newInstanceWithListener(getActivity(), TrackIds.getIds(tracks), new CreatePlaylistDialog.OnCreatedListener() {
                    @Override
                    public void onCreated() {
                        dismiss();
                        if (finishListener != null) {
                            finishListener.onFinish();
                        }
                    }
                }).show();
            }
        });

        adapter.setItemListener(new PlaylistAdapter.ItemListener() {
            @Override
            public void onItemClick(int i) {
                // Position i indexes the shared list, so it matches the tapped row. A result above
                // zero shows the added message and broadcasts UPDATE_PLAYLIST; zero or less shows
                // the is_exist message instead.
                if (PlaybackControls.addSongsToPlaylist(getActivity(), TrackIds.getIds(tracks), playlists.get(i).getId()) > 0) {
                    ToastUtils.show(getActivity(), R.string.music_eq_mi_add_to_playlist);
                    getActivity().sendBroadcast(new Intent("com.ralvoza.equalizerplayer.UPDATE_PLAYLIST"));
                } else {
                    ToastUtils.show(getActivity(), R.string.is_exist);
                }
                // Both outcomes close the dialog and notify the listener.
                dismiss();
                if (finishListener != null) {
                    finishListener.onFinish();
                }
            }
        });
    }

    public static AddToPlaylistDialog newInstance(List<Song> tracks) {
        AddToPlaylistDialog dialog = new AddToPlaylistDialog();
        // The songs go into a field, not the arguments Bundle, so an instance the system recreates
        // has null tracks and onCreate closes it.
        dialog.setTracks(tracks);
        return dialog;
    }

    @Override
    protected boolean isDialogStyle() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Nothing to add: close right away
        if (tracks == null || tracks.isEmpty()) {
            dismiss();
        }
    }

    @Override
    public void initViews(View contentView) {
        toolbar = (SearchToolbar) contentView.findViewById(R.id.toolbar);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.rv_playlist);
        // With null tracks the title shows 0; with three songs the count argument is "3".
        int count = 0;
        if (tracks != null) {
            count = tracks.size();
        }
        toolbar.setTitle(getResources().getString(R.string.add_tracks_to_list, String.valueOf(count)));

        playlists = new ArrayList<>();
        adapter = new PlaylistAdapter(getActivity(), playlists);
        recyclerView.setAdapter(adapter);
        // The task keeps only a weak reference, so a dialog closed before the query finishes can
        // still be collected.
        new LoadPlaylistsTask(this).execute();

        // Listeners are bound last because they use the toolbar and adapter created above.
        setupListeners();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_add2playlist;
    }

    public AddToPlaylistDialog setFinishListener(OnFinishListener finishListener) {
        this.finishListener = finishListener;
        return this;
    }

    private static class LoadPlaylistsTask extends AsyncTask<Void, Void, List<Genre>> {
        private WeakReference dialogRef;

        public LoadPlaylistsTask(AddToPlaylistDialog dialog) {
            this.dialogRef = new WeakReference(dialog);
        }

        @Override
        protected List<Genre> doInBackground(Void... params) {
            AddToPlaylistDialog dialog = (AddToPlaylistDialog) dialogRef.get();
            if (dialog != null && dialog.getActivity() != null) {
                return PlaybackControls.queryPlaylistsSorted(dialog.getActivity());
            }
            // Null when the dialog was collected or has no activity.
            return null;
        }

        @Override
        protected void onPostExecute(List<Genre> playlists) {
            super.onPostExecute(playlists);

            AddToPlaylistDialog dialog = (AddToPlaylistDialog) dialogRef.get();
            if (dialog == null) {
                return;
            }

            // A null or empty result leaves the list as it was, so the dialog keeps showing no
            // rows.
            if (playlists != null && playlists.size() > 0) {
                if (dialog.playlists == null) {
                    dialog.playlists = new ArrayList<>();
                } else {
                    dialog.playlists.clear();
                }
                dialog.playlists.addAll(playlists);

                if (dialog.adapter != null) {
                    dialog.adapter.notifyDataSetChanged();
                }
            }
        }
    }

    public void setTracks(List<Song> tracks) {
        this.tracks = tracks;
    }

    public interface OnFinishListener {
        void onFinish();
    }
}

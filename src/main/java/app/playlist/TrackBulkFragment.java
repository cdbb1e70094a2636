/*
 * Shows a dialog-style multi-select list over a song list supplied by the caller and applies one
 * bulk action to the checked songs: add to the play queue, add to a playlist, remove from the
 * source playlist, or delete. newInstance passes the data through setData. initViews builds the
 * adapter over that list, preselects and scrolls to selectedTrackId, and wires the listeners.
 * Every selection change goes through updateSelectionState, which updates the counter title, the
 * select-all box and the enabled state and colors of the four action buttons. Each action closes
 * the dialog, either at once or when its follow-up step reports back.
 */
package app.playlist;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.musicplayer5.ui.view.SearchToolbar;
import com.ralvoza.equalizerplayer.R;

import java.util.ArrayList;
import java.util.List;

import model.Song;
import playlist.PlaylistQuery;
import app.music.ui.BulkTrackAdapter;
import app.library.PlaybackControls;
import app.session.PlaybackManager;
import app.theme.TrackIds;
import app.ui.base.LayoutFragment;

import app.ui.graphics.DrawableTint;
import unnamed.ToastUtils;

/**
 * Receives its tracks through setData, not a Bundle. onCreate therefore guards against an empty list,
 * which is what remains when the instance is created without setData.
 */
public class TrackBulkFragment extends LayoutFragment {
    private SearchToolbar toolbar;
    private LinearLayout trackLayout, emptyLayout, checkLayout;
    private CheckBox selectAllBox;
    private TextView addQueueButton, addPlaylistButton, removeButton, deleteButton;
    private RecyclerView recyclerView;

    /**
     * Starts empty, so the onCreate guard dismisses an instance that never received setData.
     * setData replaces it with the caller's list.
     */
    private List<Song> tracks = new ArrayList<>();
    /**
     * Both stay -1 until setData. selectedTrackId picks the row to preselect. sourceId is the
     * playlist id passed to removeSongsFromPlaylist when sourceType is 1.
     */
    private long selectedTrackId = -1, sourceId = -1;
    private int sourceType = 0;

    private BulkTrackAdapter adapter;

    /**
     * The counter and the buttons both come from getSelectedTracks. With 0 checked, all four
     * action buttons are disabled and dimmed; with 1 or more, all four are enabled. removeButton
     * is styled even while hidden.
     */
    private void updateSelectionState() {
        selectAllBox.setChecked(adapter.areAllSelected());
        toolbar.setTitle(getResources().getString(R.string.selected) + "(" + adapter.getSelectedTracks().size() + ")");

        boolean enable = !adapter.getSelectedTracks().isEmpty();
        styleActionButton(addQueueButton, enable);
        styleActionButton(addPlaylistButton, enable);
        styleActionButton(removeButton, enable);
        styleActionButton(deleteButton, enable);
    }

    /**
     * Called once from initViews after the adapter exists. updateSelectionState runs after
     * selectById, so the title and buttons already count the preselected row.
     */
    private void refreshTracks() {
        if (tracks != null && tracks.size() > 0) {
            trackLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            // Preselects the track matching selectedTrackId and scrolls to its position.
            adapter.selectById(selectedTrackId);
            updateSelectionState();

            int position = adapter.findPositionById(selectedTrackId);
            recyclerView.scrollToPosition(position);
        } else {
            trackLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The toolbar's back action closes the dialog. The select-all row and the four buttons route
     * their clicks to onViewClick.
     */
    private void bindListeners() {
        setClickListeners(checkLayout, addQueueButton, addPlaylistButton, removeButton, deleteButton);
        toolbar.setOnToolbarListener(new SearchToolbar.OnToolbarListener() {
            @Override
            public void onBack() {
                dismiss();
            }
        });

        adapter.setListener(new BulkTrackAdapter.BulkTrackListener() {
            @Override
            public void onItemChecked(int position) {
                updateSelectionState();
            }
        });
    }

    public static TrackBulkFragment newInstance(List<Song> tracks, long selectedTrackId, long sourceId, int sourceType) {
        final TrackBulkFragment tracksFragment = new TrackBulkFragment();
        tracksFragment.setData(tracks, selectedTrackId, sourceId, sourceType);
        return tracksFragment;
    }

    /**
     * The enabled state is always set. Colors are applied only while getActivity() is non-null. Index 1 of
     * getCompoundDrawables is the top drawable. Left, right and bottom are cleared when it is
     * replaced.
     */
    private void styleActionButton(TextView button, boolean enable) {
        button.setEnabled(enable);
        if (getActivity() != null) {
            int color;
            if (enable) {
                color = ContextCompat.getColor(getActivity(), R.color.white);
            } else {
                color = ContextCompat.getColor(getActivity(), R.color.transWhite);
            }
            button.setTextColor(color);
            // Tint the top compound drawable to match the text color
            button.setCompoundDrawables(null, DrawableTint.tint(button.getCompoundDrawables()[1], color), null, null);
        }
    }

    @Override
    protected boolean isDialogStyle() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (tracks == null || tracks.isEmpty()) {
            dismiss();
        }
    }

    @Override
    public void initViews(View view) {
        toolbar = view.findViewById(R.id.toolbar);
        trackLayout = view.findViewById(R.id.trackLayout);
        emptyLayout = view.findViewById(R.id.emptyLayout);
        recyclerView = view.findViewById(R.id.rv_track);
        checkLayout = view.findViewById(R.id.checkLayout);
        selectAllBox = view.findViewById(R.id.cb_selectAll);
        addQueueButton = view.findViewById(R.id.btn_add_queue);
        addPlaylistButton = view.findViewById(R.id.btn_add_playlist);
        removeButton = view.findViewById(R.id.btn_remove);
        deleteButton = view.findViewById(R.id.btn_delete);
        toolbar.setTitle(getResources().getString(R.string.selected) + "(0)");

        // Remove is offered only when sourceType is 1 and sourceId is neither
        // PlaylistQuery.FAVORITES_ID nor -10000002. Every other combination hides it.
        if (sourceType == 1) {
            if (sourceId == PlaylistQuery.FAVORITES_ID || sourceId == -10000002) {
                removeButton.setVisibility(View.GONE);
            } else {
                removeButton.setVisibility(View.VISIBLE);
            }
        } else {
            removeButton.setVisibility(View.GONE);
        }

        // The adapter must exist before refreshTracks and bindListeners, which both use it.
        adapter = new BulkTrackAdapter(getActivity(), tracks);
        recyclerView.setAdapter(adapter);
        refreshTracks();
        bindListeners();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_track_bulk;
    }

    @Override
    public void onViewClick(View view, int id) {
        if (id == R.id.checkLayout) {
            adapter.toggleAll();
            updateSelectionState();
        } else if (id == R.id.btn_add_queue) {
            // Queue add, toast and dismiss run without checking any result.
            PlaybackManager.addToQueue(adapter.getSelectedTracks());
            ToastUtils.show(getActivity(), R.string.add_to_queue);
            dismiss();
        } else if (id == R.id.btn_add_playlist) {
            // dismiss() is deferred until the dialog reports onFinish. Add-to-queue calls it
            // immediately.
            AddToPlaylistDialog.newInstance(adapter.getSelectedTracks())
                    .setFinishListener(new AddToPlaylistDialog.OnFinishListener() {
                        @Override
                        public void onFinish() {
                            dismiss();
                        }
                    }).show(getParentFragmentManager(), "Add2PlaylistDialogFragment");
        } else if (id == R.id.btn_remove) {
            // The toast and UPDATE_PLAYLIST broadcast happen only if at least one track was
            // removed. dismiss() runs either way.
            if (PlaybackControls.removeSongsFromPlaylist(getActivity(), TrackIds.getIds(adapter.getSelectedTracks()), sourceId) > 0) {
                ToastUtils.show(getActivity(), R.string.remove_success);
                getActivity().sendBroadcast(new Intent("com.ralvoza.equalizerplayer.UPDATE_PLAYLIST"));
            }
            dismiss();
        } else if (id == R.id.btn_delete) {
            // The dialog stays open until deleteTracks reports back, and it is dismissed whether
            // success is true or false.
            TrackIds.deleteTracks(getActivity(), adapter.getSelectedTracks(), new TrackIds.OnDeleteListener() {
                @Override
                public void onDeleted(boolean success) {
                    // An IllegalStateException thrown by dismiss() in this callback is logged instead
                    // of propagating.
                    try {
                        dismiss();
                    } catch (IllegalStateException ex) {
                        ex.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Stores the caller's list reference directly. It has to run before onCreate, where a null or
     * empty list dismisses the dialog, and before initViews, which builds the adapter over the
     * list.
     */
    public void setData(List<Song> tracks, long selectedTrackId, long sourceId, int sourceType) {
        this.tracks = tracks;
        this.selectedTrackId = selectedTrackId;
        this.sourceId = sourceId;
        this.sourceType = sourceType;
    }
}

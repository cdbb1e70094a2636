/*
 * Shows the current play queue as a reorderable list and keeps the player's queue in step with it.
 * refreshQueue copies PlaybackManager's queue into tracks, the list the adapter reads, and marks
 * the playing row. A drag reorders tracks in place and, once the drag ends, hands PlayerManager a
 * new PlayQueue. Closing a row edits the PlayerManager queue's songs and playing index directly,
 * and an empty list clears playback and dismisses the fragment. A receiver registered in initViews
 * and removed in onDestroy redraws the playing state, reloads the queue or swaps the play-mode
 * icon.
 */
package app.playlist;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvoza.equalizerplayer.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import model.Song;
import app.music.ui.QueueAdapter;
import queue.PlayQueue;
import app.session.PlaybackManager;
import app.theme.PlayerManager;
import app.ui.base.LayoutFragment;
import util.AppSettings;

public class QueueFragment extends LayoutFragment {

    /**
     * Read from "isCarMode" and false by default. newInstance never sets the key, so only
     * newCarInstance(true) turns it on.
     */
    private boolean carMode;
    private List<Song> tracks;
    private ImageView clearView;
    private ImageView playModeView;
    private TextView closeButton;
    private TextView titleView;

    private QueueAdapter adapter;
    private RecyclerView recyclerView;

    /**
     * Drag-only helper: swiping is disabled and onSwiped does nothing.
     */
    private ItemTouchHelper touchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
        @Override
        public boolean isItemViewSwipeEnabled() {
            return false;
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            // Moving with adjacent swaps shifts every row in between by one. For example, moving 1
            // to 3 swaps (1,2) and then (2,3), so the old rows 2 and 3 end up at 1 and 2 and the
            // dragged track lands at 3.
            int fromPosition = viewHolder.getAdapterPosition();
            int toPosition = target.getAdapterPosition();

            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(tracks, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(tracks, i, i - 1);
                }
            }

            // Keeps the highlight on the same track. With row 4 playing, moving 2 to 5 makes it 3,
            // moving 6 to 1 makes it 5, and dragging row 4 itself to 0 makes it 0. Moves entirely
            // above or below it leave it unchanged.
            int playingPosition = adapter.getSelectedPosition();
            if (fromPosition < playingPosition && toPosition >= playingPosition) {
                playingPosition -= 1;
            } else if (fromPosition > playingPosition && toPosition <= playingPosition) {
                playingPosition += 1;
            } else if (fromPosition == playingPosition) {
                playingPosition = toPosition;
            }
            adapter.setSelectedPosition(playingPosition);
            // Only the move is animated here; the full refresh and the queue update wait until the
            // drag ends.
            adapter.notifyItemMoved(fromPosition, toPosition);
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            super.onSelectedChanged(viewHolder, actionState);
            // ACTION_STATE_IDLE means the drag has ended. The work is posted to run later on the
            // main thread instead of inside this callback, and the queue is not updated if the
            // list is still computing layout when it runs.
            if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            adapter.notifyDataSetChanged();

                            // 拖动后需要更新播放队列中歌曲的顺序
                            if (!recyclerView.isComputingLayout()) {
                                // Pairs the reordered tracks with the selected position that
                                // onMove kept on the playing track.
                                PlayQueue playQueue = new PlayQueue(tracks, adapter.getSelectedPosition());
                                PlayerManager.getInstance().setQueue(playQueue);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            return getMovementFlags(recyclerView);
        }

        // Grid layouts allow dragging in all four directions, and every other layout allows only
        // up and down. Swipe flags are always 0.
        public int getMovementFlags(RecyclerView recyclerView) {
            int dragFlags = 0;
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if(layoutManager instanceof GridLayoutManager) {
                dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.RIGHT;
            } else {
                dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            }
            return ItemTouchHelper.Callback.makeMovementFlags(dragFlags, 0);
        }
    });

    /**
     * Play-state changes only refresh the adapter's playing effect, music-info changes reload the
     * whole queue, and play-mode changes swap the icon.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.ralvoza.equalizerplayer.UPDATE_PLAY_STATE".equals(action)) {
                if (adapter != null) {
                    adapter.refreshEffect();
                }
            } else if ("com.ralvoza.equalizerplayer.UPDATE_MUSIC_INFO".equals(action)) {
                refreshQueue();
            } else if ("com.ralvoza.equalizerplayer.UPDATE_PLAY_MODE".equals(action)) {
                updatePlayModeIcon();
            }
        }
    };

    public static QueueFragment newInstance() {
        QueueFragment fragment = new QueueFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Passing false gives the same behaviour as newInstance.
     */
    public static QueueFragment newCarInstance(boolean isCarMode) {
        QueueFragment fragment = new QueueFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isCarMode", isCarMode);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            carMode = bundle.getBoolean("isCarMode", false);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_queue;
    }

    @Override
    public void initViews(View view) {
        titleView = (TextView) view.findViewById(R.id.tv_title);
        playModeView = (ImageView) view.findViewById(R.id.iv_play_mode);
        clearView = (ImageView) view.findViewById(R.id.iv_clear_queue);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_track);

        closeButton = (TextView) view.findViewById(R.id.tv_close);

        // Car mode hides clearing the queue and switching the play mode.
        if (carMode) {
            clearView.setVisibility(View.GONE);
            playModeView.setVisibility(View.GONE);
        }

        tracks = new ArrayList<>();

        adapter = new QueueAdapter(getActivity(), tracks, carMode);
        recyclerView.setAdapter(adapter);

        // Attaching enables drags on this list, which onStartDrag relies on.
        if (touchHelper != null) {
            touchHelper.attachToRecyclerView(recyclerView);
        }

        // The queue is loaded after the adapter is set, so that the copy can notify it, set the
        // selection and scroll.
        refreshQueue();
        bindListeners();

        registerPlayReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            getActivity().unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * If PlaybackManager returns null, the list, the selection and the title are left as they
     * were; only the play-mode icon is updated.
     */
    private void refreshQueue() {
        updatePlayModeIcon();

        List<Song> temp = PlaybackManager.getQueue();
        if (temp != null) {
            if (tracks == null) {
                tracks = new ArrayList<>();
            } else {
                tracks.clear();
            }
            tracks.addAll(temp);

            if (adapter != null) {
                adapter.notifyDataSetChanged();

                // Both the highlight and the scroll target use PlaybackManager's current position
                // as an index into the list just copied.
                adapter.setSelectedPosition(PlaybackManager.getCurrentPosition());
            }

            if (recyclerView != null) {
                recyclerView.scrollToPosition(PlaybackManager.getCurrentPosition());
            }

            if (titleView != null) {
                // The title is the queue label followed by the count in brackets; for example, 12
                // tracks show the label plus "(12)".
                titleView.setText(getResources().getString(R.string.music_eq_queue) + "(" + tracks.size() + ")");
            }
        }
    }

    private void bindListeners() {
        // Clicks on these three views arrive in onViewClick.
        setClickListeners(playModeView, clearView, closeButton);

        adapter.setListener(new QueueAdapter.QueueListener() {

            @Override
            public void onItemClick(int position) {
                // Tapping the highlighted row toggles play/pause. Any other row starts playback at
                // that index and moves the highlight at once, without waiting for a broadcast.
                if (adapter.getSelectedPosition() == position) {
                    PlaybackManager.togglePlayPause();
                } else {
                    PlaybackManager.playAt(position);
                    adapter.setSelectedPosition(position);
                }
            }

            @Override
            public void onItemClose(int position) {
                // The row is removed from the local list first, and that list is then passed to
                // the player queue's setSongs, so the index handling below works on the shortened
                // list.
                tracks.remove(position);
                adapter.notifyDataSetChanged();

                // 更新播放队列
                PlayQueue playQueue = PlayerManager.getInstance().getQueue();
                if (playQueue != null) {
                    playQueue.setSongs(tracks);
                    // Removing a row before the playing one shifts the playing index down by one;
                    // for example, playing 5 and removing 2 gives 4. Removing the playing row
                    // itself starts playback at the same index, which now holds the next track;
                    // removing the playing last row starts the first track.
                    if (playQueue.getPosition() > position) {
                        playQueue.setPosition(playQueue.getPosition() - 1);
                        adapter.setSelectedPosition(playQueue.getPosition());
                    } else if (playQueue.getPosition() == position) {
                        PlaybackManager.playAt(position < tracks.size() ? position : 0);
                    }
                }

                titleView.setText(getResources().getString(R.string.music_eq_queue) + "(" + tracks.size() + ")");

                // Removing the last row clears PlaybackManager's queue and closes this fragment.
                if (tracks.isEmpty()) {
                    PlaybackManager.clearQueue();
                    dismiss();
                }
            }

            @Override
            public void onItemLongClick(int position) {

            }

            @Override
            public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
                // The adapter asks for the drag, and the helper then moves that view holder.
                if (touchHelper != null) {
                    touchHelper.startDrag(viewHolder);
                }
            }
        });
    }

    private void registerPlayReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ralvoza.equalizerplayer.UPDATE_PLAY_STATE");
        filter.addAction("com.ralvoza.equalizerplayer.UPDATE_MUSIC_INFO");
        filter.addAction("com.ralvoza.equalizerplayer.UPDATE_PLAY_MODE");
        // Android 14 refuses an unflagged receiver for a targetSdk 34 app; only this app sends these.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) getActivity().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        else getActivity().registerReceiver(receiver, filter);
    }

    @Override
    public void onViewClick(View view, int id) {
        if (id == R.id.iv_play_mode) {
            PlaybackManager.switchPlayMode();
        } else if (id == R.id.iv_clear_queue) {
            showClearDialog();
        } else if (id == R.id.tv_close) {
            dismiss();
        }
    }

    private void showClearDialog() {
        // Cancel does nothing. OK empties the local list, clears PlaybackManager's queue and
        // dismisses the fragment.
        new AlertDialog.Builder(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_DARK)
                .setTitle(R.string.tip)
                .setMessage(R.string.clean_playlist_tip)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.main_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (tracks == null) {
                            tracks = new ArrayList<>();
                        } else {
                            tracks.clear();
                        }

                        adapter.notifyDataSetChanged();
                        PlaybackManager.clearQueue();
                        dismiss();
                    }
                })
                .show();
    }
    
    private void updatePlayModeIcon() {
        if (playModeView != null) {
            // The mode is read from AppSettings, not from the queue. A value that matches none of
            // the four modes leaves the current icon in place.
            int playMode = AppSettings.getInstance().playMode;
            switch (playMode) {
                case PlayQueue.MODE_LIST:
                    playModeView.setImageResource(R.drawable.mode_list);
                    break;
                case PlayQueue.MODE_LIST_CYCLE:
                    playModeView.setImageResource(R.drawable.mode_list_cycle);
                    break;
                case PlayQueue.MODE_SINGLE_CYCLE:
                    playModeView.setImageResource(R.drawable.mode_single_cycle);
                    break;
                case PlayQueue.MODE_RANDOM:
                    playModeView.setImageResource(R.drawable.mode_random);
                    break;
                default:
                    break;
            }
        }
    }
}

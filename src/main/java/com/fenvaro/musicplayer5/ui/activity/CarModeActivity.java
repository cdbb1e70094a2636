/*
 * Shows the play queue's car-mode fragment above large previous, play/pause and next buttons that
 * call straight into PlaybackManager. The play/pause icon follows playback through a receiver for
 * the play-state broadcast, which is registered in onCreate and unregistered in onDestroy. One
 * direct refresh at the end of onCreate sets the first icon before any broadcast arrives.
 */
package com.fenvaro.musicplayer5.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralvoza.equalizerplayer.R;

import app.playlist.QueueFragment;
import app.session.PlaybackManager;

/** Car mode: the play queue in its car-mode form, over big prev / play-pause / next buttons. */
public class CarModeActivity extends AppCompatActivity {
    private ImageView playView;

    /**
     * Whatever broadcast arrives, it only re-reads PlaybackManager.isPlaying(); the intent's
     * contents are ignored.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updatePlayState();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_mode);
        playView = findViewById(R.id.iv_play);
        findViewById(R.id.iv_prev).setOnClickListener(v -> PlaybackManager.skip(false));
        findViewById(R.id.iv_next).setOnClickListener(v -> PlaybackManager.skip(true));
        playView.setOnClickListener(v -> PlaybackManager.togglePlayPause());
        // The fragment is added only on a fresh start. After a recreation the fragment manager
        // restores it, and adding it again would stack a second queue in car_container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.car_container, QueueFragment.newCarInstance(true)).commit();
        }
        IntentFilter filter = new IntentFilter("com.ralvoza.equalizerplayer.UPDATE_PLAY_STATE");
        // From Android 13 a runtime receiver must declare whether other apps may send to it; not
        // exported limits it to this app's own broadcasts.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) registerReceiver(receiver, filter, RECEIVER_NOT_EXPORTED);
        else registerReceiver(receiver, filter);
        updatePlayState();
    }

    private void updatePlayState() {
        playView.setImageResource(PlaybackManager.isPlaying() ? R.drawable.ic_pause : R.drawable.ic_play);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with the registration in onCreate; a receiver left registered would keep the
        // destroyed activity reachable.
        unregisterReceiver(receiver);
    }
}

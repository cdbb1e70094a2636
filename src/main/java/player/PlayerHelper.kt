/*
 * Single-video player with an A–B loop check. play tears down any previous player, prepares the
 * video's URI synchronously and starts it, then resets LoopManager to that video and starts a 200
 * ms poll. The poll seeks back to the loop's aTime whenever looping is on and the position has
 * reached the loop's duration. It re-posts itself until release removes it or no player is left.
 * One instance is kept per application context.
 */
package player

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.SurfaceHolder
import e9.LoopManager
import model.Video

/**
 * Plays the current video with the platform MediaPlayer and keeps the A–B loop of LoopManager:
 * while looping, reaching the loop end jumps back to A.
 */
class PlayerHelper private constructor(private val context: Context) {

    private var player: MediaPlayer? = null
    private var current: Video? = null
    private val handler = Handler(Looper.getMainLooper())
    private val loopCheck = object : Runnable {
        override fun run() {
            val loop = LoopManager.getInstance()
            val mediaPlayer = player ?: return
            // Example: aTime 5000, duration 12000 and position 12150 jump back to 5000. A duration
            // of 0 or less never jumps.
            if (loop.isLooping && loop.duration > 0 && mediaPlayer.currentPosition >= loop.duration) {
                mediaPlayer.seekTo(loop.aTime)
            }
            // Re-posted even when nothing jumped; the early return on a null player is what ends
            // the chain.
            handler.postDelayed(this, LOOP_CHECK_MS)
        }
    }

    fun play(video: Video) {
        // Releasing first also removes the old poll, so only one loop check runs at a time.
        release()
        current = video
        player = MediaPlayer().apply {
            setDataSource(context, Uri.parse(video.uriString))
            // prepare blocks the calling thread until the source is ready.
            prepare()
            start()
        }
        LoopManager.getInstance().clearLoop()
        LoopManager.getInstance().setVideo(video)
        handler.postDelayed(loopCheck, LOOP_CHECK_MS)
    }

    fun getCurrentVideo(): Video? = current

    /**
     * 0 when no video is playing.
     */
    fun getPlaybackPosition(): Int = player?.currentPosition ?: 0

    /** The surface the video's picture is drawn on; null when it goes. */
    fun setDisplay(holder: SurfaceHolder?) {
        // Passing null detaches the picture from the player.
        player?.setDisplay(holder)
    }

    fun seekTo(position: Int) {
        player?.seekTo(position)
    }

    /** Keeps the playing video's path in step with a renamed file. */
    fun updateVideoPath(video: Video, path: String) {
        // Video equality is by id, so any copy of the playing video matches, and the playing
        // object's path is changed in place.
        if (video == current) current?.path = path
    }

    fun release() {
        handler.removeCallbacks(loopCheck)
        player?.release()
        player = null
        current = null
    }

    companion object {
        private const val LOOP_CHECK_MS = 200L

        @Volatile
        private var instance: PlayerHelper? = null

        /**
         * The instance is recreated when called with a different application context; otherwise
         * the cached one is returned. Holding the application context keeps no activity alive.
         */
        fun getInstance(context: Context): PlayerHelper =
            instance?.takeIf { it.context == context.applicationContext }
                ?: PlayerHelper(context.applicationContext).also { instance = it }
    }
}

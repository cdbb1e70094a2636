/*
 * Lists the videos in a private folder under the app's files directory in a RecyclerView.
 * VideoDataSourceFactory supplies them as observable data, and each change is submitted to the
 * adapter while the activity is active. A tap hands the tapped video to PlayerHelper, then opens
 * VideoPlayerActivity.
 */
package com.fenvaro.videolibrary.ui.encrypted

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.video.datasource.VideoDataSourceFactory
import com.fenvaro.videolibrary.ui.VideoPlayerActivity
import com.ralvoza.equalizerplayer.R
import player.PlayerHelper
import video.ui.VideoAdapter
import java.io.File

/** The private videos: those moved into the app's private folder. A tap plays one. */
class EncryptActivity : AppCompatActivity() {

    lateinit var adapter: VideoAdapter
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.private_videos)
        adapter = VideoAdapter({
            // Play comes before start because the player screen reads its title from
            // PlayerHelper's current video in onCreate.
            PlayerHelper.getInstance(this).play(adapter.videos[it])
            VideoPlayerActivity.start(this)
        }, {}, { false })
        setContentView(RecyclerView(this).apply {
            layoutManager = LinearLayoutManager(this@EncryptActivity)
            adapter = this@EncryptActivity.adapter
        })
        VideoDataSourceFactory(application).getVideosInFolder(listOf(privateFolder(this).path))
            .observe(this) { adapter.submit(it) }
    }

    companion object {
        const val EXTRA_POSITION = "position"
        const val EXTRA_FLAG = "flag"

        /**
         * A subfolder of the files directory named private; only a File is built here, and nothing
         * here creates the folder.
         */
        fun privateFolder(context: Context) = File(context.filesDir, "private")

        fun start(context: Context, position: Int, flag: Boolean) {
            context.startActivity(Intent(context, EncryptActivity::class.java)
                .putExtra(EXTRA_POSITION, position)
                .putExtra(EXTRA_FLAG, flag))
        }
    }
}

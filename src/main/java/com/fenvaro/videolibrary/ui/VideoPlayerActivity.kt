/*
 * Plays the PlayerHelper singleton's current video on a SurfaceView below a toolbar that shows the
 * video's title. The surface callbacks hand the holder to the player when the surface exists and
 * pass null when it is destroyed. The menu's loop item opens CycleDialog, and the player is
 * released only when the activity is really finishing.
 */
package com.fenvaro.videolibrary.ui

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import app.dialog.CycleDialog
import com.ralvoza.equalizerplayer.R
import player.PlayerHelper

/** The playing video: its picture on a surface the player draws into; the menu opens the A–B loop. Leaving stops it. */
class VideoPlayerActivity : AppCompatActivity(), SurfaceHolder.Callback {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A null current video leaves the title empty.
        val toolbar = Toolbar(this).apply { title = PlayerHelper.getInstance(this@VideoPlayerActivity).getCurrentVideo()?.title }
        val surface = SurfaceView(this).apply { holder.addCallback(this@VideoPlayerActivity) }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(toolbar)
            addView(surface, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        })
        setSupportActionBar(toolbar)
    }

    override fun surfaceCreated(holder: SurfaceHolder) = PlayerHelper.getInstance(this).setDisplay(holder)

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
    }

    /**
     * The player is detached before the surface goes away, so it is never left holding a destroyed
     * surface.
     */
    override fun surfaceDestroyed(holder: SurfaceHolder) = PlayerHelper.getInstance(this).setDisplay(null)

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menu.add(0, R.id.video_loop, 0, R.string.video_loop)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId != R.id.video_loop) return super.onOptionsItemSelected(item)
        // The dialog is told whether the screen is currently in landscape.
        CycleDialog.newInstance(resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
            .show(supportFragmentManager, CycleDialog.getTag())
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // isFinishing is false when the activity is destroyed for a configuration change such as
        // rotation. Playback therefore survives turning the device and stops only when the user
        // leaves.
        if (isFinishing) PlayerHelper.getInstance(this).release()
    }

    companion object {
        /**
         * Starts the player with no extras, so the video to play must already be set in
         * PlayerHelper.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, VideoPlayerActivity::class.java))
        }
    }
}

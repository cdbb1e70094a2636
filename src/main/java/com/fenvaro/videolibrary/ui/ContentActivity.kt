/*
 * Builds its layout in code: a vertical LinearLayout holding a toolbar, installed as the action
 * bar, above a frame that holds VideoFragment.
 */
package com.fenvaro.videolibrary.ui

import android.os.Bundle
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.ralvoza.equalizerplayer.R
import video.ui.VideoFragment

/** The video library's home: a toolbar over the video list. */
class ContentActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val toolbar = Toolbar(this).apply { setTitle(R.string.video_library) }
        val content = FrameLayout(this).apply { id = R.id.video_content }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(toolbar)
            // Height 0 with weight 1 gives the frame all the height below the toolbar.
            addView(content, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        })
        setSupportActionBar(toolbar)
        if (savedInstanceState == null) {
            // The fragment is added only on a fresh start, because the fragment manager restores
            // it after recreation. commitNow applies it before onCreate returns.
            supportFragmentManager.beginTransaction().add(R.id.video_content, VideoFragment()).commitNow()
        }
    }
}

package app.dialog

import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import e9.LoopManager
import f8.ScreenUtil
import app.util.TimeFormatter
import app.util2.DisplayUtils
import model.Video as VideoItem

/**
 * A/B loop dialog that sets points A and B on the current video's seek bar and moves the bar with
 * playback once a second.
 */
class CycleDialog : DialogFragment(), SeekBar.OnSeekBarChangeListener {

    // レイアウト定義
    private lateinit var b_: g9.CycleDialogBinding

    // アクションインターフェイス
    private var s_: ActionListener? = null

    // 画面方向
    private var isLandscape = false

    // 終了位置保持用
    private var lastPos = 0

    /**
     * Handler
     */
    private val handler = android.os.Handler(android.os.Looper.getMainLooper())

    // プログレス制御用
    private var isTracking = false

    /**
     * 定期的にプログレスを更新するRunnable
     */
    private val progressUpdater = object : Runnable {
        override fun run() {
            val helper = player.PlayerHelper.getInstance(requireContext().applicationContext)
            val media: VideoItem? = helper.getCurrentVideo()
            if (media != null) {
                // Skipped while the user drags, so the playback position does not pull the thumb
                // away.
                if (!isTracking) {
                    updateProgress(helper.getPlaybackPosition(), media.getDuration().toInt())
                }
            }
            // Reposts itself every second; only the removeCallbacks call in onDestroyView ends the cycle.
            handler.postDelayed(this, 1000)
        }
    }

    /**
     * onCreate creates this dialog before view is initialized.
     *
     * @param savedInstanceState previous saved states
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if(bundle != null) {
            // A missing argument or missing key gives the portrait layout.
            isLandscape = bundle.getBoolean(AGR_L, false)
        }
        setStyle(DialogFragment.STYLE_NO_FRAME, e9.StyleIds.cycleDialogStyle)
    }

    /**
     * onCreateView creates the view for this dialog.
     *
     * @param inflater layout inflater
     * @param container view group
     * @param savedInstanceState previous saved states
     * @return view created by binding
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val currentDialog = dialog
        if(currentDialog != null) {

            // A tap outside the dialog dismisses it.
            currentDialog.setCanceledOnTouchOutside(true)
            val w = currentDialog.window
            if(w != null) {
                if(android.os.Build.VERSION_CODES.KITKAT <= android.os.Build.VERSION.SDK_INT) {
                    w.decorView.systemUiVisibility =
                        (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
                    if(android.os.Build.VERSION_CODES.LOLLIPOP <= android.os.Build.VERSION.SDK_INT) {
                        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                    }
                } else {
                    w.decorView.systemUiVisibility =
                        (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
                }
                // From API 28 the window may extend into display cutouts along the short edges.
                if(android.os.Build.VERSION_CODES.P <= android.os.Build.VERSION.SDK_INT) {
                    val lp = w.attributes
                    lp.layoutInDisplayCutoutMode =
                        WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                    w.attributes = lp
                }
            }
        }

        // b_ is first assigned here; onViewCreated, the runnable and every click handler read it,
        // so they must run after this.
        b_ = g9.CycleDialogBinding.inflate(inflater, container,false)

        return b_.root
    }

    /**
     * onDestroyView override method stops the periodic progress update and restores the loop duration from the last position.
     */
    override fun onDestroyView() {
        // A nonzero lastPos is the B point; it is written back as the manager's duration,
        // replacing the full length set in onViewCreated. Zero leaves the duration unchanged.
        val sizLast = this.lastPos
        super.onDestroyView()

        // 後始末
        if (sizLast != 0) {
            val loopMgr = LoopManager.getInstance()
            loopMgr?.setDuration(sizLast)
        }
        this.s_?.onAction()
        // Ends the once-a-second cycle; without this the runnable keeps reposting itself and
        // writing to the binding.
        this.handler.removeCallbacks(this.progressUpdater)
    }

    /**
     * Sets Action listener, this serves as callback.
     *
     * @param listener for callback action.
     */
    fun setActionListener(listener: ActionListener) {
        // Only one listener is kept; a later call replaces the earlier one.
        this.s_ = listener
    }

    /**
     * onStart override method sets dialog layout params according to playing orientation.
     */
    override fun onStart() {
        super.onStart()
        val w = this.dialog
        if (w != null) {
            val window = w.window
            if (window != null) {
                // Example: on a 1920 px tall display the height is 633 px in portrait and 883 px
                // in landscape.
                val params = window.attributes
                params.dimAmount = 0.6f
                val dm = this.resources.displayMetrics
                if (!this.isLandscape) {
                    window.setGravity(Gravity.BOTTOM)
                    window.setLayout(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        (dm.heightPixels.toDouble() * 0.33).toInt()
                    )
                } else {
                    window.setGravity(Gravity.BOTTOM)
                    window.setLayout(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        (dm.heightPixels.toDouble() * 0.46).toInt()
                    )
                }
                // Writing the attributes back applies the dimAmount change made above.
                window.attributes = params
                // Transparent so only the layout's own drawables show.
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                ScreenUtil.applyFullScreen(window)
            }
        }
    }

    /**
     * onViewCreated override method adds initial UI contents and event handlers.
     *
     * @param view added view
     * @param savedInstanceState previous saved states
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // プレイヤーヘルパーのインスタンス化
        val helper = player.PlayerHelper.getInstance(requireContext().applicationContext)

        // プログレスバーを定期更新するハンドラ登録
        handler.post(progressUpdater)

        // レイアウトの向き設定
        b_.primaryLayout.orientation = if (isLandscape) LinearLayout.HORIZONTAL else LinearLayout.VERTICAL
        b_.secondaryLayout.orientation = if (isLandscape) LinearLayout.HORIZONTAL else LinearLayout.VERTICAL
        // Landscape puts 20 dp right of each time label; portrait puts 10 dp above instead.
        val sizPL = if (isLandscape) DisplayUtils.dpToPx(requireContext(), 20) else 0
        val sizPT = if (isLandscape) 0 else DisplayUtils.dpToPx(requireContext(), 10)
        b_.timeA.setPadding(0, sizPT, sizPL, 0)
        b_.timeB.setPadding(0, sizPT, sizPL, 0)

        // レイアウトパディングの設定
        val sizDisplaySize =
            if (ScreenUtil.getDisplayWidth(requireContext()) > ScreenUtil.getDisplayHeight(requireContext()))
                // The longer display side is used, so the value does not depend on how the device
                // is held.
                ScreenUtil.getDisplayWidth(requireContext()) else ScreenUtil.getDisplayHeight(requireContext())
        // Bottom and top padding: 15 and 15 dp in landscape, 38 and 23 dp in portrait.
        val sizRootPB = if (isLandscape) DisplayUtils.dpToPx(requireContext(), 15) else DisplayUtils.dpToPx(requireContext(), 38)
        val sizRootPT = if (isLandscape) DisplayUtils.dpToPx(requireContext(), 15) else DisplayUtils.dpToPx(requireContext(), 23)
        // A fifth of the longer side each way in landscape (the whole side pushed the content off
        // the screen).
        b_.root.setPadding(
            if (isLandscape) sizDisplaySize / 5 else 0,
            sizRootPT,
            if (isLandscape) sizDisplaySize / 5 else 0, sizRootPB
        )

        // レイアウトの背景設定
        b_.seekBar.progressDrawable =
            ContextCompat.getDrawable(requireContext(), e9.DrawableIds.progressDrawable)
        val buttonBackground = e9.DrawableIds.buttonBackground
        b_.setLoopButton.background = ContextCompat.getDrawable(requireContext(), buttonBackground)
        b_.markPointButton.background = ContextCompat.getDrawable(requireContext(), buttonBackground)

        // ループマネージャの状態復元
        val loopMgr = LoopManager.getInstance()
        // Restores labels and markers from the existing loop state; with no manager or no current
        // video, the labels keep their layout defaults.
        if (loopMgr != null) {
            val media = helper.getCurrentVideo()
            if (media != null) {
                // The pattern comes from the full duration so both labels share one format.
                val pattern = TimeFormatter.patternFor(media.getDuration())
                if (loopMgr.hasA()) {
                    b_.timeA.text = TimeFormatter.format(loopMgr.getATime().toLong(), pattern)
                } else {
                    // An unset point shows its letter instead of a time.
                    b_.timeA.text = "A"
                }
                if (loopMgr.hasB()) {
                    b_.timeB.text = TimeFormatter.format(loopMgr.getBTime().toLong(), pattern)
                } else {
                    b_.timeB.text = "B"
                }
                b_.loopMarker.setA(loopMgr.hasA(), loopMgr.getAMarker())
                b_.loopMarker.setB(loopMgr.hasB(), loopMgr.getBMarker())
                // Complete only when both points are set.
                loopMgr.setComplete(loopMgr.hasA() && loopMgr.hasB())
                // imageTintList needs API 21; below that only the background reflects the loop
                // state.
                if (Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT) {
                    b_.clearButton.imageTintList = ContextCompat.getColorStateList(
                        requireContext(),
                        if (loopMgr.isLooping()) {
                            e9.ColorIds.loopActiveTint
                        } else {
                            e9.ColorIds.loopIdleTint
                        })
                }
                b_.clearButton.background = ContextCompat.getDrawable(
                    requireContext(),
                    if (loopMgr.isLooping()) {
                        e9.DrawableIds.loopActiveBackground
                    } else {
                        e9.DrawableIds.loopIdleBackground
                    }
                )
                // While looping, lastPos keeps B and the duration is widened to the whole video;
                // onDestroyView writes B back.
                if (loopMgr.isLooping()) {
                    this.lastPos = loopMgr.getBTime()
                    loopMgr.setDuration(media.getDuration().toInt())
                }
            }
        }

        b_.closeButton.setOnClickListener { onCloseClick(this, it)}
        b_.setLoopButton.setOnClickListener { onSetLoopClick(b_, helper, this, it) }
        b_.markPointButton.setOnClickListener { onMarkPointClick(b_, this, it) }
        b_.clearButton.setOnClickListener { onClearLoopClick(b_, this, it) }
        b_.seekBar.setOnSeekBarChangeListener(this)
    }

    /**
     * Call back method for button "Clear", this destroys looping.
     *
     * @param view called view
     */
    private fun onClearLoopClick(b_: g9.CycleDialogBinding, s_: CycleDialog, view: View) {

        // ループのリセットを実施
        val loopMgr = LoopManager.getInstance()
        // Does nothing unless a loop is active.
        if (loopMgr != null && loopMgr.isLooping()) {
            loopMgr.clearLoop()
            b_.loopMarker.setA(loopMgr.hasA(), loopMgr.getAMarker())
            b_.loopMarker.setB(loopMgr.hasB(), loopMgr.getBMarker())
            b_.timeA.text = "A"
            b_.timeB.text = "B"
            // isLooping is read again after clearLoop, so the idle look applies only if clearing
            // turned looping off.
            if (Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT) {
                b_.clearButton.imageTintList = ContextCompat.getColorStateList(
                    s_.requireContext(),
                    if(loopMgr.isLooping()) {
                        e9.ColorIds.loopActiveTint
                    } else {
                        e9.ColorIds.loopIdleTint
                    })
            }
            b_.clearButton.background = ContextCompat.getDrawable(
                s_.requireContext(),
                if(loopMgr.isLooping()) {
                    e9.DrawableIds.loopActiveBackground
                } else {
                    e9.DrawableIds.loopIdleBackground
                }
            )
            s_.s_?.onAction()
            s_.dismiss()
            Toast.makeText(
                s_.requireContext(),
                s_.getString(e9.StringIds.loopClearedMessage),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Call back method for mark-point button, this sets point A or B according to prior operation.
     *
     * @param view called view
     */
    private fun onMarkPointClick(b_: g9.CycleDialogBinding, s_: CycleDialog, view: View) {

        // 現在の設定位置取得して、ループがABともに設定済みかを確認
        val progress = b_.seekBar.progress
        val total = b_.seekBar.max
        val loopMgr = LoopManager.getInstance()
        if (loopMgr != null) {
            if (loopMgr.hasA()) {
                // B must lie strictly after A; a position equal to A is rejected.
                if (progress <= loopMgr.getATime()) {
                    Toast.makeText(s_.requireContext(), s_.getString(e9.StringIds.pointBeforeA), Toast.LENGTH_SHORT)
                        .show()
                } else {
                    loopMgr.setLooping(true)
                    // lastPos takes the new B so the A check and onDestroyView use it.
                    s_.lastPos = progress
                    loopMgr.setDuration(total)
                    loopMgr.setProgressAndDuration(progress, total)
                    val pattern = TimeFormatter.patternFor(total.toLong())
                    b_.timeB.text = TimeFormatter.format(progress.toLong(), pattern)
                    b_.loopMarker.setB(loopMgr.hasB(), loopMgr.getBMarker())
                    loopMgr.setNeedsSave(true)
                    // The toast and dismiss() run only when the loop was not yet complete, so moving B
                    // again stays silent.
                    if (!loopMgr.isComplete()) {
                        s_.dismiss()
                        Toast.makeText(
                            s_.requireContext(),
                            s_.getString(e9.StringIds.loopSetMessage),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    // Updated after the check above so the message appears once per completed
                    // loop.
                    loopMgr.setComplete(loopMgr.hasA() && loopMgr.hasB())
                    s_.s_?.onAction()
                }
            } else {
                // With no A yet, A is placed at 0 and the current position becomes B.
                loopMgr.setAEnabled(true)
                loopMgr.setAPosition(0)
                loopMgr.setLoopRange(0, 0)
                loopMgr.setLooping(true)
                s_.lastPos = progress
                loopMgr.setDuration(total)
                loopMgr.setProgressAndDuration(progress, total)
                val pattern = TimeFormatter.patternFor(total.toLong())
                b_.timeA.text = TimeFormatter.format(0, pattern)
                b_.timeB.text = TimeFormatter.format(progress.toLong(), pattern)
                b_.loopMarker.setA(loopMgr.hasA(), loopMgr.getAMarker())
                b_.loopMarker.setB(loopMgr.hasB(), loopMgr.getBMarker())
                loopMgr.setNeedsSave(true)
                if (!loopMgr.isComplete()) {
                    s_.dismiss()
                    Toast.makeText(
                        s_.requireContext(),
                        s_.getString(e9.StringIds.loopSetMessage),
                        Toast.LENGTH_SHORT
                    ).show()
                }
                loopMgr.setComplete(loopMgr.hasA() && loopMgr.hasB())
                s_.s_?.onAction()
            }
        }
    }

    /**
     * Close button callback action.
     *
     * @param view called view
     */
    private fun onCloseClick(s_: CycleDialog, view: View) {
        s_.dismiss()
        s_.s_?.onAction()
    }

    /**
     * Call back method for set-loop button, this sets the current playing point as point A.
     *
     * @param view called view
     */
    private fun onSetLoopClick(b_: g9.CycleDialogBinding, helper: player.PlayerHelper, s_: CycleDialog, view: View) {

        // 現在の設定位置取得して、ループがABともに設定済みかを確認
        val progress = b_.seekBar.progress
        val total = b_.seekBar.max
        val loopMgr = LoopManager.getInstance()
        if (loopMgr != null) {
            // The manager is bound to the current video before any point changes, even when the
            // point is then rejected.
            loopMgr.setVideo(helper.getCurrentVideo())
            if (loopMgr.hasB()) {
                // A must lie before B, and before lastPos when that is nonzero; an equal position
                // is rejected.
                if (progress >= loopMgr.getBTime() || (s_.lastPos != 0 && progress >= s_.lastPos)) {
                    Toast.makeText(
                        s_.requireContext(),
                        s_.getString(e9.StringIds.pointOutOfRange),
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    loopMgr.setAPosition(progress)
                    loopMgr.setAEnabled(true)
                    // The range runs from A to the end of the seek bar.
                    loopMgr.setLoopRange(progress, total)
                    val pattern = TimeFormatter.patternFor(total.toLong())
                    b_.timeA.text = TimeFormatter.format(progress.toLong(), pattern)
                    b_.loopMarker.setA(loopMgr.hasA(), loopMgr.getAMarker())
                }
            } else {
                // With no B yet, A is accepted at any position.
                loopMgr.setAEnabled(true)
                loopMgr.setAPosition(progress)
                loopMgr.setLoopRange(progress, total)
                val pattern = TimeFormatter.patternFor(total.toLong())
                b_.timeA.text = TimeFormatter.format(progress.toLong(), pattern)
                b_.loopMarker.setA(loopMgr.hasA(), loopMgr.getAMarker())
            }
        }
    }

    /**
     * onProgressChanged override method interrupts dialog progress to display.
     *
     * @param seekBar seek bar event is raised from
     * @param progress playing progress
     * @param fromUser flag for user operation.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // Only user drags refresh the texts here; the runnable calls updateProgress directly.
        if (fromUser && seekBar != null) {
            updateProgress(progress, seekBar.max)
        }
    }

    /**
     * onStartTrackingTouch override method responds to event of user starts dragging.
     *
     * @param seekBar called seek bar
     */
    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        // Pauses the periodic updates until the drag ends.
        isTracking = true
    }

    /**
     * onStopTrackingTouch override method respond to event of user ends dragging.
     *
     * @param seekBar called seek bar
     */
    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        // Playback seeks once, when the drag ends, not on every move.
        isTracking = false
        if (seekBar != null) {
            player.PlayerHelper.getInstance(requireContext().applicationContext).seekTo(seekBar.progress)
        }
    }

    /**
     * updateProgress updates UI progress indicators.
     *
     * @param progress progress
     * @param total duration
     */
    private fun updateProgress(progress: Int, total: Int) {
        // max is set before progress, so a progress above the old max is not clamped to it.
        b_.seekBar.max = total
        b_.seekBar.progress = progress
        // Both texts use the pattern chosen for total so they share one format.
        val pattern = TimeFormatter.patternFor(total.toLong())
        b_.progressText.text = TimeFormatter.format(progress.toLong(), pattern)
        b_.durationText.text = TimeFormatter.format(total.toLong(), pattern)
    }

    /**
     * onConfigurationChanged override method responds to event of configuration change.
     *
     * @param newConfig configuration change pushed
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        dismiss()
    }

    /**
     * ActionListener is call back interface defined for calling communication.
     */
    interface ActionListener {
        fun onAction()
    }

    companion object {

        // ロガータグ
        private var TAG = CycleDialog::class.java.simpleName

        /**
         * Gets debug logger TAG.
         *
         * @return debug TAG
         */
        fun getTag(): String {
            return TAG
        }

        // パラメータ
        private const val AGR_L: String = "landscape"

        /**
         * Gets new instance of this dialog instance.
         *
         * @param isLandscape landscape
         * @return new instance of this dialog
         */
        fun newInstance(isLandscape: Boolean): CycleDialog {
            val result = CycleDialog()
            val args = Bundle()
            // Passed in arguments so the flag survives fragment re-creation; onCreate reads it back.
            args.putBoolean(AGR_L, isLandscape)
            result.arguments = args
            return result
        }
    }

}

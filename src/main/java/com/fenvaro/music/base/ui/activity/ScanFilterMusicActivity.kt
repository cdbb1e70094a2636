/*
 * Drives a music-scan screen: the user picks a minimum duration, starts a scan on a view model,
 * watches found songs counted one by one, and then moves on to a folder screen after an ad. The
 * loading LiveData decides which mode the screen is in. A true value leads to startTask, which
 * shows the scanning views, starts the animations and runs loadData on the IO dispatcher. A false
 * value leads to showReadyState, which shows the duration controls again. The musicList observer
 * feeds onFoundFiles, which calls stopScan and opens the folder screen once the list is done. The
 * startScan button's click listener is swapped on each mode change, so the same button starts and
 * stops the scan.
 */
package com.fenvaro.music.base.ui.activity

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.model.KeyPath
import com.fenvaro.music.base.R
import app.util2.DisplayUtils
import listener.ScanCallback
import model.Song
import popup.TimerPopupWindow
import query.MusicQuery
import util.MusicHelper
import util.TintUtils
import music.viewmodel.ScanFilterMusicViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Scan Filter Music Activity.
 */
class ScanFilterMusicActivity : AppCompatActivity(), TimerPopupWindow.Listener {


    /**
     * Obtained through ViewModelProvider scoped to this activity, so the same instance and its
     * loading state outlive a configuration change.
     */
    private val viewModelScan: ScanFilterMusicViewModel by lazy {
        ViewModelProvider(this@ScanFilterMusicActivity).get(
            ScanFilterMusicViewModel::class.java
        )
    }

    /**
     * Character offset of the first format placeholder in scan_music_num; the highlight spans in
     * setHighlightedText start here.
     */
    private var placeholderIndex = 0
    private var popupWindow: TimerPopupWindow? = null
    /**
     * Minimum song duration in seconds. It comes from MusicQuery at startup and from the popup
     * afterwards, and it is passed to loadData, the duration tip and the folder screen.
     */
    private var scanInterval: Int = 0
    /**
     * Set to true on the first start request and never cleared here; onFoundFiles uses it to tell
     * an empty result after a start from an empty list before one.
     */
    private var startRequested = false
    /**
     * Assigned in registerUpdateReceiver during onCreate, which must run before onDestroy
     * unregisters it.
     */
    private lateinit var receiver: ScanUpdateReceiver
    private lateinit var adView: ViewGroup

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, ScanFilterMusicActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * The order matters: the layout must be set before any findViewById call in the later steps,
     * and the view model observers are attached only once the views are ready.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applySystemBars()
        initLayout()
        initAdView()
        initScanViews()
        reserveAdSlot()
        setWidgetListener()
        registerUpdateReceiver()
    }

    override fun onDestroy() {
        super.onDestroy()
        // This closes the popup and puts the views back in their idle state.
        resetScanState()
        // Pairs with registerUpdateReceiver, so the activity stops receiving broadcasts once it is
        // destroyed.
        unregisterReceiver(receiver)
        MusicHelper.destroyAd(this, adView)
    }

    private fun registerUpdateReceiver() {
        receiver = ScanUpdateReceiver()
        val intentFilter = IntentFilter()
        intentFilter.addAction("scan_filter_update_music")
        // Android 14 (targetSdk 34) requires the export flag; the broadcast comes from this app only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) registerReceiver(receiver, intentFilter, RECEIVER_NOT_EXPORTED)
        else registerReceiver(receiver, intentFilter)
    }

    private fun initLayout() {
        setContentView(R.layout.activity_scan_filter_music)
    }

    @SuppressLint("SetTextI18n")
    private fun showScanProgress(index: Int, song: Song) {
        try {
            // The count shown is one-based while a scan runs (index 0 shows 1) and falls back to 0
            // once loading has stopped.
            val displayIndex = if (viewModelScan.isLoading) index + 1 else 0
            val fullText = getString(R.string.scan_music_num, displayIndex)
            // The highlight covers the number of characters given by TintUtils.digitCount,
            // starting at placeholderIndex.
            setHighlightedText(fullText, TintUtils.digitCount(displayIndex))
            findViewById<AppCompatTextView>(R.id.scanMusicName).text =
                getString(R.string.scanning_music) + song.title
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Used only from onDestroy.
     */
    private fun resetScanState() {
        popupWindow?.dismiss()
        popupWindow = null
        showReadyState(false)
    }

    /**
     * Cancels both Lottie animations, then puts the tinted circle back on the background view and
     * the static logo image on the logo view.
     */
    private fun showFinishedState() {
        stopAnimations()
        applyIconTint()
        findViewById<LottieAnimationView>(R.id.lottieScanLogo)
            .setImageResource(R.drawable.ic_scan_logo)
    }

    /**
     * Both spans cover the same range, [placeholderIndex, placeholderIndex + highlightCount), so
     * the number is drawn in the theme color at 24dp while the rest of the string keeps the view's
     * style.
     */
    private fun setHighlightedText(text: String, highlightCount: Int) {
        val spannableString = SpannableString(text)
        spannableString.setSpan(
            ForegroundColorSpan(MusicHelper.getThemeColor(this)),
            placeholderIndex,
            placeholderIndex + highlightCount,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            AbsoluteSizeSpan(DisplayUtils.dpToPx(this, 24)),
            placeholderIndex,
            placeholderIndex + highlightCount,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        findViewById<AppCompatTextView>(R.id.scanMusicNum).text = spannableString
    }

    @SuppressLint("StringFormatMatches")
    private fun updateResultVisibility(isVisible: Boolean) {
        // The tip is refreshed on every call, so it always shows the current scanInterval.
        findViewById<AppCompatTextView>(R.id.filterDurationTip).text =
            resources.getString(R.string.filter_duration_tip, scanInterval)

        if (isVisible) {
            findViewById<AppCompatTextView>(R.id.scanningTitle).visibility = View.VISIBLE
            findViewById<AppCompatTextView>(R.id.scanMusicName).visibility = View.VISIBLE
            findViewById<AppCompatTextView>(R.id.scanMusicNum).visibility = View.VISIBLE

            findViewById<AppCompatTextView>(R.id.filterLabel).visibility = View.INVISIBLE
            findViewById<AppCompatTextView>(R.id.durationLabel).visibility = View.INVISIBLE
            findViewById<AppCompatTextView>(R.id.durationHint).visibility = View.INVISIBLE
            findViewById<AppCompatTextView>(R.id.filterDuration).visibility = View.INVISIBLE
        } else {
            findViewById<AppCompatTextView>(R.id.scanningTitle).visibility = View.INVISIBLE
            findViewById<AppCompatTextView>(R.id.scanMusicName).visibility = View.INVISIBLE
            findViewById<AppCompatTextView>(R.id.scanMusicNum).visibility = View.INVISIBLE

            findViewById<AppCompatTextView>(R.id.filterLabel).visibility = View.VISIBLE
            findViewById<AppCompatTextView>(R.id.durationLabel).visibility = View.VISIBLE
            findViewById<AppCompatTextView>(R.id.durationHint).visibility = View.VISIBLE
            findViewById<AppCompatTextView>(R.id.filterDuration).visibility = View.VISIBLE
        }
    }

    @SuppressLint("SetTextI18n")
    private fun initScanViews() {
        applyIconTint()
        // Start of the count placeholder, where the highlight spans begin
        placeholderIndex = getString(R.string.scan_music_num).indexOf("%1\$")
        val scanText = getString(R.string.scan_music_num, 0)
        // Highlight length 1 matches the single digit of the initial count 0.
        setHighlightedText(scanText, 1)
        // The stored minimum duration is cut to whole seconds; for example, 30.9 becomes 30s.
        val interval = MusicQuery.getMinDurationSeconds(this).toInt()
        findViewById<AppCompatTextView>(R.id.filterDuration).text = "${interval}s"
        scanInterval = interval
        // Matches the views to the view model's current loading state, which may already be true
        // for a retained view model.
        updateResultVisibility(viewModelScan.isLoading)
    }

    private fun setWidgetListener() {
        findViewById<AppCompatTextView>(R.id.filterDuration).setOnClickListener { showTimerPopup(it) }
        findViewById<AppCompatTextView>(R.id.startScan).setOnClickListener { onStartClick(it) }
        findViewById<AppCompatImageView>(R.id.ivBack).setOnClickListener { onCloseClick(it) }
        viewModelScan.musicList.observe(this) { files -> onFoundFiles(files) }
        viewModelScan.loading.observe(this) { loading -> onScanStateChanged(loading) }
    }

    private fun showTimerPopup(anchor: View) {
        // The popup is built once and reused; the activity listens for onIntervalSelected.
        if (popupWindow == null) {
            popupWindow = TimerPopupWindow(this)
            popupWindow!!.setListener(this)
        }

        // Fades the mask in over 500 ms while the popup is shown; the dismiss listener below fades
        // it back out.
        findViewById<View>(R.id.maskView).animate().alpha(1f).setDuration(500L)
        popupWindow?.showAtLocation(
            findViewById<View>(R.id.filterDuration),
            Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL,
            0,
            0
        )
        popupWindow?.setOnDismissListener {
            findViewById<View>(R.id.maskView).animate().alpha(0f).setDuration(500L)
        }
    }

    private fun onStartClick(v: View) = requestStart()

    private fun onCloseClick(v: View) = finish()

    private fun onFoundFiles(files: List<Song>) {
        // Only an empty list that arrives after a start request skips the one-by-one display. In
        // that case the scan is stopped and the folder screen opens with a count of 0.
        val useSequentialScan = !startRequested || files.isNotEmpty()
        if (!useSequentialScan) {
            stopScan()
            openFolderScreen(files)
            return
        }
        // Show the found files one by one while the scan is still running
        lifecycleScope.launch(Dispatchers.IO) {
            // Each item waits 50 ms, then its progress is posted to the main thread. Items that
            // come up while isLoading is false are skipped, and only the last item's post stops
            // the scan and opens the folder screen. For example, three songs show counts 1, 2 and
            // 3 about 50 ms apart, and the screen changes after the third.
            for (i in files.indices) {
                if (viewModelScan.isLoading) {
                    delay(50)
                    lifecycleScope.launch(Dispatchers.Main) {
                        showScanProgress(i, files[i])
                        if (i == files.size - 1) {
                            stopScan()
                            openFolderScreen(files)
                        }
                    }
                }
            }
        }
    }

    private fun onScanStateChanged(loading: Boolean) {
        if (loading) startTask(loading) else showReadyState(loading)
    }

    private fun applySystemBars() {
        // The status and navigation bars both take the scan background color; on older versions
        // they are left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor = ResourcesCompat.getColor(resources, R.color.scan_background, null)
            window.navigationBarColor = ResourcesCompat.getColor(resources, R.color.scan_background, null)
        }
    }

    private fun setupAnimations() {
        findViewById<LottieAnimationView>(R.id.lottieScanBg).setAnimation("bg_scan_music.json")
        findViewById<LottieAnimationView>(R.id.lottieScanBg).repeatCount = LottieDrawable.INFINITE
        findViewById<LottieAnimationView>(R.id.lottieScanLogo).setAnimation("logo_scan_music.json")
        findViewById<LottieAnimationView>(R.id.lottieScanLogo).repeatCount = LottieDrawable.INFINITE
        // KeyPath("**") matches every layer, so the whole background animation is drawn in the
        // theme color via SRC_ATOP.
        findViewById<LottieAnimationView>(R.id.lottieScanBg).addValueCallback(
            KeyPath("**"),
            LottieProperty.COLOR_FILTER
        ) {
            PorterDuffColorFilter(MusicHelper.getThemeColor(this), PorterDuff.Mode.SRC_ATOP)
        }
        findViewById<LottieAnimationView>(R.id.lottieScanBg).playAnimation()
        findViewById<LottieAnimationView>(R.id.lottieScanLogo).playAnimation()
    }

    private fun requestStart() {
        startRequested = true
        // This only sets the flag. startTask runs solely from the loading observer in
        // onScanStateChanged.
        viewModelScan.setLoading(true)
    }

    /**
     * Runs only when the loading observer sees true. The current scanInterval is captured for
     * loadData, and the button is rewired so the next press stops the scan.
     */
    private fun startTask(loading: Boolean) {
        findViewById<AppCompatTextView>(R.id.startScan).text = resources.getString(R.string.stop_scan)
        setupAnimations()
        updateResultVisibility(loading)
        lifecycleScope.launch(Dispatchers.IO) {
            viewModelScan.loadData(applicationContext, scanInterval)
        }
        findViewById<AppCompatTextView>(R.id.startScan).setOnClickListener { onRestartClick(it) }
    }

    private fun onRestartClick(v: View) = stopScan()

    private fun stopScan() {
        viewModelScan.setLoading(false)
    }

    /**
     * Reverses startTask: it restores the start label, the zero count and the duration controls,
     * stops the animations and rewires the button to start again.
     */
    private fun showReadyState(loading: Boolean) {
        findViewById<AppCompatTextView>(R.id.startScan).text = resources.getString(R.string.start_scan)
        setHighlightedText(resources.getString(R.string.scan_music_num, 0), 1)
        updateResultVisibility(loading)
        showFinishedState()
        findViewById<AppCompatTextView>(R.id.startScan).setOnClickListener { onReadyClick(it) }
    }

    private fun onReadyClick(v: View) = requestStart()

    private fun applyIconTint() {
        // Both drawables get the theme color through TintUtils before they are attached to the
        // background animation view and the start button.
        val icon = ResourcesCompat.getDrawable(resources, R.drawable.bg_scan_circle, null)
        icon?.let { TintUtils.tintDrawable(it, MusicHelper.getThemeColor(this)) }
        findViewById<LottieAnimationView>(R.id.lottieScanBg).setImageDrawable(icon)
        val textView: TextView = findViewById(R.id.filterDuration)
        textView.setTextColor(MusicHelper.getThemeColor(this))
        val backgroundDrawable = ResourcesCompat.getDrawable(resources, R.drawable.bg_scan_button, null)
        backgroundDrawable?.let { TintUtils.tintDrawable(it, MusicHelper.getThemeColor(this)) }
        findViewById<AppCompatTextView>(R.id.startScan).background = backgroundDrawable
    }

    private fun stopAnimations() {
        findViewById<LottieAnimationView>(R.id.lottieScanBg).cancelAnimation()
        findViewById<LottieAnimationView>(R.id.lottieScanLogo).cancelAnimation()
    }

    private fun openFolderScreen(files: List<Song>) {
        // The folder screen receives the number of songs found and the interval used for the scan.
        val scanCallback = object : ScanCallback {
            override fun onFinish() {
                ScanFilterFolderActivity.start(this@ScanFilterMusicActivity, files.size, scanInterval)
            }
        }
        // The callback is handed to showAd, so the folder screen starts when that callback runs.
        MusicHelper.showAd(this, scanCallback::onFinish)
    }

    private fun reserveAdSlot() {}

    private fun initAdView() {
        // The same layout is kept in adView so that onDestroy can release the ad with it.
        adView = findViewById(R.id.ad_Layout)
        MusicHelper.loadAd(this, findViewById(R.id.ad_Layout))
    }

    @SuppressLint("SetTextI18n", "StringFormatMatches")
    override fun onIntervalSelected(interval: Int) {
        findViewById<AppCompatTextView>(R.id.filterDuration).text = "${interval}s"
        findViewById<AppCompatTextView>(R.id.filterDurationTip).text =
            resources.getString(R.string.filter_duration_tip, interval)
        scanInterval = interval
    }

    inner class ScanUpdateReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The filter already limits deliveries to this action; receiving it closes the screen.
            if (intent.action == "scan_filter_update_music") finish()
        }
    }


}

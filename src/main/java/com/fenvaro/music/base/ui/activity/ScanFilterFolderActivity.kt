/*
 * Lets the user choose which scanned folders to keep before confirming a scan filter. The
 * launching screen passes a song count and a minimum duration in the intent. onCreate reads them,
 * inflates the layout, creates the folder adapter and starts background loads on the ViewModel,
 * whose folder and music LiveData feed the list and a count label. Checking a row or tapping the
 * select-all row changes each Folder's isSelected flag in place and recomputes the selected song
 * total shown on the confirm and select-all views. Confirm stores the paths of the unselected
 * folders and the duration, broadcasts an update and closes the screen.
 */
package com.fenvaro.music.base.ui.activity

import adapters.FolderAdapter
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.R
import app.util2.DisplayUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import model.Folder
import util.MusicHelper
import util.TintUtils
import util.saveFilterFolders
import util.saveScanDuration
import music.viewmodel.SelectFolderFilterViewModel

class ScanFilterFolderActivity : AppCompatActivity() {
    /** 扫描到的歌曲数量 */
    private var scanNum = 0

    /** 过滤时长 */
    private var scanDuration = 0

    /** 广告布局 */
    private lateinit var adView: ViewGroup

    /** 文件夹列表适配器 */
    lateinit var adapter: FolderAdapter

    private val viewModel by lazy {
        ViewModelProvider(this)[SelectFolderFilterViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTransparentSystemBars()
        // Extras are read before any view setup because setupViews compares totals against scanNum
        // and setupRecyclerView passes scanDuration to the folder load.
        readIntentExtras()
        // The layout must be set before setupAdView and the later steps call findViewById.
        initLayout()
        setupAdView()
        // setupRecyclerView assigns the lateinit adapter, so it has to run before bindListeners
        // registers callbacks on it.
        setupRecyclerView()
        setupViews()
        bindListeners()
    }

    override fun onDestroy() {
        super.onDestroy()
        // adView is assigned in setupAdView during onCreate, and the ad is released here through
        // that same container.
        MusicHelper.destroyAd(this, adView)
    }

    /**
     * 设置 tv_scan_tip 特定片段的颜色和大小
     *
     * @param fullText        完整的文本
     * @param highlightLength 高亮片段长度
     * @param highlightStart  高亮片段起始位置
     */
    private fun setHighlightedText(fullText: String, highlightLength: Int, highlightStart: Int) {
        // Both spans cover the half-open range from highlightStart to highlightStart +
        // highlightLength, so a start of 6 and a length of 3 style characters 6, 7 and 8 with the
        // theme color and a 24dp size converted to pixels.
        val spannable = SpannableString(fullText)
        val color = ForegroundColorSpan(MusicHelper.getThemeColor(this))
        spannable.setSpan(
            color, highlightStart, highlightStart + highlightLength,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        val sizeSpan = AbsoluteSizeSpan(DisplayUtils.dpToPx(this, 24))
        spannable.setSpan(
            sizeSpan, highlightStart, highlightStart + highlightLength,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        findViewById<AppCompatTextView>(R.id.tv_scan_tip).text = spannable
    }

    private fun setupViews() {
        resources.getString(R.string.scan_music_num).let { tip ->
            val i = tip.indexOf("%1$", 0, false)
            val num = resources.getString(R.string.scan_music_num, scanNum)
            setHighlightedText(num, TintUtils.digitCount(scanNum), i)
        }
        // 设置复选框的颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            findViewById<RadioButton>(R.id.rb_select_all).buttonTintList = TintUtils.createTintList(
                ResourcesCompat.getColor(resources, R.color.scan_tint, null),
                MusicHelper.getThemeColor(this)
            )
        }
        // Starts from the full scanned count, so the select-all button begins checked and the
        // confirm button shows scanNum.
        updateScanCount(scanNum)
        updateSelectAllCheckbox(scanNum)
        val drawable =
            ResourcesCompat.getDrawable(resources, R.drawable.bg_scan_confirm, null)?.apply {
                TintUtils.tintDrawable(this, MusicHelper.getThemeColor(this@ScanFilterFolderActivity))
            }
        findViewById<AppCompatTextView>(R.id.tv_confirm).background = drawable

    }

    private fun bindListeners() {
        // Each folder list the ViewModel publishes replaces the adapter contents, and LiveData
        // also delivers the current value to this observer even though loading already started in
        // setupRecyclerView.
        viewModel.folderList.observe(this) {
            adapter.submitList(it)
        }
        // tv_count shows how many songs in the full music list exceed scanNum, floored at zero:
        // 150 songs with scanNum 120 gives 30, and 100 songs gives 0.
        viewModel.musicList.observe(this) { musicList ->
            val count =
                if (musicList.size >= scanNum) {
                    musicList.size - this.scanNum
                } else {
                    0
                }
            findViewById<AppCompatTextView>(R.id.tv_count).text =
                resources.getString(R.string.scan_selected_num, count)
        }

        // The Folder is flipped in place inside the list the adapter holds, and only its row is
        // rebound. The selected total is then rebuilt from scratch by summing musicCount over
        // every selected folder; for example, selected folders of 10 and 5 songs give 15.
        adapter.setOnCheckChangeListener { folderList, position ->
            folderList[position].isSelected = !folderList[position].isSelected
            adapter.notifyItemChanged(position)

            // 计算选中的数量并更新选择按钮
            var scanCount = 0
            folderList.forEach {
                if (it.isSelected) {
                    scanCount += it.musicCount()
                }
            }
            updateScanCount(scanCount)
            updateSelectAllCheckbox(scanCount)
        }
        adapter.setOnItemClickListener { viewId, folderList, position ->
            when (viewId) {
                // Tapping the row or its detail view opens the same detail screen, and any other
                // view id is ignored.
                R.id.folder_item -> {
                    showFolderDetail(folderList[position])
                }

                R.id.folder_detail -> {
                    showFolderDetail(folderList[position])
                }
            }
        }

        // 全选按钮的点击事件
        findViewById<RelativeLayout>(R.id.rl_select_all).setOnClickListener {
            // Every folder is set to the opposite of the button's current state, so a checked
            // button clears all folders and an unchecked one selects them all. isChecked only
            // changes afterwards, in updateSelectAllCheckbox, so it reads the same for each
            // folder. If no folder list has been published yet, the tap does nothing.
            viewModel.folderList.value?.let { folderList ->
                folderList.forEach {
                    it.isSelected =
                        !findViewById<RadioButton>(R.id.rb_select_all).isChecked
                }
                // All rows are rebound with the "notify_check" payload, so the adapter receives a
                // partial update for each row.
                adapter.notifyItemRangeChanged(0, folderList.size, "notify_check")
                var scanCount = 0
                folderList.forEach {
                    if (it.isSelected) {
                        scanCount += it.musicCount()
                    }
                }
                updateScanCount(scanCount)
                updateSelectAllCheckbox(scanCount)
            }
        }
        findViewById<AppCompatTextView>(R.id.tv_confirm).setOnClickListener {
            // Only unselected folders are saved, with each folder's paths flattened into one list.
            // If the folder list is still null, confirm neither saves anything nor closes the
            // screen.
            viewModel.folderList.value?.let { folderList ->
                val path = folderList.filter { !it.isSelected }.map { it.paths() }.flatten()
                saveFilterFolders(this, path)
                saveScanDuration(this, scanDuration)
                // The duration is saved together with the folder list before the broadcast and the
                // helper callback run, and the screen closes last.
                sendBroadcast(Intent("scan_filter_update_music"))
                MusicHelper.onFilterApplied(this)
                finish()
            }
        }
        findViewById<AppCompatImageView>(R.id.iv_close).setOnClickListener {
            finish()
        }
    }

    /**
     * 设置顶部状态栏和底部导航栏的颜色
     */
    private fun setTransparentSystemBars() {
        // Below API 21 these window setters do not exist, so the bars keep their theme colors.
        // From API 21 on, both bars get scan_status_bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor =
                ResourcesCompat.getColor(resources, R.color.scan_status_bar, null)
            window.navigationBarColor =
                ResourcesCompat.getColor(resources, R.color.scan_status_bar, null)
        }
    }

    /**
     * 显示文件夹详情
     */
    private fun showFolderDetail(folder: Folder) {
        // The detail screen is started from the callback handed to MusicHelper.showAd and receives
        // this screen's scanDuration, so its song list uses the same duration filter.
        MusicHelper.showAd(this) {
            ScanFilterFolderDetailActivity.start(this, folder, scanDuration)
        }
    }

    /**
     * 更新确认按钮上的扫描数量
     */
    private fun updateScanCount(scanCount: Int) {
        findViewById<AppCompatTextView>(R.id.tv_confirm).text =
            resources.getString(R.string.scan_confirm, scanCount)
    }

    /**
     * 更新全选按钮的选中状态
     */
    private fun updateSelectAllCheckbox(totalSelected: Int) {
        // The button is checked only when the selected total equals scanNum exactly, so any other
        // total, higher or lower, leaves it unchecked.
        findViewById<RadioButton>(R.id.rb_select_all).isChecked =
            totalSelected == scanNum
        findViewById<RadioButton>(R.id.rb_select_all).text =
            resources.getString(R.string.select_all_num, totalSelected)
    }

    /**
     * 获取所有的歌曲数据
     *
     * @param context 上下文对象
     */
    private fun getAllMusicData(context: Context) {
        // lifecycleScope cancels this coroutine when the activity is destroyed. Results reach the
        // UI through the musicList observer, not through a return value.
        lifecycleScope.launch(Dispatchers.IO) {
            viewModel.loadAllMusic(context)
        }
    }

    /**
     * 获取文件夹数据
     *
     * @param context 上下文对象
     */
    private fun getFolderData(context: Context) {
        // The load runs on the IO dispatcher, and the folder list arrives through the folderList
        // LiveData observed in bindListeners.
        lifecycleScope.launch(Dispatchers.IO) {
            viewModel.loadFolderData(context, scanDuration)
        }
    }

    /**
     * 读取Intent传递的扩展数据
     */
    private fun readIntentExtras() {
        // 从Intent中获取扫描到的歌曲数量
        scanNum = intent.getIntExtra(KEY_SCAN_NUM, 0)
        // 从Intent中获取过滤时长
        scanDuration = intent.getIntExtra(KEY_SCAN_DURATION, 0)
    }

    /**
     * 设置广告布局
     */
    private fun setupAdView() {
        adView = findViewById(R.id.ad_Layout)
        MusicHelper.loadAd(this, adView)
    }

    /**
     * 设置RecyclerView的布局管理器和适配器并加载数据
     */
    private fun setupRecyclerView() {
        findViewById<RecyclerView>(R.id.rv_folder).layoutManager = LinearLayoutManager(this)
        // folderList.value must already hold a list when the activity starts, since !! throws on
        // null. Later lists are pushed to the adapter through submitList.
        adapter = FolderAdapter(viewModel.folderList.value!!)
        findViewById<RecyclerView>(R.id.rv_folder).adapter = adapter

        getFolderData(this)
        getAllMusicData(this)
    }

    /**
     * 初始化布局设置
     */
    private fun initLayout() {
        setContentView(R.layout.activity_scan_filter_folder)
    }

    companion object {
        // 用于在Intent中传递扫描到的歌曲数量的键
        private const val KEY_SCAN_NUM = "scan_num"

        // 用于在Intent中传递过滤时长的键
        private const val KEY_SCAN_DURATION = "scan_duration"

        /**
         * 启动ScanFilterFolderActivity的静态方法
         *
         * @param context      上下文对象
         * @param scanNum      扫描到的歌曲数量
         * @param scanDuration 过滤时长
         */
        fun start(context: Context, scanNum: Int, scanDuration: Int) {
            // readIntentExtras reads these values back under the same keys and falls back to 0
            // when an extra is absent.
            val intent = Intent(context, ScanFilterFolderActivity::class.java)
            intent.putExtra(KEY_SCAN_NUM, scanNum)
            intent.putExtra(KEY_SCAN_DURATION, scanDuration)
            context.startActivity(intent)
        }
    }

}

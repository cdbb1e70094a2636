/*
 * Shows the songs inside one folder chosen on the folder filter screen. start packs the Folder and
 * the duration into the intent. onCreate reads them back, inflates the layout, loads an ad,
 * attaches an adapter seeded from the ViewModel's current music list, and asks the ViewModel to
 * load the folder's songs on the IO dispatcher. Loaded lists reach the adapter through the
 * musicList observer, and the close button is the only other interaction.
 */
package com.fenvaro.music.base.ui.activity

import adapters.FolderDetailAdapter
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import model.Folder
import util.MusicHelper
import music.viewmodel.ScanFilterFolderDetailViewModel

class ScanFilterFolderDetailActivity : AppCompatActivity() {

    /** 文件夹的信息 */
    private var folder: Folder? = null

    /** 广告布局 */
    private lateinit var adView: ViewGroup

    /** 文件夹下的音频列表 */
    lateinit var adapter: FolderDetailAdapter

    /** 过滤时长 */
    private var scanDuration = 0

    private val viewModel by lazy {
        ViewModelProvider(this)[ScanFilterFolderDetailViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTransparentSystemBars()
        // This must run before setupRecyclerView, because its data load reads folder and
        // scanDuration.
        readIntentExtras()
        initLayout()
        setupAdView()
        setupRecyclerView()

        bindListeners()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the ad that setupAdView loaded into the same container.
        MusicHelper.destroyAd(this, adView)
    }

    /**
     * 获取文件夹详情数据
     *
     * @param context 上下文环境对象
     */
    private fun getFolderDetailData(context: Context) {
        lifecycleScope.launch(Dispatchers.IO) {
            // With no folder extra, folder is null, nothing is loaded and the list keeps the
            // ViewModel's initial contents.
            folder?.let {
                viewModel.loadFolderMusicData(
                    context, it, scanDuration
                )
            }
        }
    }

    private fun readIntentExtras() {
        // Folder must be Parcelable for getParcelableExtra, and the duration defaults to 0 when
        // its extra is missing.
        folder = intent.getParcelableExtra(MEDIA_FOLDER)
        scanDuration = intent.getIntExtra(SCAN_DURATION, 0)
    }

    private fun initLayout() {
        setContentView(R.layout.activity_scan_filter_folder_detail)
    }

    private fun setupAdView() {
        adView = findViewById(R.id.ad_Layout)
        MusicHelper.loadAd(this, adView)
    }

    private fun setupRecyclerView() {
        findViewById<RecyclerView>(R.id.rv_folder).layoutManager = LinearLayoutManager(this)
        // musicList.value must be non-null at this point or !! throws. The adapter starts from
        // that list and receives later ones through submitList.
        adapter = FolderDetailAdapter(viewModel.musicList.value!!)
        findViewById<RecyclerView>(R.id.rv_folder).adapter = adapter

        getFolderDetailData(this)
    }

    private fun bindListeners() {
        // LiveData hands this observer the latest list when it registers, so a load that finishes
        // before registration is not lost.
        viewModel.musicList.observe(this) {
            adapter.submitList(it)
        }
        findViewById<AppCompatImageView>(R.id.iv_close).setOnClickListener { finish() }
    }

    /**
     * 设置顶部状态栏和底部导航栏的颜色
     */
    private fun setTransparentSystemBars() {
        // Below API 21 the bars keep their theme colors. From API 21 on, both bars get
        // scan_status_bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor =
                ResourcesCompat.getColor(resources, R.color.scan_status_bar, null)
            window.navigationBarColor =
                ResourcesCompat.getColor(resources, R.color.scan_status_bar, null)
        }
    }

    companion object {
        private const val MEDIA_FOLDER = "folder"
        private const val SCAN_DURATION = "scan_duration"
        fun start(context: Context, mediaFolder: Folder, scanDuration: Int) {
            val intent = Intent(context, ScanFilterFolderDetailActivity::class.java)
            // These keys match the ones readIntentExtras uses, and the Folder is stored as a
            // Parcelable extra.
            intent.putExtra(MEDIA_FOLDER, mediaFolder)
            intent.putExtra(SCAN_DURATION, scanDuration)
            context.startActivity(intent)
        }
    }
}

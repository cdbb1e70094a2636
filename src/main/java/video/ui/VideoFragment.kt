/*
 * Hosts a RecyclerView of the library's videos, fed by VideoLibraryViewModel's library LiveData
 * and mirrored into VideoStoreViewModel. Taps and long presses arrive from VideoAdapter as
 * positions. toggleSelection keeps selectedItems and opens or closes the support action mode,
 * whose callbacks here fill and run its menu. Rename and the private move run as jobs in
 * VideoStoreViewModel behind a progress dialog, and a successful move removes its video through
 * refreshItems.
 */
package video.ui

import android.app.Activity
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ActionMode
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dialog.CycleDialog
import bean.FileBean
import com.fenvaro.videolibrary.ui.VideoPlayerActivity
import com.fenvaro.videolibrary.ui.encrypted.EncryptActivity
import com.ralvoza.equalizerplayer.R
import dialog.DialogUtils
import file.DialogHelper
import kotlinx.coroutines.launch
import model.Video
import player.PlayerHelper

/**
 * The video list: a tap plays a video, a long press selects; the selection's action mode deletes,
 * renames or moves a video into the private folder. The menu opens the private videos and the
 * A–B loop of the playing video.
 */
class VideoFragment : Fragment(), ActionMode.Callback {

    /**
     * Both view models come from this fragment's own ViewModelProvider in onCreate, so they live
     * as long as the fragment does.
     */
    lateinit var mVideoStoreViewModel: VideoStoreViewModel
    lateinit var mVideoLibraryViewModel: VideoLibraryViewModel
    lateinit var mVideoAdapter: VideoAdapter
    lateinit var intentSenderLauncher: ActivityResultLauncher<IntentSenderRequest>

    /** The videos of the last operation. */
    var currentItems: List<Video> = emptyList()
    /**
     * The adapter's isSelected reads this list, so a change here shows only after the row is
     * notified.
     */
    var selectedItems: List<Video> = emptyList()
    /**
     * Non-null while the selection's action mode is open; onDestroyActionMode clears it.
     */
    var actionMode: ActionMode? = null
    var encryptDialog: EncryptDialog? = EncryptDialog()

    /** The files of the last operation, kept across re-creation. */
    val fileBeans = mutableListOf<FileBean>()
    private val selectionPredicate = SelectionPredicate()
    /**
     * Holds the last rename call so that the permission result can repeat it.
     */
    private var retryRename: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        val models = ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory(requireActivity().application))
        mVideoStoreViewModel = models.get(VideoStoreViewModel::class.java)
        mVideoLibraryViewModel = models.get(VideoLibraryViewModel::class.java)
        // Function references pass the fragment's methods as the adapter's tap and long-press
        // callbacks.
        mVideoAdapter = VideoAdapter(::onItemClick, ::toggleSelection) { it in selectedItems }
        // Once the user allowed the change, the rename is tried again.
        intentSenderLauncher = registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) {
            if (it.resultCode == Activity.RESULT_OK) retryRename?.invoke()
            // Cleared whatever the result, so a later result cannot replay an old rename.
            retryRename = null
        }
        // The saved state passed on is null on a first start.
        lifecycleScope.launch { restoreFileBeansCoroutine(savedInstanceState, this@VideoFragment) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply {
            layoutManager = LinearLayoutManager(inflater.context)
            adapter = mVideoAdapter
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val onLibrary = LibraryListLambda(this)
        mVideoLibraryViewModel.library.observe(viewLifecycleOwner) { onLibrary(it) }
        // Every new view starts a fresh scan, whose result arrives through the observer above.
        mVideoLibraryViewModel.scan()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelableArrayList("mFileBeans", ArrayList(fileBeans))
    }

    fun refreshLibrary(videos: List<Video>) {
        mVideoStoreViewModel.items = videos
        mVideoAdapter.submit(videos)
    }

    /** Type 0: the items left the list. */
    fun refreshItems(type: Int, items: List<Video>) {
        // Subtracting a set keeps the rest in order; for example, [a, b, c] minus {b} shows [a,
        // c]. Any other type does nothing.
        if (type == 0) mVideoAdapter.submit(mVideoAdapter.videos - items.toSet())
    }

    /** Type 1: the items were renamed as the beans tell; they leave the selection. */
    fun updateSelection(type: Int, items: List<Video>, beans: List<FileBean>) {
        if (type == 1) {
            // Each item takes its path, title and name from the bean whose oldPath equals its
            // path; an item with no match stays as it was.
            items.forEach { item -> beans.firstOrNull { it.oldPath == item.path }?.let { item.path = it.path; item.title = it.title; item.displayName = it.name } }
            selectedItems = selectedItems - items.toSet()
        }
    }

    fun onItemClick(position: Int) {
        // While anything is selected, a tap toggles selection instead of playing.
        if (selectedItems.isNotEmpty()) return toggleSelection(position)
        // A stale position such as -1 finds nothing, and the tap is ignored.
        val video = mVideoAdapter.videos.getOrNull(position) ?: return
        try {
            PlayerHelper.getInstance(requireContext()).play(video)
            VideoPlayerActivity.start(requireContext())
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(requireContext(), R.string.video_play_failed, Toast.LENGTH_SHORT).show()
        }
    }

    fun toggleSelection(position: Int) {
        val video = mVideoAdapter.videos.getOrNull(position) ?: return
        val select = video !in selectedItems
        // Both SelectionPredicate checks, by position and by video, must allow the change, or
        // nothing happens.
        if (!selectionPredicate.canSetStateAtPosition(position, select) || !selectionPredicate.canSetStateForKey(video, select)) return
        // Unselecting removes the video. Selecting adds it when several are allowed, and otherwise
        // replaces the selection; for example, [a] plus b gives [b].
        selectedItems = when {
            !select -> selectedItems - video
            selectionPredicate.canSelectMultiple() -> selectedItems + video
            else -> listOf(video)
        }
        mVideoAdapter.notifyItemChanged(position)
        if (selectedItems.isEmpty()) {
            // An empty selection ends the action mode, and onDestroyActionMode then resets the
            // state.
            actionMode?.finish()
        } else {
            // Started only once. After that only its title (the selected count) and its menu are
            // refreshed, and invalidate reruns onPrepareActionMode.
            if (actionMode == null) actionMode = (requireActivity() as AppCompatActivity).startSupportActionMode(this)
            actionMode?.title = selectedItems.size.toString()
            actionMode?.invalidate()
        }
    }

    fun renameItem(item: Video, name: String, position: Int) {
        // Stored before starting, so the permission result can run the same rename again with the
        // same arguments.
        retryRename = { renameItem(item, name, position) }
        val progress = DialogUtils.show(null, getString(R.string.video_renaming), parentFragmentManager, DialogDismissListener())
        val job = mVideoStoreViewModel.rename(item, name, RenameOperateCallback(this, item, position))
        DialogHelper.begin(job, progress)
        // The completion handler can run off the main thread, so the dismissal is posted to the
        // view; with no view it is skipped.
        job.invokeOnCompletion { view?.post { DialogHelper.dismissAction() } }
    }

    /** No password yet: it is chosen first, then the video moves. */
    fun encryptWithoutPassword(item: Video, position: Int) {
        // EncryptDialog calls back only after a password is saved or matched, so the move starts
        // only then.
        encryptDialog?.show(requireActivity()) { encryptWithPassword(item) }
    }

    fun encryptWithPassword(item: Video) {
        val progress = DialogUtils.show(null, getString(R.string.encrypt_moving), parentFragmentManager, DialogCancelListener())
        val job = mVideoStoreViewModel.encrypt(item, EncryptActivity.privateFolder(requireContext()))
        DialogHelper.begin(job, progress)
        job.invokeOnCompletion { cause ->
            view?.post {
                DialogHelper.dismissAction()
                // Only a job that ended without error or cancellation removes the row and closes
                // the action mode.
                if (cause == null) {
                    refreshItems(0, listOf(item))
                    actionMode?.finish()
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        menu.add(0, R.id.video_private, 0, R.string.video_private)
        menu.add(0, R.id.video_loop, 0, R.string.video_loop)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.video_private -> lifecycleScope.launch {
                encryptedActionCoroutine(EncryptDialog.getPassword(requireContext()), this@VideoFragment, 0)
            }
            // The dialog is told whether the screen is in landscape at the time of the tap.
            R.id.video_loop -> CycleDialog.newInstance(resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
                .show(parentFragmentManager, CycleDialog.getTag())
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
        menu.add(0, R.id.video_delete, 0, R.string.video_delete)
        menu.add(0, R.id.video_rename, 0, R.string.video_rename)
        menu.add(0, R.id.video_encrypt, 0, R.string.video_encrypt)
        return true
    }

    override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
        // Rename and the move to the private folder act on one video.
        menu.findItem(R.id.video_rename).isVisible = selectedItems.size == 1
        menu.findItem(R.id.video_encrypt).isVisible = selectedItems.size == 1
        return true
    }

    override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
        val items = selectedItems
        val first = items.firstOrNull() ?: return false
        // Position of the first selected video in the current list, or -1 if it has left the list.
        val position = mVideoAdapter.videos.indexOf(first)
        when (item.itemId) {
            // Delete takes every selected video and their paths. Rename and the private move use
            // only the first, which onPrepareActionMode makes the only one.
            R.id.video_delete -> DialogUtils.show(null, getString(R.string.video_delete_confirm),
                parentFragmentManager, DeleteConfirmListener(this, items.map { it.path }, items))
            R.id.video_rename -> DialogUtils.showInput(getString(R.string.video_rename), first.title,
                parentFragmentManager, RenameResultCallback(this, first, position))
            R.id.video_encrypt -> lifecycleScope.launch {
                encryptActionCoroutine(EncryptDialog.getPassword(requireContext()), this@VideoFragment, first, position)
            }
            else -> return false
        }
        return true
    }

    override fun onDestroyActionMode(mode: ActionMode) {
        actionMode = null
        selectedItems = emptyList()
        // Every row is redrawn, because any of them may still be tinted as selected.
        mVideoAdapter.notifyDataSetChanged()
    }
}

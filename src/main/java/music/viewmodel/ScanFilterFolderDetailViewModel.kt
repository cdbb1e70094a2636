/*
 * Queries one folder's songs of a given type on an IO coroutine and posts them to musicList.
 */
package music.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import model.Folder
import model.Song
import query.MusicQuery

// =================== 文件夹详情页 ViewModel ===================
// 负责加载选中的文件夹下对应类型的所有歌曲
class ScanFilterFolderDetailViewModel : ViewModel() {

    // 音乐列表数据，跟当前文件夹和类型绑定
    val musicList = MutableLiveData<List<Song>>()

    /**
     * Starting with an empty list means observers never see null before the first load.
     */
    init {
        musicList.value = ArrayList()
    }

    // 加载选中文件夹下对应类型的音乐，放到 IO 线程
    fun loadFolderMusicData(
        context: Context,
        folder: Folder,
        type: Int
    ) {
        // Each call starts its own coroutine, so when calls overlap, the last one to finish sets
        // musicList.
        viewModelScope.launch(Dispatchers.IO) {
            val list = MusicQuery.queryFolderMusic(context, folder.path, type)
            musicList.postValue(list)
        }
    }
}

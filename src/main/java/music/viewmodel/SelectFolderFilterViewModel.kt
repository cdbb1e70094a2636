/*
 * Loads two independent lists on IO coroutines: all songs via type 0, and the folders of a given
 * type, each marked selected before it is posted.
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

// =================== 文件夹选择页 ViewModel ===================
// 负责加载文件夹列表和全部音乐数据
class SelectFolderFilterViewModel : ViewModel() {

    // 当前文件夹数据
    val folderList = MutableLiveData<List<Folder>>()

    // 当前全部音乐数据
    val musicList = MutableLiveData<List<Song>>()

    /**
     * The empty lists let observers render before either query returns.
     */
    init {
        folderList.value = ArrayList()
        musicList.value = ArrayList()
    }

    // 加载全部音乐，放到 IO 线程
    fun loadAllMusic(context: Context) {
        viewModelScope.launch(Dispatchers.IO) {
            // Type 0 is fixed here, unlike loadFolderData, which takes its type from the caller.
            val list = MusicQuery.queryMusic(context, 0)
            musicList.postValue(list)
        }
    }

    // 加载文件夹列表，放到 IO 线程
    fun loadFolderData(context: Context, type: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            val list = MusicQuery.queryFolders(context, type)
            // Marking happens before postValue, so observers receive the folders already all
            // selected.
            list.forEach { it.isSelected = true } // 默认全选
            folderList.postValue(list)
        }
    }
}

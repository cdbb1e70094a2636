/*
 * Queries songs of one type on an IO coroutine into musicList, while loading is a flag the caller
 * sets through setLoading and reads through isLoading.
 */
package music.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import model.Song
import query.MusicQuery

// =================== 全部音乐页 ViewModel ===================
// 负责加载指定类型的所有歌曲，并管理加载状态
class ScanFilterMusicViewModel : ViewModel() {

    // 音乐列表数据
    val musicList = MutableLiveData<List<Song>>()

    // 加载状态
    val loading = MutableLiveData<Boolean>()

    init {
        musicList.value = ArrayList()
        loading.value = false
    }

    // 加载音乐数据，传入类型
    fun loadData(context: Context, type: Int) {
        // loadData never touches loading, so the caller must set and clear it around this call.
        viewModelScope.launch(Dispatchers.IO) {
            val list = MusicQuery.queryMusic(context, type)
            musicList.postValue(list)
        }
    }

    // 设置加载状态
    fun setLoading(loading: Boolean) {
        // This uses setValue, so call it on the main thread.
        this.loading.value = loading
    }

    // 获取当前是否正在加载
    val isLoading: Boolean
        get() = loading.value == true
}

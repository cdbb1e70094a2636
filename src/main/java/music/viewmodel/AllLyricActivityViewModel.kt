/*
 * Loads songs on an IO coroutine into allMusic, then derives filteredMusic from it either by a
 * title-or-artist substring search or by restoring the full list.
 */
package music.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import model.Song as Music
import lyric.LyricFileChecker
import query.MusicQuery

/**
 * 所有歌词页面 ViewModel
 */
class AllLyricActivityViewModel : ViewModel() {

    // 所有音乐
    val allMusic = MutableLiveData<List<Music>>()
    // 已过滤的音乐
    val filteredMusic = MutableLiveData<List<Music>>()

    /**
     * 加载所有音乐
     */
    fun loadData(context: Context) {
        // postValue is needed because this runs off the main thread, and allMusic.value stays null
        // until the posted value is delivered.
        viewModelScope.launch(Dispatchers.IO) {
            val queryMusic = MusicQuery.queryAllSongsRaw(context)
            allMusic.postValue(queryMusic)
        }
    }

    /**
     * 按标题或歌手过滤音乐
     */
    fun filterByTitle(title: String) {
        // Before loading finishes this yields an empty list. The match is case-sensitive, and an
        // empty title keeps every song.
        if (allMusic.value != null) {
            val list = allMusic.value!!.filter { music ->
                music.title.contains(title) || music.artist.contains(title)
            }.toMutableList()
            filteredMusic.value = list
        } else {
            filteredMusic.value = mutableListOf()
        }
    }

    /**
     * 重置已过滤的音乐
     */
    fun resetFilteredMusic() {
        // Falls back to an empty list while allMusic is still unset.
        filteredMusic.value = allMusic.value ?: mutableListOf()
    }

    fun hasLyricFile(path: String, musicName: String): Boolean {
        return LyricFileChecker.check(path, musicName)
    }

}

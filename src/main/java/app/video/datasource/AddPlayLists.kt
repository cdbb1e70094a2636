package app.video.datasource

import androidx.lifecycle.LiveDataScope
import model.PlayList
import exception.PlayListExistsException

/**
 * Emits PlayListExistsException when the name is taken, null after inserting, or the caught exception;
 * createTime is epoch milliseconds.
 */
internal suspend inline fun LiveDataScope<Exception?>.addPlayLists(title: String, dataSource: VideoDataSource) {
   try {
       val playList = PlayList(title, System.currentTimeMillis())
    // A play list with this name already exists
    if (VideoDataSource.getDatabaseOf(dataSource).playListDao().getPlayListByName(title) != null) {
       emit(PlayListExistsException())
     return
    }
    VideoDataSource.getDatabaseOf(dataSource).playListDao().insert(playList)
       emit(null)
   } catch(e: Exception) {
     e.printStackTrace()
       emit(e)
  }
}

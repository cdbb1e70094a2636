/*
 * Deletes videos and emits a MediaStore delete request, null, or the caught exception. From
 * Android R, private videos lose their file, thumbnail, play list links and rows directly, while
 * shared ones go into a request the user must confirm. Below R, each shared video is deleted
 * through the content resolver and is cleaned up locally only when a row went.
 */
package app.video.datasource

import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.lifecycle.LiveDataScope
import java.io.File
import model.Video

internal suspend inline fun LiveDataScope<Any?>.deleteVideoAndThumbnail(list: List<Video>, dataSource: VideoDataSource) {
  try {
      // MediaStore.createDeleteRequest needs API 30 (R), so only this branch uses it.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
          val uris = mutableListOf<Uri>()
          val oldVideos = mutableListOf<Video>()
          for (video in list) {
              // Private videos are cleaned up below; every other video only adds its uriString to
              // the request.
              if (video.isPrivateVideo) {
                  oldVideos.add(video)
                  continue
              }
              uris.add(Uri.parse(video.uriString))
          }
          // Only shared videos: the user has to confirm the deletion through the returned request
          if (oldVideos.isEmpty()) {
              // No database row or play list link is touched on this path; the caller launches the
              // emitted request.
              val pendingIntent = MediaStore.createDeleteRequest(VideoDataSource.getApplicationOf(dataSource).contentResolver, uris)
              emit(pendingIntent)
              return
          }
          for (video in oldVideos) {
              val file = File(video.path)
              if (file.exists()) {
                  file.delete()
              }
              val thumbnail = File(video.thumbnailPath)
              if (thumbnail.exists()) {
                  thumbnail.delete()
              }
              // Play list links are removed per video, then deleteVideos drops all the rows in one
              // call.
              VideoDataSource.getDatabaseOf(dataSource).playListDao().removeVideoFromAllPlayLists(video.id)
          }
          VideoDataSource.getDatabaseOf(dataSource).videoDao().deleteVideos(oldVideos)
          // The shared videos of a mixed list still need the user's confirmation (they were
          // skipped before).
          emit(if (uris.isEmpty()) null else MediaStore.createDeleteRequest(VideoDataSource.getApplicationOf(dataSource).contentResolver, uris))
          return
      }
      val oldVideos = mutableListOf<Video>()
      for (video in list) {
          // Shared videos are added below only once their MediaStore row is gone (they were
          // added here too, so rows went even when the delete failed).
          if (video.isPrivateVideo) {
              oldVideos.add(video)
              VideoDataSource.getDatabaseOf(dataSource).playListDao().removeVideoFromAllPlayLists(video.id)
              val file = File(video.path)
              if (file.exists()) {
                  file.delete()
              }
              val thumbnail = File(video.thumbnailPath)
              if (thumbnail.exists()) {
                  thumbnail.delete()
              }
              continue
          }
          // delete returns the number of removed rows; with 0 the video stays on disk and in the
          // database. Example: one private and two shared videos, where one delete returns 1, give
          // deleteVideos two videos.
          val count = VideoDataSource.getApplicationOf(dataSource).contentResolver.delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_id=?", arrayOf(video.id.toString()))
          if (count > 0) {
              oldVideos.add(video)
              val file = File(video.path)
              if (file.exists()) {
                  file.delete()
              }
              val thumbnail = File(video.thumbnailPath)
              if (thumbnail.exists()) {
                  thumbnail.delete()
              }
              VideoDataSource.getDatabaseOf(dataSource).playListDao().removeVideoFromAllPlayLists(video.id)
          }
      }
      VideoDataSource.getDatabaseOf(dataSource).videoDao().deleteVideos(oldVideos)
      emit(null)
  } catch (e: Exception) {
    // A failure midway leaves the earlier videos deleted; the exception is emitted instead of
    // null.
    e.printStackTrace()
      emit(e)
  }
}

/*
 * Room access to video rows: reads by folder, by id or by the private flag, and writes that
 * insert, update or delete by primary key.
 */
package app.video.datasource;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

import model.Video;

@Dao
public interface VideoDao {

    /**
     * Exact folder match, so videos in subfolders are not included.
     */
    @Query("SELECT * FROM video WHERE folderPath = :folderPath ORDER BY title")
    List<Video> getVideosByFolderPath(String folderPath);

    /**
     * Only rows whose isPrivateVideo is 0.
     */
    @Query("SELECT * FROM video WHERE isPrivateVideo = 0")
    List<Video> getSharedVideos();

    @Query("SELECT * FROM video WHERE id = :id")
    Video getVideoById(long id);

    /**
     * A video whose key already exists replaces the stored row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertVideo(Video video);

    @Update
    void updateVideo(Video video);

    /**
     * Changes only these three columns and leaves the rest of the row as stored.
     */
    @Query("UPDATE video SET title = :title, displayName = :displayName, path = :path WHERE id = :id")
    void updateVideoName(long id, String title, String displayName, String path);

    @Delete
    void deleteVideo(Video video);

    @Delete
    void deleteVideos(List<Video> videos);
}

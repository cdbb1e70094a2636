/*
 * Room queries for play lists and their videos: a play list is found by name or inserted, and
 * videos are attached or detached through play_list_video rows, which getVideos joins back to
 * video rows.
 */
package app.video.datasource;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

import model.PlayList;
import model.Video;

@Dao
public interface PlayListDao {

    /**
     * Returns null when no play list has that name.
     */
    @Query("SELECT * FROM play_list WHERE name = :name")
    PlayList getPlayListByName(String name);

    /**
     * Returns the new row id, which addVideo takes as playListId.
     */
    @Insert
    long insert(PlayList playList);

    /**
     * A link that already exists is skipped, so adding a video twice keeps one row.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void addVideo(PlayListVideo link);

    @Query("SELECT video.* FROM video INNER JOIN play_list_video ON video.id = play_list_video.videoId"
            + " WHERE play_list_video.playListId = :playListId")
    List<Video> getVideos(long playListId);

    @Query("DELETE FROM play_list_video WHERE videoId = :videoId AND playListId = :playListId")
    void removeVideo(long videoId, long playListId);

    /**
     * Detaches the video from every play list; the video row itself stays.
     */
    @Query("DELETE FROM play_list_video WHERE videoId = :videoId")
    void removeVideoFromAllPlayLists(long videoId);
}

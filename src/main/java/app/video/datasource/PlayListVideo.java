/*
 * One row per pair of play list and video: the two-column primary key keeps a video from appearing
 * twice in a play list.
 */
package app.video.datasource;

import androidx.room.Entity;

/** Links a video to a play list. */
@Entity(tableName = "play_list_video", primaryKeys = {"playListId", "videoId"})
public class PlayListVideo {

    public long playListId;
    public long videoId;

    public PlayListVideo(long playListId, long videoId) {
        this.playListId = playListId;
        this.videoId = videoId;
    }
}

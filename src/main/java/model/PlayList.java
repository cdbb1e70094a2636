/*
 * Room table row for a named video play list. The unique index on name makes an insert of a second
 * list with the same name conflict, and id stays 0 until Room generates it on insert.
 */
package model;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/** A video play list; its videos are linked through app.video.datasource.PlayListVideo. */
@Entity(tableName = "play_list", indices = {@Index(value = "name", unique = true)})
public class PlayList {

    @PrimaryKey(autoGenerate = true)
    public long id;
    @NonNull
    public String name;
    public long createTime;

    public PlayList(@NonNull String name, long createTime) {
        this.name = name;
        this.createTime = createTime;
    }
}

package app.video.datasource;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import model.PlayList;
import model.Video;

/** The video library's database: videos, play lists and their links. */
@Database(entities = {Video.class, PlayList.class, PlayListVideo.class}, version = 1, exportSchema = false)
public abstract class VideoDatabase extends RoomDatabase {

    private static volatile VideoDatabase instance;
    private static Context owner;

    public abstract VideoDao videoDao();

    public abstract PlayListDao playListDao();

    public static VideoDatabase getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || owner != app) {
            synchronized (VideoDatabase.class) {
                if (instance == null || owner != app) {
                    owner = app;
                    // The data source's liveData blocks run on the main dispatcher.
                    instance = Room.databaseBuilder(app, VideoDatabase.class, "video.db")
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return instance;
    }
}

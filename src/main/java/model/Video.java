/*
 * Room entity and Parcelable for one library video, stored in the video table and passed between
 * screens. Every text field defaults to an empty string, so a freshly made Video already satisfies
 * the non-null columns. The Parcel constructor and writeToParcel handle the thirteen fields in the
 * same order, with isPrivateVideo sent as an int. Equality and hash use only id, so two objects
 * for the same video with different paths still match in collections and in PlayerHelper's path
 * update.
 */
package model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One video of the library: a shared video (MediaStore row, same id) or a private one moved into
 * the app's private folder. Also the selection key of the video list, so equal by id.
 */
@Entity(tableName = "video")
public class Video implements Parcelable {

    /**
     * Not generated: whoever inserts must set it, and a second row with the same id conflicts.
     */
    @PrimaryKey
    public long id;
    @NonNull
    public String title = "";
    @NonNull
    public String displayName = "";
    @NonNull
    public String path = "";
    @NonNull
    public String uriString = "";
    @NonNull
    public String thumbnailPath = "";
    @NonNull
    public String folderPath = "";
    @NonNull
    public String displayFolder = "";
    @NonNull
    public String extension = "";
    public long duration;
    public boolean isPrivateVideo;
    @NonNull
    public String originalPath = "";
    @NonNull
    public String originalUri = "";

    public Video() {
    }

    public long getDuration() {
        return duration;
    }

    /**
     * Reads in exactly the order writeToParcel writes; a new field has to be added to both.
     */
    protected Video(Parcel in) {
        id = in.readLong();
        title = in.readString();
        displayName = in.readString();
        path = in.readString();
        uriString = in.readString();
        thumbnailPath = in.readString();
        folderPath = in.readString();
        displayFolder = in.readString();
        extension = in.readString();
        duration = in.readLong();
        isPrivateVideo = in.readInt() != 0;
        originalPath = in.readString();
        originalUri = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(title);
        dest.writeString(displayName);
        dest.writeString(path);
        dest.writeString(uriString);
        dest.writeString(thumbnailPath);
        dest.writeString(folderPath);
        dest.writeString(displayFolder);
        dest.writeString(extension);
        dest.writeLong(duration);
        // Booleans go as 1 or 0, and the Parcel constructor reads any non-zero value as true.
        dest.writeInt(isPrivateVideo ? 1 : 0);
        dest.writeString(originalPath);
        dest.writeString(originalUri);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Video> CREATOR = new Creator<Video>() {
        @Override
        public Video createFromParcel(Parcel in) {
            return new Video(in);
        }

        @Override
        public Video[] newArray(int size) {
            return new Video[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        // instanceof also rejects null, so equals(null) is false; no other field takes part.
        return o instanceof Video && ((Video) o).id == id;
    }

    @Override
    public int hashCode() {
        // Consistent with equals: equal ids give equal hashes.
        return Long.hashCode(id);
    }
}

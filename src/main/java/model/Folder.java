/*
 * A folder of songs that can be passed between screens as a Parcelable and carries a selection
 * flag for lists. The public constructor seeds paths with the single path, so a newly built folder
 * always has exactly one entry there. MusicQuery builds these from song paths, with the last path
 * segment as the name.
 */
package model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/** A folder holding music: its name, its path(s) and how many songs it holds; selectable in lists. */
public class Folder implements Parcelable {
    private String name;
    private String path;
    /**
     * Returned as-is by paths(), so a caller that adds to it changes this folder.
     */
    private List<String> paths;
    private int count;
    private boolean selected;

    public Folder(String name, String path, int count) {
        this.name = name;
        this.path = path;
        this.count = count;
        this.paths = new ArrayList<>();
        this.paths.add(path);
    }

    public String getName() { return name; }

    public String getPath() { return path; }

    public boolean isSelected() { return selected; }

    public void setSelected(boolean selected) { this.selected = selected; }

    public int musicCount() { return count; }

    public List<String> paths() { return paths; }

    /**
     * Must read the fields in exactly the order writeToParcel writes them; a new field has to be
     * added to both.
     */
    protected Folder(Parcel in) {
        name = in.readString();
        path = in.readString();
        paths = in.createStringArrayList();
        count = in.readInt();
        // selected travels as an int, 1 or 0, because it is written that way.
        selected = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(path);
        dest.writeStringList(paths);
        dest.writeInt(count);
        dest.writeInt(selected ? 1 : 0);
    }

    @Override
    public int describeContents() { return 0; }

    public static final Creator<Folder> CREATOR = new Creator<Folder>() {
        @Override
        public Folder createFromParcel(Parcel in) { return new Folder(in); }

        @Override
        public Folder[] newArray(int size) { return new Folder[size]; }
    };
}

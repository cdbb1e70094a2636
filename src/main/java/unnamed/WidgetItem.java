/*
 * A plain holder: iconId is a drawable resource id, and the fields are 0 and null until set.
 */
package unnamed;

/** One widget style of the gallery: its icon and title. */
public class WidgetItem {
    private int iconId;
    private String title;

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

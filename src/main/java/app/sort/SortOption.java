/*
 * Describes one sort dialog row: an icon resource, a title and the key stored as the sort order
 * when the row is picked. All three are fixed at construction.
 */
package app.sort;

/**
 * One row of the sort dialog; key is the order stored when it is picked.
 */
public class SortOption {
    private final int iconRes;
    private final String title;
    private final String key;

    public SortOption(int iconRes, String title, String key) {
        this.iconRes = iconRes;
        this.title = title;
        this.key = key;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getTitle() {
        return title;
    }

    public String getKey() {
        return key;
    }
}

/*
 * Plain mutable row holder read by the sidebar adapter. Title, icon, switch and checked state have
 * setters, while the arrow flag is fixed at construction.
 */
package unnamed;

/** One entry of the older main screen's sidebar: title, icon, and an optional switch or arrow. */
public class MenuItemData {
    private String title;
    /**
     * A drawable resource id that the adapter passes to setImageResource.
     */
    private int iconRes;
    private boolean hasSwitch;
    /**
     * Updated by the adapter's switch listener, so a recycled row redraws with the last toggled
     * value.
     */
    private boolean checked;
    private boolean hasArrow;

    /**
     * Leaves every field at its default: null title, icon 0, no switch, unchecked and no arrow.
     */
    public MenuItemData() {
    }

    /**
     * Four-argument form for rows without an arrow.
     */
    public MenuItemData(String title, int iconRes, boolean hasSwitch, boolean checked) {
        this(title, iconRes, hasSwitch, checked, false);
    }

    public MenuItemData(String title, int iconRes, boolean hasSwitch, boolean checked, boolean hasArrow) {
        this.title = title;
        this.iconRes = iconRes;
        this.hasSwitch = hasSwitch;
        this.checked = checked;
        this.hasArrow = hasArrow;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public boolean hasSwitch() {
        return hasSwitch;
    }

    public void setHasSwitch(boolean hasSwitch) {
        this.hasSwitch = hasSwitch;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean hasArrow() {
        return hasArrow;
    }
}

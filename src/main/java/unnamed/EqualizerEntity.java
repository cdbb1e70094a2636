/*
 * A preset as a name plus band levels.
 */
package unnamed;

/** An equalizer preset: a name and its five band levels (millibels). */
public class EqualizerEntity {
    private String name;
    /**
     * The no-argument constructor leaves five zero levels.
     */
    private int[] bandLevels = new int[5];

    public EqualizerEntity() {
    }

    public EqualizerEntity(String name, int[] bandLevels) {
        this.name = name;
        // The array is stored as given, not copied, and getBandLevels returns that same array, so
        // changes to it change the preset.
        this.bandLevels = bandLevels;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int[] getBandLevels() {
        return bandLevels;
    }

    public void setBandLevels(int[] bandLevels) {
        this.bandLevels = bandLevels;
    }
}

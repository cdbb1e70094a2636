/*
 * Holds an equalizer preset's name and band levels; getBands hands out the stored array itself, so
 * writes to it change the preset.
 */
package app.equalizer;

/**
 * An equalizer preset: a name and one level per band.
 */
public class PresetItem {
    private final String name;
    private final int[] bands;

    public PresetItem(String name, int[] bands) {
        this.name = name;
        this.bands = bands;
    }

    public String getName() {
        return name;
    }

    public int[] getBands() {
        return bands;
    }
}

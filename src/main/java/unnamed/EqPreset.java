/*
 * A plain holder for a preset's id, name and levels text, with a getter and setter for each field
 * and no checks.
 */
package unnamed;

/**
 * An equalizer preset: a stored curve (levels, a JSON int array in millibels) or, for the reverb
 * list, a room whose id is its index.
 */
public class EqPreset {
    private int id;
    private String name;
    /**
     * The levels as JSON text; parsing it into numbers is left to the caller.
     */
    private String levels;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLevels() {
        return levels;
    }

    public void setLevels(String levels) {
        this.levels = levels;
    }
}

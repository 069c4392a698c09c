package app.core;

/**
 * A log file name that never changes.
 */
public class FixedFileName {

    public final String name;

    public FixedFileName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}

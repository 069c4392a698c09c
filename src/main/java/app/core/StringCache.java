/*
 * Process-wide holder for the string StartupChannelLoader produces; getValue returns null until
 * loadValue has run.
 */
package app.core;

public class StringCache {
    private static final StringCache INSTANCE = new StringCache();

    private String value;

    private StringCache() { }

    public static StringCache getInstance() { return INSTANCE; }

    public String getValue() {
        return value;
    }

    public void loadValue() {
        value = new StartupChannelLoader().load();
    }
}

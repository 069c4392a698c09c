package app.core;

/**
 * Implementations turn a raw value at a given position into its display text.
 */
public interface Formatter {
    /**
     * @return true if format is enabled
     */
    boolean isEnabled();

    /**
     * Calculate the value returned according to the position
     *
     * @param position: the position index
     * @param value:    the origin value
     * @return the final value
     */
    String formatValue(int position, long value);
}

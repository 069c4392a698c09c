/*
 * Holds a shared boxed -1 marker value named noValue.
 */
package app.core;

public final class MarkerValues {
    public static final Integer noValue = -1;
}

/*
 * Contract for anything reporting whether nested scrolling is enabled and able to stop one.
 */
package app.core;

public interface NestedScrollable {

    boolean isNestedScrollingEnabled();

    void stopNestedScroll();

}

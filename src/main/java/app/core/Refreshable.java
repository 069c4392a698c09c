/*
 * Contract for anything that can reload its contents on request.
 */
package app.core;

public interface Refreshable {
    void refresh();
}

/*
 * Single-method callback contract for running one action with no arguments and no result.
 */
package app.core;

public interface Action {
    void execute();
}

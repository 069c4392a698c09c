/*
 * Single-method contract for objects that can be told to close.
 */
package app.core;

public interface Dismissible {

    void dismiss();
}

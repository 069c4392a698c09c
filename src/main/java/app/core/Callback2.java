/*
 * Subtype of Callback that adds no methods of its own.
 */
package app.core;

public interface Callback2 extends Callback {
}

/*
 * Exposes one label string for implementers to supply.
 */
package app.core;

public interface TitleProvider {
    String getLabel();
}

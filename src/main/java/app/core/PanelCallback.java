/*
 * Marker interface that adds nothing to PanelActions and only gives it a separate type name.
 */
package app.core;

public interface PanelCallback extends PanelActions {
}

/*
 * Makes a menu type a NestedScrollable without adding any members.
 */
package app.core;

public interface SecondaryMenu extends NestedScrollable {
}

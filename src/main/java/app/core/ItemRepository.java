/*
 * Contract for creating ActionModeBase objects from a callback and adding or removing them.
 */
package app.core;

public interface ItemRepository {

    ActionModeBase create(ActionModeBase.ActionModeCallback actionMode);

    void add(ActionModeBase actionMode);

    void remove(ActionModeBase actionMode);
}

package app.core;

/**
 * An adapter that can give the item type registered under a view type id.
 */
public interface ItemSource {
    ServiceLocator getItemType(int viewType);
}

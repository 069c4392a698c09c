package app.core;

/**
 * The page that owns a share-code entry panel and its lookup request. The panels take it when they
 * are built; the custom-channel pages pass none.
 */
public interface RequestHost {
}

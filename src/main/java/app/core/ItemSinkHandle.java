/*
 * Single type that combines an item sink with a response handle, for callers that need both.
 */
package app.core;

public interface ItemSinkHandle<T> extends ItemSink<T>, ResponseHandle {
}

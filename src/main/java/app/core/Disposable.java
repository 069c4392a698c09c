package app.core;

/**
 * Something that can be stopped, such as an event subscription or a running task.
 */
public interface Disposable {
    void dispose();
}

package app.core;

/**
 * Receives the events of one type from EventHub.
 */
public interface EventConsumer<T> {
    void accept(T event);
}

package app.core;

/**
 * Receives each value of a TaskFlow.
 */
public interface FlowConsumer<T> {
    void accept(T value);
}

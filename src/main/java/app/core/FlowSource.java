package app.core;

/**
 * The work of a TaskFlow: it hands its values to the emitter.
 */
public interface FlowSource<T> {
    void subscribe(FlowEmitter<T> emitter);
}

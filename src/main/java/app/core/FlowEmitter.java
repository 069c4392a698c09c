package app.core;

/**
 * Takes the values a FlowSource produces, then its end.
 */
public interface FlowEmitter<T> {
    void onNext(T value);

    void onComplete();
}

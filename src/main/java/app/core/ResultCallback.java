package app.core;

/**
 * Receives the outcome of an asynchronous call: a value or an error, the response handle, and
 * completion.
 */
public interface ResultCallback<T> {
    void onSuccess(final T t);

    void onError(final Throwable e);

    void onResponse(ResponseHandle response);

    void onComplete();
}

package app.core;

/**
 * The result of an HttpClient call that converts its response, on the main thread. HttpClient
 * calls onResponse or onFailure; these pass on to onSuccess and onError unless overridden.
 */
public abstract class ResponseCallback {

    public void onResponse(Object response) {
        onSuccess(response);
    }

    public void onSuccess(Object response) {
    }

    /**
     * A network failure, or whatever the conversion threw (ParseException2 when it could not
     * parse).
     */
    public void onFailure(Exception e) {
        onError(e);
    }

    public void onError(Exception e) {
    }
}

package app.core;

/**
 * The text of a reply, or that none came.
 */
public interface ResponseListener {
    void onSuccess(String response);

    void onFailure();
}

package app.core;

/**
 * Answer callback: onAccept for the positive choice, onReject for the negative one.
 */
public interface ActionCallback {
    public void onAccept();
    public void onReject();
}

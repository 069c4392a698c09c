package app.core;

public interface SceListener {
    /**
     * The SCE agent has reported ready (whether or not it started).
     */
    void onReady();
}

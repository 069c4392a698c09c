package app.core;

import com.ralredor.tvcore.exit.ExitDocResponse;

/**
 * Told on the main thread when ExitDocHolder has loaded the exit document.
 */
public interface ExitDocCallback {
    void onLoaded(ExitDocResponse exitDoc);
}

package app.core;

import java.util.Map;

/**
 * Receives a string-to-string map result through onResult.
 */
public interface MapCallback {
        void onResult(Map<String, String> map);
    }

package app.core;

import java.io.File;

/**
 * Progress of a file download.
 */
public interface DownloadCallback {
    void onStart();

    /**
     * max is -1 while the length is unknown.
     */
    void onProgress(long progress, long max);

    void onComplete(File file);

    void onError(Throwable error);

    void onCancel();
}

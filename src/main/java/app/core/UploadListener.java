package app.core;

import java.io.File;

/**
 * What UploadServer reports while a phone uploads a file. Calls come on the server's thread.
 */
public interface UploadListener {
    /** Percent of the request body received so far, 0 to 100. */
    void onProgress(int progress);

    /** The file is being (re)written by a new upload; run is false when it could not be opened. */
    void onFileChanged(File file, boolean run);

    /** The upload ended; run is true when the whole file arrived and can be used. */
    void onFileReceived(File file, boolean run);
}

package app.core;

import java.io.File;

/**
 * Decides when LogFileWriter moves its file aside and starts a new one.
 */
public interface FileRotationRule {
    boolean shouldRotate(File file);
}

/*
 * Implements Marker2; both constructors take a size and a root directory but keep neither.
 */
package app.core;

import java.io.File;

public class DiskCache implements Marker2 {

    public DiskCache() {
        this(10240, null);
    }

    public DiskCache(int maxCacheSizeInBytes, File rootDirectory) {
    }

}

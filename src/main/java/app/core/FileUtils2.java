/*
 * Static file helpers that open a file's permissions to everyone and measure the free space under
 * the app's internal files directory.
 */
package app.core;

import android.content.Context;
import android.os.Build;
import android.os.StatFs;

import java.io.File;

public class FileUtils2 {
    /**
     * Short-circuits: a null or missing file returns false, and once one permission change fails
     * the later ones are not attempted.
     */
    public static boolean makeAccessible(File file) {
        return file != null && file.exists() && file.setReadable(true, false) && file.setWritable(true, false) && file.setExecutable(true, false);
    }

    public static long getAvailableSpace(Context context) {
        long availableBlocks;
        long blockSize;
        if (context == null) {
            return 0L;
        }
        File filesDir = context.getFilesDir();
        if (filesDir == null) {
            return 0L;
        }
        StatFs statFs = new StatFs(filesDir.getAbsolutePath());
        // API 18 added the long getters. The older int results are stored in long variables, so
        // the product is computed in long: 4096-byte blocks times 1,000,000 blocks gives
        // 4,096,000,000 bytes without int overflow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            availableBlocks = statFs.getAvailableBlocksLong();
            blockSize = statFs.getBlockSizeLong();
        } else {
            availableBlocks = statFs.getAvailableBlocks();
            blockSize = statFs.getBlockSize();
        }
        return blockSize * availableBlocks;
    }
}

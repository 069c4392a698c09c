package app.core;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * App directories and whole-file text writes (UTF-8).
 */
public class FileUtils {

    /**
     * The named folder under the app's external files dir, or under its internal files dir when
     * no external storage is available; created if missing.
     */
    public static File getDir(Context context, String name) {
        File dir = context.getExternalFilesDir(name);
        if (dir == null) {
            dir = new File(context.getFilesDir(), name);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * The internal cache dir, or the named folder in it.
     */
    public static File getDiskCacheDir(Context context, String name) {
        File cacheDir = context.getCacheDir();
        if (cacheDir == null || name == null) {
            return cacheDir;
        }
        return new File(cacheDir, name);
    }

    /**
     * Null when there is no external storage.
     */
    public static File getExternalCacheDir(Context context) {
        return context.getExternalCacheDir();
    }

    /**
     * Deletes a file, or a folder with everything in it.
     */
    public static boolean deleteDir(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        return file.delete();
    }

    /**
     * Replaces the file's content with text, creating missing parent folders.
     */
    public static void writeText(String text, File file) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
        try {
            writer.write(text);
            writer.close();
        } finally {
            IoUtils2.closeQuietly(writer);
        }
    }

    public static void writeString(String text, File file) throws IOException {
        writeText(text, file);
    }
}

package app.core;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Set;

/**
 * Downloads files through HttpClient into a given path. The file is written as path + ".tmp" and
 * renamed when complete, so a file at path is always whole. Callbacks run on OkHttp's thread.
 */
public class FileDownloader {
    public static FileDownloader instance;

    /**
     * md5 labels of the downloads running now.
     */
    public final Set<String> running = new HashSet<>();

    /**
     * One downloader for the app; HttpClient, set up with the application, does the work.
     */
    public static synchronized FileDownloader get(Context context) {
        if (instance == null) {
            instance = new FileDownloader();
        }
        return instance;
    }

    /**
     * name and md5 label the file as CacheStore does; a download already running under the same
     * md5 is not started again. size is the expected length, used for progress when the server
     * sends none (-1: unknown).
     */
    public void download(String url, final String name, final String md5, final long size, final String path,
                         final DownloadCallback callback) {
        synchronized (running) {
            if (!running.add(md5)) {
                return;
            }
        }
        callback.onStart();
        HttpClient.enqueue(new HttpRequest.Builder().url(url).tag(name).get().build(), new HttpClient.HttpCallback() {
            @Override
            public void onFailure(HttpRequest2 call, IOException e) {
                finish();
                if (call.call.isCanceled()) {
                    callback.onCancel();
                } else {
                    callback.onError(e);
                }
            }

            @Override
            public void onResponseSafely(HttpRequest2 call, HttpResponse response) {
                File tmp = new File(path + ".tmp");
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.rawResponse().code() + " for " + name);
                    }
                    long max = response.rawResponse().body().contentLength();
                    if (max < 0) {
                        max = size;
                    }
                    File file = new File(path);
                    File dir = file.getParentFile();
                    if (dir != null) {
                        dir.mkdirs();
                    }
                    InputStream in = response.body().byteStream();
                    OutputStream out = new FileOutputStream(tmp);
                    try {
                        byte[] buffer = new byte[8192];
                        long progress = 0;
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                            progress += read;
                            callback.onProgress(progress, max);
                        }
                    } finally {
                        out.close();
                    }
                    if (!tmp.renameTo(file)) {
                        throw new IOException("cannot rename " + tmp + " to " + file);
                    }
                    finish();
                    callback.onComplete(file);
                } catch (Exception e) {
                    tmp.delete();
                    finish();
                    callback.onError(e);
                }
            }

            public void finish() {
                synchronized (running) {
                    running.remove(md5);
                }
            }
        });
    }
}

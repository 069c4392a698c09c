/*
 * Loads the channel group list from the network and hands it to an ILoadCallBack together with a
 * type code. When loading fails and no forced refresh was asked for, it shows a toast and falls
 * back first to the copy saved in channels.data and then to the bundled asset. A network list is
 * written to disk only after the callback accepts it by returning true. Before each load, a
 * one-time pass controlled by a SharedPreferences flag may empty the httpcache directory.
 * consoleRefresh is a separate manual refresh that reports its outcome only through toasts, never
 * falls back and never saves.
 */
package com.ralredor.tvcore.epg;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.ralredor.tvcore.model.ChannelGroupOuterClass;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import app.core.ApiConfig;
import app.core.HttpClient;
import app.core.HttpRequest2;
import app.core.HttpResponse;
import app.core.IoUtils2;
import app.core.LogUploader;
import app.core.Logger;

public class OfficialDataSource {
    /**
     * Stored under getFilesDir(). saveCache writes the raw response bytes here, and getCache reads
     * them back for the cache fallback.
     */
    public static final String CACHE_FILE_NAME = "channels.data";
    public static final String TAG = "OfficialDataSource";
    public Context mContext;
    public ChannelLoader mChannelLoader;

    public OfficialDataSource(Context context) {
        mContext = context;
        mChannelLoader = new ChannelLoader();
    }

    /**
     * The flag is set to 1 even when the deletion throws, so the clearing is tried at most once
     * while the preferences last and a failing delete is never retried.
     */
    public static void clearDirtyCache(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("okhttp_prefs", Context.MODE_PRIVATE);
        if (sharedPreferences.getInt("http_cache_clear", 0) != 1) {
            try {
                forceClearDirtyCache(context);
            } catch (Exception e) {
            }
            sharedPreferences.edit().putInt("http_cache_clear", 1).apply();
        }
    }

    /**
     * Deletes only plain files directly inside the httpcache directory; subdirectories and their
     * contents are left alone. Unlike clearDirtyCache, this runs every time it is called.
     */
    public static void forceClearDirtyCache(Context context) {
        File file = context.getFileStreamPath("httpcache");
        if (file.exists()) {
            for (File file2 : file.listFiles()) {
                Log.d(TAG, "Delete cache file : " + file2.getName());
                if (file2.exists() && file2.isFile()) {
                    file2.delete();
                }
            }
        }
    }

    /**
     * Returns the whole saved file in memory, or null when the file does not exist or cannot be
     * read.
     */
    private byte[] getCache() {
        File file = new File(getCachePath());
        if (!file.exists()) {
            return null;
        }
        FileInputStream fileInputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
            byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            while (true) {
                int read = fileInputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                byteArrayOutputStream.write(buffer, 0, read);
            }
            return byteArrayOutputStream.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            IoUtils2.closeQuietly(fileInputStream);
            IoUtils2.closeQuietly(byteArrayOutputStream);
        }
    }

    private String getCachePath() {
        return this.mContext.getFilesDir().toString() + File.separator + CACHE_FILE_NAME;
    }

    /**
     * With forceRefresh the caller gets FAIL_TYPE and a null list and nothing else happens.
     * Otherwise a toast is shown and the saved file or asset is delivered instead, so the callback
     * still receives a list, possibly null from the asset.
     */
    private void handleError(final ILoadCallBack iLoadCallBack, boolean forceRefresh) {
        if (forceRefresh) {
            iLoadCallBack.onFinish(-1, null);
            return;
        }
        // Toasts need a Looper thread, and the HTTP callbacks that reach here may not be on the
        // main thread, so the toast is posted to the main looper.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (mContext != null) {
                    Toast.makeText(mContext, "数据更新失败，请检测网络后退出重进", Toast.LENGTH_LONG).show();
                }
            }
        });
        loadCacheChannels(iLoadCallBack);
    }

    /**
     * Tries the saved file first with CACHE_TYPE. A missing or unparsable file ends in an
     * exception that is caught and logged, leaving loaded false. The asset is then delivered with
     * ASSETS_CACHE_TYPE whenever the cache failed or the callback rejected it. The callback's
     * answer for the asset is ignored, since there is no further fallback.
     */
    private void loadCacheChannels(ILoadCallBack iLoadCallBack) {
        boolean loaded = false;
        try {
            loaded = iLoadCallBack.onFinish(1, ChannelGroupOuterClass.Response.parseFrom(getCache()).getDataList());
            Logger.i(TAG, "Load from cache :" + loaded);
        } catch (Exception e) {
            Logger.e(TAG, "", e);
        }
        if (!loaded) {
            List<ChannelGroupOuterClass.ChannelGroup> list = mChannelLoader.loadFromAsset(mContext);
            Logger.i(TAG, "Load from assets");
            iLoadCallBack.onFinish(0, list);
        }
    }

    private void saveCache(String url, byte[] data) {
        // The URL is recorded with ApiConfig before the file write is attempted, so this step
        // happens even if writing fails.
        ApiConfig.getInstance().cacheChannels(url);
        FileOutputStream fileOutputStream = null;
        try {
            File file = new File(getCachePath());
            Logger.d(TAG, "Cache file path : " + file.getAbsolutePath());
            if (!file.exists()) {
                file.createNewFile();
            }
            // FileOutputStream without append mode truncates any earlier copy, so the file holds
            // only the latest accepted response.
            fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(data, 0, data.length);
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (Exception e) {
            Logger.e(TAG, "", e);
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.flush();
                } catch (Exception e) {
                }
            }
            IoUtils2.closeQuietly(fileOutputStream);
        }
    }

    /**
     * Manual refresh: fetches the channel list and shows a toast describing the outcome. A parsed
     * list is passed to the callback with NET_TYPE, but it is not saved to disk, and no cache or
     * asset fallback happens on any failure.
     */
    public void consoleRefresh(final ILoadCallBack iLoadCallBack) {
        mChannelLoader.loadFromNetwork(new HttpClient.HttpCallback() {
            // On a network failure only the exception message is shown; the callback is not
            // called.
            public void onFailure(HttpRequest2 call, IOException iOException) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        if (mContext != null) {
                            Toast.makeText(mContext, iOException.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }

            public void onResponseSafely(HttpRequest2 call, HttpResponse httpResponse) {
                String str = null;
                // A 304 from the network means the server reports the cached copy as current, so
                // no list is delivered and only a message is shown.
                if (httpResponse.isSuccessful() && httpResponse.rawResponse().networkResponse() != null && httpResponse.rawResponse().networkResponse().code() == 304) {
                    str = "已经是最新频道列表!!!";
                } else if (httpResponse.isSuccessful() && httpResponse.rawResponse().networkResponse() != null && httpResponse.rawResponse().networkResponse().code() != 304) {
                    try {
                        ChannelGroupOuterClass.Response parseFrom = ChannelGroupOuterClass.Response.parseFrom(httpResponse.body().bytes());
                        // The success message is set only when parsing gives error code 0 and the
                        // callback accepts the list. In every other case str stays null and
                        // becomes the unknown-error text below.
                        if (!(parseFrom == null || parseFrom.getErrCode() != 0 || parseFrom.getDataList() == null)) {
                            if (iLoadCallBack.onFinish(2, parseFrom.getDataList())) {
                                str = "刷新频道列表成功!!!";
                            }
                        }
                    } catch (Throwable e) {
                        str = "发生异常:" + e.getMessage();
                    }
                }
                if (str == null) {
                    str = "未知错误!!!";
                }
                final String message = str;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        if (mContext != null) {
                            Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * Does nothing when the callback is null. Every outcome ends in a call to onFinish, either
     * directly or through handleError, and every outcome is logged and reported to
     * OfficialDataReport with ChannelLoader.getUrl() appended.
     */
    public void load(final ILoadCallBack iLoadCallBack, final boolean forceRefresh) {
        if (iLoadCallBack != null) {
            try {
                clearDirtyCache(mContext);
            } catch (Exception e) {
            }
            mChannelLoader.loadFromNetwork(new HttpClient.HttpCallback() {
                public void onFailure(HttpRequest2 call, IOException iOException) {
                    // The fallback runs first, and the failure is logged and reported afterwards.
                    // An IOException without a message is logged as an empty string.
                    OfficialDataSource.this.handleError(iLoadCallBack, forceRefresh);
                    String str = (iOException != null ? iOException.getMessage() : "") + ":" + ChannelLoader.getUrl();
                    LogUploader.logLine(OfficialDataSource.TAG, str);
                    OfficialDataReport.loadChannelResult(str, mContext);
                }

                public void onResponseSafely(HttpRequest2 call, HttpResponse httpResponse) {
                    LogUploader.logLine(OfficialDataSource.TAG, "onResponseSafely");
                    // Only a successful response whose network response is present with code 304
                    // or 200 goes on to parsing. Anything else goes through handleError.
                    if (httpResponse == null || !httpResponse.isSuccessful() || httpResponse.rawResponse().networkResponse() == null || !(httpResponse.rawResponse().networkResponse().code() == 304 || httpResponse.rawResponse().networkResponse().code() == 200)) {
                        OfficialDataSource.this.handleError(iLoadCallBack, forceRefresh);
                        // The diagnostic line joins the network response code, the cache response
                        // code (each empty when that response is absent), the success flag and the
                        // channels URL, separated by colons.
                        String str = "server fail code : " + (httpResponse.rawResponse().networkResponse() != null ? Integer.valueOf(httpResponse.rawResponse().networkResponse().code()) : "") + ":" + (httpResponse.rawResponse().cacheResponse() != null ? Integer.valueOf(httpResponse.rawResponse().cacheResponse().code()) : "") + ":" + httpResponse.isSuccessful() + ":" + ChannelLoader.getUrl();
                        LogUploader.logLine(OfficialDataSource.TAG, str);
                        OfficialDataReport.loadChannelResult(str, mContext);
                        return;
                    }
                    // The raw bytes are kept so that, if the callback accepts the parsed list,
                    // exactly these bytes are written to channels.data.
                    byte[] bytes;
                    ChannelGroupOuterClass.Response parseFrom;

                    try {
                        bytes = httpResponse.body().bytes();
                        LogUploader.logLine(OfficialDataSource.TAG, "read end");
                        parseFrom = ChannelGroupOuterClass.Response.parseFrom(bytes);
                        LogUploader.logLine(OfficialDataSource.TAG, "parse end");
                    } catch (Exception e) {
                        handleError(iLoadCallBack, forceRefresh);
                        String message = "parse fail:" + e.getMessage() + ":" + ChannelLoader.getUrl();
                        LogUploader.logLine(TAG, message);
                        OfficialDataReport.loadChannelResult(message, mContext);
                        // Only this branch also deletes the files in httpcache, besides the usual
                        // fallback and report.
                        forceClearDirtyCache(mContext);
                        return;
                    }
                    if (parseFrom == null || parseFrom.getErrCode() != 0 || parseFrom.getDataList() == null) {
                        OfficialDataSource.this.handleError(iLoadCallBack, forceRefresh);
                        String str = "data null::" + ChannelLoader.getUrl();
                        LogUploader.logLine(OfficialDataSource.TAG, str);
                        OfficialDataReport.loadChannelResult(str, mContext);
                    } else if (iLoadCallBack.onFinish(2, parseFrom.getDataList())) {
                        LogUploader.logLine(OfficialDataSource.TAG, "success");
                        OfficialDataReport.loadChannelResult("success", mContext);
                        OfficialDataSource.this.saveCache(httpResponse.rawResponse().request().url().toString(), bytes);
                    } else {
                        OfficialDataSource.this.handleError(iLoadCallBack, forceRefresh);
                        String str = "set date fail::" + ChannelLoader.getUrl();
                        LogUploader.logLine(OfficialDataSource.TAG, str);
                        OfficialDataReport.loadChannelResult(str, mContext);
                    }
                }
            });
        }
    }

    /**
     * onFinish receives NET_TYPE for a fresh network list, CACHE_TYPE for the saved file,
     * ASSETS_CACHE_TYPE for the bundled asset, and FAIL_TYPE with a null list after a forced
     * refresh fails. Returning true accepts the list. For a network list, that triggers saving it;
     * for the saved file, it stops the asset fallback.
     */
    public interface ILoadCallBack {
        public static final int ASSETS_CACHE_TYPE = 0;
        public static final int CACHE_TYPE = 1;
        public static final int FAIL_TYPE = -1;
        public static final int NET_TYPE = 2;

        boolean onFinish(@LoadType int type, List<ChannelGroupOuterClass.ChannelGroup> dataList);

        public @interface LoadType {
        }
    }
}

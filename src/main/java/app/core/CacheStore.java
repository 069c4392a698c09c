package app.core;

import android.content.Context;
import android.text.TextUtils;

import com.ralredor.newlive.main.LiveApplication;

import java.io.File;

/**
 * Where downloaded ad videos are kept: files/ad_video/&lt;md5&gt;.
 */
public class CacheStore {

    public static final CacheStore instance = new CacheStore();

    /**
     * Null when the item has no md5 or the app context is not set yet.
     */
    public String getCachePath(Md5Labeled item) {
        Context context = LiveApplication.getAppContext();
        if (context == null || TextUtils.isEmpty(item.getMd5())) {
            return null;
        }
        File dir = new File(context.getFilesDir(), "ad_video");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, item.getMd5()).getAbsolutePath();
    }
}

/*
 * Connects the platform MediaBrowserService's onLoadChildren to a callback that answers through a
 * ResultSender. ResultSender turns raw Parcels into MediaItems and writes the result's mFlags
 * field by reflection before sending. That field is looked up once in the static initializer.
 */
package app.core;

import android.content.Context;
import android.media.browse.MediaBrowser;
import android.os.Bundle;
import android.os.Parcel;
import android.service.media.MediaBrowserService;
import android.support.v4.media.session.MediaSessionCompat;
import android.util.Log;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Implementation of Compat interface and support classes for API 26.
 */
public class MediaBrowserServiceApi26 {

    /**
     * Extend {@link BrowserServiceCompatApi24.BrowserServiceImpl} to work with
     * {@link MediaBrowser.MediaItem} parcels
     */
    public static class BrowserServiceImpl extends BrowserServiceCompatApi24.BrowserServiceImpl {
        public BrowserServiceImpl(Context context, ServiceCallback callback) {
            super(context, callback);
        }

        @Override
        public void onLoadChildren(final String parentId, final MediaBrowserService.Result<List<MediaBrowser.MediaItem>> result,
                                   final Bundle options) {
            // The options bundle gets the class loader it needs before it is passed to the
            // callback.
            MediaSessionCompat.ensureClassLoader(options);
            ((ServiceCallback) serviceCallback).loadChildren(
                    parentId, new ResultSender(result), options);
        }
    }

    public interface ServiceCallback extends BrowserServiceCompatApi24.ServiceCallback {
        void loadChildren(
                String parentId, ResultSender result, Bundle options);
    }

    public static Object createServiceImpl(Context context, ServiceCallback callback) {
        return new BrowserServiceImpl(context, callback);
    }

    public static class ResultSender {
        public MediaBrowserService.Result result;

        public ResultSender(MediaBrowserService.Result resultObj) {
            result = resultObj;
        }

        public void sendResultWithFlags(List<Parcel> parcelList, int flags) {
            try {
                // If the flags write hits IllegalAccessException, a warning is logged and the
                // items are still sent.
                resultFlagsField.setInt(result, flags);
            } catch (IllegalAccessException e) {
                Log.w("MBSCompatApi26", e);
            }
            result.sendResult(toMediaItems(parcelList));
        }

        public List<MediaBrowser.MediaItem> toMediaItems(List<Parcel> items) {
            // A null list is sent as a null result instead of an empty one.
            if (items == null) {
                return null;
            }

            List<MediaBrowser.MediaItem> result = new ArrayList<>();
            for (Parcel item : items) {
                // Each parcel is rewound to position 0 before it is read, then recycled, so the
                // caller must not use the parcels after sending.
                item.setDataPosition(0);
                result.add(MediaBrowser.MediaItem.CREATOR.createFromParcel(item));
                item.recycle();
            }
            return result;
        }
    }

    public static Field resultFlagsField;

    static {
        try {
            // Looked up once for all ResultSenders. If the field does not exist, only a warning is
            // logged and the field stays null.
            resultFlagsField = MediaBrowserService.Result.class.getDeclaredField("mFlags");
            resultFlagsField.setAccessible(true);
        } catch (NoSuchFieldException e) {
            Log.w("MBSCompatApi26", e);
        }
    }
}

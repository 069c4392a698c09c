/*
 * Adapts the platform media browser service so that loading a single item reaches an ItemLoader;
 * create returns the service implementation typed as Object.
 */
package app.core;

import android.content.Context;
import android.media.browse.MediaBrowser;
import android.os.Parcel;
import android.service.media.MediaBrowserService;

public class BrowserServiceBridge {

    public interface ItemLoader extends BrowserCompat.ServiceCallbacks {
        void loadItem(String str, BrowserCompat.ResultWrapper<Parcel> resultWrapper);
    }

    public static Object create(Context context, ItemLoader loader) {
        return new BrowserServiceImpl(context, loader);
    }

    public static class BrowserServiceImpl extends BrowserCompat.ServiceImplBase {
        public BrowserServiceImpl(Context context, ItemLoader loader) {
            super(context, loader);
        }

        /**
         * The platform result is wrapped in a Parcel-typed ResultWrapper and passed, with the item
         * id, to the callbacks cast back to the ItemLoader given at construction.
         */
        @Override
        public void onLoadItem(String str, MediaBrowserService.Result<MediaBrowser.MediaItem> result) {
            ((ItemLoader) this.callbacks).loadItem(str, new BrowserCompat.ResultWrapper<Parcel>(result));
        }
    }
}

/*
 * Declares an album view handler whose nested broadcast receiver forwards each broadcast it
 * handles to its manager's QR refresh method. A hot-fix patch can intercept the call first.
 */
package com.ralredor.tvcore.discovery.album;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import common.AlbumViewHandler;

public class LiveVideoAlbumViewManager implements AlbumViewHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    public boolean refreshAlbumQr() {
        throw null;
    }

    public class RefreshAlbumQrReceiver extends BroadcastReceiver {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Must be assigned before any broadcast arrives, because onReceive uses it without a null
         * check.
         */
        public LiveVideoAlbumViewManager albumManager;

        @Override
        public void onReceive(Context context, Intent intent) {
            // When a Robust patch claims this call, the patch runs instead and the receiver
            // returns at once.
            if (PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 5004, new Class[]{Context.class, Intent.class}, Void.TYPE).isSupported) {
                return;
            }
            albumManager.refreshAlbumQr();
            throw null;
        }
    }
}

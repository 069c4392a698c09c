/*
 * Builds Typefaces through the version-specific implementation selected at class load.
 * Provider-based entries go through FontRequestWorker, either blocking or asynchronous depending
 * on the flags, while file-based entries are built directly and reported to the optional callback.
 * createWithStyle tries the implementation's font lookup only below Lollipop and otherwise uses
 * the platform's Typeface.create.
 */
package app.core;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.os.CancellationSignal;
import android.os.Handler;

/**
 * Chooses one platform implementation when the class loads and keeps every font it builds in a
 * shared cache keyed by package, resource id and style.
 */
public class TypefaceCompat {

    public static TypefaceCompatBaseImpl impl;

    static {
        // Checked from newest to oldest; the API 24 branch also requires isUsable, and otherwise
        // falls through to the API 21 implementation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            impl = new TypefaceCompatApi28Impl();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            impl = new TypefaceCompatApi26Impl();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                && TypefaceCompatApi24Impl.isUsable()) {
            impl = new TypefaceCompatApi24Impl();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            impl = new TypefaceCompatApi21Impl();
        } else {
            impl = new TypefaceCompatBaseImpl();
        }
    }

    /**
     * Static and shared process-wide; the two create paths fill it and getCachedTypeface reads it.
     */
    public static final TypefaceCache<String, Typeface> typefaceCache = new TypefaceCache<>(16);

    /**
     * Example: package "app", id 2131230720 and style 0 give the key "app-2131230720-0".
     */
    public static String getDeviceFontsKey(Resources resources, int id, int style) {
        return resources.getResourcePackageName(id) + '-' + id + '-' + style;
    }

    public static Typeface getCachedTypeface(Resources resources, int id, int style) {
        return typefaceCache.get(getDeviceFontsKey(resources, id, style));
    }

    public static Typeface createWithStyle(Context context, Typeface typeface, int style) {
        if (context == null) {
            throw new IllegalArgumentException("Context cannot be null");
        }
        // Below Lollipop the implementation's font info is tried first; when it yields null,
        // Typeface.create is used as on newer versions.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Typeface result = adjustTypeface(context, typeface, style);
            if (result != null) {
                return result;
            }
        }
        return Typeface.create(typeface, style);
    }

    public static Typeface loadFontFromFontStyle(Context context, FontFamilyResult.Entry entry, Resources resources, int id, int style,
                                                 FontsContractCompat.ResultCallback callback, Handler handler, boolean isRequestFont) {
        Typeface typeFace;
        if (entry instanceof FontFamilyResult.ProviderResult) {
            FontFamilyResult.ProviderResult providerEntry = (FontFamilyResult.ProviderResult) entry;
            boolean isBlocking;
            // Example: a request font with result code 0 blocks and uses the entry's timeout,
            // while a non-request load blocks only when no callback is given, with timeout -1.
            if (isRequestFont) {
                isBlocking = providerEntry.getResultCode() == 0;
            } else {
                isBlocking = callback == null;
            }
            int timeout = isRequestFont ? providerEntry.getTimeoutMs() : -1;
            typeFace = FontRequestWorker.request(context, providerEntry.getFonts(), callback, handler,
                    isBlocking, timeout, style);
        } else {
            // Non-provider entries are cast to FontInfo; when a callback is given it learns the
            // outcome on the handler, with code -3 on failure.
            typeFace = impl.createFromFontInfo(context, (FontFamilyResult.FontInfo) entry, resources, style);
            if (callback != null) {
                if (typeFace != null) {
                    callback.onTypefaceRetrieved(typeFace, handler);
                } else {
                    callback.onTypefaceRequestFailed(-3, handler);
                }
            }
        }
        // Only non-null results are cached, so a failed load is tried again on the next call.
        if (typeFace != null) {
            typefaceCache.put(getDeviceFontsKey(resources, id, style), typeFace);
        }
        return typeFace;
    }

    public static Typeface adjustTypeface(final Context context, Typeface typeface, final int style) {
        // Returns null when the implementation cannot map the typeface to font info.
        FontFamilyResult.FontInfo info = impl.findFontInfo(typeface);
        if (info == null) {
            return null;
        }
        return impl.createFromFontInfo(context, info, context.getResources(), style);
    }

    public static Typeface createFromResourcesTypefaceXmlFile(Context context, Resources resources, int id,
                                                              String filePath, int style) {
        // The style is also part of the cache key, so lookups must pass the same value.
        Typeface typeface = impl.createFromResourcesTypefaceXmlFile(context, resources, id, filePath, style);
        if (typeface != null) {
            typefaceCache.put(getDeviceFontsKey(resources, id, style), typeface);
        }
        return typeface;
    }

    public static Typeface createFromFontInfo(Context context, CancellationSignal signal,
                                              @androidx.annotation.NonNull FontRequestWorker.FontFile[] fonts, int style) {
        // Delegates straight to the implementation; nothing is cached on this path.
        return impl.createFromFontInfo(context, signal, fonts, style);
    }

}

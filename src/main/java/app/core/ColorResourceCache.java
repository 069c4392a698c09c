/*
 * Loads ColorStateLists by resource id. On API 23 and later it uses the platform call. On older
 * releases it inflates the XML itself and caches the results per Context. Each cached entry keeps
 * the Configuration in force when it was stored, and a lookup under a different configuration
 * drops the entry so it is inflated again. The cache map holds Contexts weakly and every access to
 * it runs under cacheLock. Drawables are handed straight to DrawableManager.
 */
package app.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;

import java.util.WeakHashMap;

@SuppressLint("RestrictedAPI")
public final class ColorResourceCache {

    /**
     * One reusable TypedValue per thread, so isColorResource reads resource types without
     * allocating and without sharing a mutable object across threads.
     */
    public static final ThreadLocal<TypedValue> typedValueCache = new ThreadLocal<>();
    /**
     * Weak keys let a Context be collected together with its cached lists; each SparseArray maps a
     * resource id to its entry.
     */
    public static final WeakHashMap<Context, SparseArray<ColorResourceCache.CacheEntry>> colorStateCache = new WeakHashMap<>(0);
    public static final Object cacheLock = new Object();

    public static ColorStateList getCachedColorList(Context context, int resId) {
        synchronized(cacheLock) {
            SparseArray<ColorResourceCache.CacheEntry> cacheEntries = colorStateCache.get(context);
            if(cacheEntries != null && cacheEntries.size() > 0) {
                ColorResourceCache.CacheEntry entry = cacheEntries.get(resId);
                if(entry != null) {
                    // Checking the stored configuration keeps a list inflated before a
                    // configuration change from being served; a stale entry is removed and null is
                    // returned so the caller inflates it again.
                    if(entry.configuration.equals(context.getResources().getConfiguration())) {
                        return entry.colorList;
                    }

                    cacheEntries.remove(resId);
                }
            }

            return null;
        }
    }

    public static ColorStateList loadColorStateList(Context context, int resId) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return context.getColorStateList(resId);
        } else {
            // Lookup order on older releases: cache first, then this class's own XML inflation
            // (cached on success), then ColorCompat when inflation yields null.
            ColorStateList cachedColorList = getCachedColorList(context, resId);
            if(cachedColorList != null) {
                return cachedColorList;
            } else {
                ColorStateList tintList = inflateColorStateList(context, resId);
                if(tintList != null) {
                    addCachedColorList(context, resId, tintList);
                    return tintList;
                } else {
                    return ColorCompat.getColorStateList(context, resId);
                }
            }
        }
    }

    public static Drawable loadDrawable(Context context, int resId) {
        final DrawableManager resourceManager = DrawableManager.getInstance();
        return resourceManager.getDrawable(context, resId);
    }

    public static ColorStateList inflateColorStateList(Context context, int resId) {
        // A plain color value has no selector XML, so null here sends loadColorStateList to the
        // ColorCompat fallback, and such values are never cached.
        if(isColorResource(context, resId)) {
            return null;
        } else {
            Resources r = context.getResources();
            XmlResourceParser parser = r.getXml(resId);

            try {
                return ColorStateListParser.createFromXml(r, parser, context.getTheme());
            } catch (Exception e) {
                Log.e("AppCompatResources", "Failed to inflate ColorStateList, leaving it to the framework", e);
                return null;
            }
        }
    }

    // Plain color values (TYPE_FIRST_COLOR_INT..TYPE_LAST_COLOR_INT) have no XML to inflate
    public static boolean isColorResource(Context context, int resId) {
        Resources r = context.getResources();
        TypedValue value = obtainTypedValue();
        // Passing true resolves references, so a color resource that aliases another color still
        // reports a color type.
        r.getValue(resId, value, true);
        return value.type >= 28 && value.type <= 31;
    }

    public static void addCachedColorList(Context context, int resId, ColorStateList list) {
        synchronized(cacheLock) {
            SparseArray<ColorResourceCache.CacheEntry> entries = colorStateCache.get(context);
            if(entries == null) {
                entries = new SparseArray<>();
                colorStateCache.put(context, entries);
            }

            // SparseArray.append still places an out-of-order key correctly, and it replaces any
            // entry already stored for the same resId, which is how a reinflated list overwrites a
            // stale one.
            entries.append(resId, new ColorResourceCache.CacheEntry(list, context.getResources().getConfiguration()));
        }
    }

    public static TypedValue obtainTypedValue() {
        TypedValue tv = typedValueCache.get();
        if(tv == null) {
            tv = new TypedValue();
            typedValueCache.set(tv);
        }

        return tv;
    }

    public static class CacheEntry {
        public final ColorStateList colorList;
        public final Configuration configuration;

        public CacheEntry(ColorStateList colorList, Configuration configuration) {
            this.colorList = colorList;
            this.configuration = configuration;
        }
    }
}

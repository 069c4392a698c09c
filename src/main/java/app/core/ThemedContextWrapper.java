/*
 * Wraps a Context so that its Resources come from ThemeResources when that is supported, or from
 * CompatResources otherwise. In the ThemeResources case the wrapper also gets its own theme copied
 * from the base. wrap is the entry point: needsWrap prevents double wrapping. A shared list of
 * weak references, guarded by lock, returns the newest live wrapper for the same base, so wrappers
 * can still be garbage collected.
 */
package app.core;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Build;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ThemedContextWrapper extends ContextWrapper {
    public static final Object lock = new Object();
    public static ArrayList<WeakReference<ThemedContextWrapper>> instances;
    public final Resources resources;
    public final Resources.Theme theme;

    public ThemedContextWrapper(Context base) {
        super(base);

        if (ThemeResources.isSupported()) {
            final ThemeResources r = new ThemeResources(this, base.getResources());
            resources = r;
            theme = r.newTheme();
            // setTo copies the base theme's attributes, so the wrapper starts with the same
            // styling.
            theme.setTo(base.getTheme());
        } else {
            resources = new CompatResources(this, base.getResources());
            // With no theme of its own, getTheme and setTheme defer to ContextWrapper.
            theme = null;
        }
    }

    public static boolean needsWrap(Context context) {
        // False when the context or its resources are already wrapped, which stops double
        // wrapping. On Lollipop and later a wrap happens only when ThemeResources is supported.
        return !(context instanceof ThemedContextWrapper)
                && !(context.getResources() instanceof CompatResources)
                && !(context.getResources() instanceof ThemeResources)
                && (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP
                || ThemeResources.isSupported());
    }

    public static Context wrap(Context base) {
        if (needsWrap(base)) {
            synchronized (lock) {
                if (instances == null) {
                    instances = new ArrayList<>();
                } else {
                    // Clean out any garbage collected instances
                    for (int i = instances.size() - 1; i >= 0; i--) {
                        final WeakReference<ThemedContextWrapper> ref = instances.get(i);
                        if (ref == null || ref.get() == null) {
                            instances.remove(i);
                        }
                    }

                    // Iterate over the array backwards so if there are multiple the newest one will be picked first
                    // and break out when the instance's base context is equal to #base.
                    for (int i = instances.size() - 1; i >= 0; i--) {
                        final WeakReference<ThemedContextWrapper> ref = instances.get(i);
                        final ThemedContextWrapper instance = ref != null
                                ? ref.get()
                                : null;
                        // Matches by identity of the base context, not by equals.
                        if (instance != null && instance.getBaseContext() == base) {
                            return instance;
                        }
                    }
                }

                final ThemedContextWrapper instance = new ThemedContextWrapper(base);
                instances.add(new WeakReference<>(instance));
                return instance;
            }
        }
        return base;
    }

    @Override
    public AssetManager getAssets() {
        return resources.getAssets();
    }

    @Override
    public Resources getResources() {
        return resources;
    }

    @Override
    public Resources.Theme getTheme() {
        return theme == null ? super.getTheme() : theme;
    }

    @Override
    public void setTheme(int resId) {
        if (theme == null) {
            super.setTheme(resId);
        } else {
            // force set to true lets the style's values override attributes already set on the
            // theme.
            theme.applyStyle(resId, true);
        }
    }
}

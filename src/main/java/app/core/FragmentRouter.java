package app.core;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * Opens a dialog page of the app by its class name (in this package), tagged with that name; a
 * name with no such page opens nothing.
 */
public class FragmentRouter {
    public static final FragmentRouter INSTANCE = new FragmentRouter();

    public static FragmentRouter getInstance() {
        return INSTANCE;
    }

    public void show(FragmentManager manager, String name) {
        if (manager == null || manager.findFragmentByTag(name) != null) {
            return;
        }
        try {
            Class<?> page = Class.forName(FragmentRouter.class.getPackage().getName() + "." + name);
            if (DialogFragment.class.isAssignableFrom(page)) {
                ((DialogFragment) page.getDeclaredConstructor().newInstance()).show(manager, name);
            }
        } catch (ReflectiveOperationException e) {
            Logger2.debug("FragmentRouter", "no page " + name);
        }
    }
}

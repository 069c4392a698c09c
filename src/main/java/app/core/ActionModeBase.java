/*
 * Defines an abstract action mode whose subclasses supply the title, subtitle, custom view, menu,
 * inflater and lifecycle calls, while the base keeps a plain title-optional flag and an arbitrary
 * tag object. ActionModeCallback lets client code fill and refresh the mode's menu, react to item
 * clicks and clean up when the mode ends.
 */
package app.core;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

public abstract class ActionModeBase {
    public boolean titleOptional;
    public Object tag;

    public abstract void setTitle(CharSequence title);

    public abstract void setTitle(int resId);

    public abstract void setSubtitle(CharSequence subtitle);

    public abstract void setSubtitle(int resId);

    public abstract void setCustomView(View view);

    public abstract void invalidate();

    public abstract void finish();

    public abstract Menu getMenu();

    public abstract CharSequence getTitle();

    public abstract CharSequence getSubtitle();

    public abstract View getCustomView();

    public abstract MenuInflater getMenuInflater();

    public boolean isTitleOptional() {
        return titleOptional;
    }

    public void setTitleOptional(boolean titleOptional) {
        this.titleOptional = titleOptional;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

    public abstract boolean isActive();

    /**
     * Every callback method receives the mode itself, so one callback object can serve several
     * modes.
     */
    public interface ActionModeCallback {
        boolean onCreate(ActionModeBase mode, Menu menu);

        boolean onPrepare(ActionModeBase mode, Menu menu);

        boolean onItemClick(ActionModeBase mode, MenuItem item);

        void onDestroy(ActionModeBase mode);
    }
}

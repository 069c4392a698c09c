/*
 * Wraps a platform Dialog so that content views, view lookup, titles, the options menu and the
 * create and stop lifecycle are routed through a DialogDelegate. The delegate is created lazily on
 * first use and is already running onCreate inside the constructor. Key events go through
 * KeyDispatcher, which can hand them back to the Dialog's default dispatch through keyCallback.
 */
package app.core;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.R;

public class BaseDialog extends Dialog implements ItemRepository {
    public DialogDelegate delegate;
    /**
     * Calls the superclass dispatch directly, not the override below, which would send the event
     * back into KeyDispatcher.
     */
    public final KeyDispatcher.DispatchCallback keyCallback = new KeyDispatcher.DispatchCallback() {
        @Override
        public boolean superDispatchKeyEvent(KeyEvent event) {
            return dispatchKeyEventSuper(event);
        }
    };

    public BaseDialog(Context context, int themeResId) {
        // A theme id of 0 is resolved to the context theme's dialogTheme both for the Dialog and
        // for the delegate, so both use the same theme.
        super(context, resolveThemeId(context, themeResId));
        DialogDelegate delegate = getDelegate();
        delegate.setTheme(resolveThemeId(context, themeResId));
        delegate.onCreate((Bundle) null);
    }

    public boolean requestFeature(int windowFeature) {
        return getDelegate().requestWindowFeature(windowFeature);
    }

    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params) {
        getDelegate().addContentView(view, params);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        View rootView = getWindow().getDecorView();
        return KeyDispatcher.dispatchKeyEvent(keyCallback, rootView, this, event);
    }

    @Override
    public ActionModeBase create(ActionModeBase.ActionModeCallback callback) {
        // Returns null, so no action mode is created through this dialog.
        return null;
    }

    @Override
    public <T extends View> T findViewById(int id) {
        return getDelegate().findViewById(id);
    }

    @Override
    public void invalidateOptionsMenu() {
        getDelegate().invalidateOptionsMenu();
    }

    @Override
    public void add(ActionModeBase modeBase) {

    }

    @Override
    public void remove(ActionModeBase modeBase) {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        getDelegate().onPreCreate();
        super.onCreate(savedInstanceState);
        getDelegate().onCreate(savedInstanceState);
    }

    @Override
    public void onStop() {
        super.onStop();
        getDelegate().onStop();
    }

    @Override
    public void setContentView(int layoutResID) {
        getDelegate().setContentView(layoutResID);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        getDelegate().setTitle(title);
    }

    public DialogDelegate getDelegate() {
        if (delegate == null) {
            delegate = DialogDelegate.create(this, this);
        }
        return delegate;
    }

    @Override
    public void setContentView(View view) {
        getDelegate().setContentView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        getDelegate().setContentView(view, params);
    }

    @Override
    public void setTitle(int titleId) {
        super.setTitle(titleId);
        // The delegate takes text, so the resource id is resolved to a string first.
        getDelegate().setTitle(getContext().getString(titleId));
    }

    // Falls back to the theme's dialogTheme attribute when no theme is given
    public static int resolveThemeId(Context context, int defaultThemeId) {
        if (defaultThemeId == 0) {
            TypedValue outValue = new TypedValue();
            context.getTheme().resolveAttribute(R.attr.dialogTheme, outValue, true);
            defaultThemeId = outValue.resourceId;
        }
        return defaultThemeId;
    }

    public boolean dispatchKeyEventSuper(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }
}

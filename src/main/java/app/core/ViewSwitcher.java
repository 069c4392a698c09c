/*
 * Shows one child view inside a container, picking its presenter per data item through a
 * RendererFactory. When the factory returns the same presenter, the existing holder is unbound and
 * rebound. When it returns a different one, the old holder is torn down and a new one is created
 * and passed to onViewCreated. After every bind, onViewBound is called.
 */
package app.core;

import android.view.View;
import android.view.ViewGroup;

/**
 * 子视图的显示控制，根据数据类型切换并复用Presenter
 */

public abstract class ViewSwitcher {
    public BaseAdapter2.ItemHolder currentHolder;
    public RendererFactory selector;

    public ViewGroup container;
    public BaseAdapter2 currentPresenter;

    public void update(Object data) {
        switchTo(data);
        // Made visible after the switch, because switching presenters hides the old holder before
        // removing it.
        setHolderVisible(true);
    }

    public void hide() {
        setHolderVisible(false);
    }

    public final ViewGroup getContainer() {
        return container;
    }

    public final void switchTo(Object data) {
        BaseAdapter2 newPresenter = selector.create(data);
        // Reuse depends on object identity, so the factory must return the same presenter instance
        // for the holder to be kept.
        if (newPresenter != currentPresenter) {
            setHolderVisible(false);
            removeCurrent();
            currentPresenter = newPresenter;
            // A null presenter leaves the container empty after the old view has been removed.
            if (currentPresenter == null) return;
            currentHolder = currentPresenter.createHolder(container);
            onViewCreated(currentHolder.view);
        } else {
            if (currentPresenter == null) return;
            currentPresenter.unbindHolder(currentHolder);
        }
        currentPresenter.bindHolder(currentHolder, data);
        onViewBound(currentHolder.view);
    }

    public abstract void onViewCreated(View view);

    public abstract void onViewBound(View view);

    public final void setHolderVisible(boolean visible) {
        if (currentHolder == null) return;
        setViewVisible(currentHolder.view, visible);
    }

    public void setViewVisible(View v, boolean visible) {
        v.setVisibility(visible ? View.VISIBLE : View.GONE);
    }


    /**
     * Unbinds the holder, takes its view out of the container and nulls both fields, so the next
     * switchTo always builds a fresh holder.
     */
    public void removeCurrent() {
        if (currentPresenter == null) return;
        currentPresenter.unbindHolder(currentHolder);
        container.removeView(currentHolder.view);
        currentHolder = null;
        currentPresenter = null;
    }
}

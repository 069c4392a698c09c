/*
 * Abstract base for a UI section drawn into a given container. The constructor stores container
 * and context and then calls initViews and initData in that order, so both run before any subclass
 * field initializer or constructor body. hide sets the container to GONE.
 */
package app.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public abstract class ContainerView {

    public ViewGroup container;
    public Context context;
    public StateListener listener;

    public ContainerView(ViewGroup container, Context context) {
        this.container = container;
        this.context = context;
        initViews();
        initData();
    }


    public void setListener(StateListener listener) {
        this.listener = listener;
    }

    public abstract void initViews();

    public abstract void initData();


    public void hide() {
        container.setVisibility(View.GONE);
    }

    public interface StateListener {

        void onShow();

        void onHide();

        void onDismiss();

    }

}

/*
 * Wraps each item view of a delegating recycler adapter in a leanback shadow overlay container.
 * createView builds the container from the helper using the parent's context, and attachView then
 * places the item view inside that container.
 */
package app.core;

import android.content.Context;
import android.view.View;

import androidx.leanback.widget.ShadowOverlayContainer;
import androidx.leanback.widget.ShadowOverlayHelper;

public class OverlayViewHolderAdapter extends DelegateRecyclerAdapter.ViewWrapper {
	public final ShadowOverlayHelper presenterFactory;

	public OverlayViewHolderAdapter(ShadowOverlayHelper presenterFactory) {
		this.presenterFactory = presenterFactory;
	}

	@Override
	public View createView(View parent) {
		Context context = parent.getContext();
		return presenterFactory.createShadowOverlayContainer(context);
	}

	@Override
    public void attachView(View viewType, View view) {
		// The first argument must be the container returned by createView for this cast to hold.
		ShadowOverlayContainer container = (ShadowOverlayContainer) viewType;
		container.wrap(view);
	}
}

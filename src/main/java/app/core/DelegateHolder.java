package app.core;

import androidx.leanback.widget.HeaderItem;

/**
 * Mutable holder for one row header (HeaderItem); it can be created empty and filled later.
 */
public class DelegateHolder {

    public HeaderItem delegate;

    public final HeaderItem getDelegate() {
        return delegate;
    }

    public final void setDelegate(HeaderItem delegate) {
        this.delegate = delegate;
    }

    public DelegateHolder() {
    }

    public DelegateHolder(HeaderItem delegate) {

        this.setDelegate(delegate);
    }

}

package app.core;

/**
 * Mutable holder for one Delegate; it can be created empty and filled later.
 */
public class DelegateHolder {

    public Delegate delegate;

    public final Delegate getDelegate() {
        return delegate;
    }

    public final void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public DelegateHolder() {
    }

    public DelegateHolder(Delegate delegate) {

        this.setDelegate(delegate);
    }

}

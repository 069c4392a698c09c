/*
 * Renderer factory that ignores the item it is given and returns the one adapter passed to its
 * constructor on every call.
 */
package app.core;

public final class ConstantProvider extends RendererFactory {

    public final BaseAdapter2 source;

    public ConstantProvider(BaseAdapter2 source) {
        this.source = source;
    }

    @Override
    public BaseAdapter2 create(Object item) {
        return source;
    }
}

/*
 * Abstract factory that builds a BaseAdapter2 for any given item object.
 */
package app.core;

public abstract class RendererFactory {
    public abstract BaseAdapter2 create(Object item);
}

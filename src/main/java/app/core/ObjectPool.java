package app.core;

/**
 * Pool contract: acquire hands out an element and release returns one, with a boolean result.
 */
public interface ObjectPool<T> {

    T acquire();

    boolean release(T element);

}

/*
 * Wraps SimplePool so that acquire and release both synchronize on one lock object, making
 * concurrent calls on the same pool run one at a time.
 */
package app.core;

public class PooledObjectPool<T> extends SimplePool<T> {

    public final Object lock = new Object();

    public PooledObjectPool(int maxPoolSize) {
        super(maxPoolSize);
    }

    @Override
    public T acquire() {
        synchronized (lock) {
            return super.acquire();
        }
    }

    @Override
    public boolean release(T instance) {
        synchronized (lock) {
            return super.release(instance);
        }
    }

}

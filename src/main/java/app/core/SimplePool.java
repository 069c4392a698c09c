/*
 * Keeps up to a fixed number of reusable objects in an array used as a stack. release pushes at
 * size and acquire pops from the top, so the most recently released object is handed out first,
 * and null comes back when the pool is empty.
 */
package app.core;

public class SimplePool<T> implements ObjectPool<T> {
    // 用Object数组作为对象池的逻辑存储结构
    public final Object[] items;
    // 表示pool已经占用的容量，即items数组中已存储对象的个数
    public int size;

    public SimplePool(int maxPoolSize) {
        if (maxPoolSize <= 0) {
            throw new IllegalArgumentException("The max pool size must be > 0");
        }
        // 规定了pool的最大容量
        items = new Object[maxPoolSize];
    }

    public final boolean contains(T object) {
        for (int i = 0; i < size; i++) {
            // Compares by identity, so an equal but distinct object does not count as pooled.
            if (items[i] == object) {
                return true;
            }
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T acquire() {
        if (size > 0) {
            // 访问size-1位置，因为对象池的增加和删除对象时，都是已栈的形式来操作的，即出入池一个对象，size就会发生改变，所以在size为0的时候就说明池中已经没有对象了，再出池则返回null
            final int lastPooledIndex = size - 1;
            T instance = (T) items[lastPooledIndex];
            items[lastPooledIndex] = null;
            size--;
            return instance;
        }
        return null;
    }

    @Override
    public boolean release(T element) {
        // Releasing an object that is already pooled throws. When every slot is full, false is
        // returned and the object is not kept.
        if (contains(element)) {
            throw new IllegalStateException("Already in the pool!");
        }
        if (size < items.length) {
            items[size] = element;
            size++;
            return true;
        }
        return false;
    }
}

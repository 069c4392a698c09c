package app.core;

/**
 * Int-keyed map that keeps keys in ascending order in parallel arrays. Removal marks slots
 * DELETED; gc() compacts them later, before index-based access or growth.
 */
public class SparseMap<E> implements Cloneable {
    public static final Object DELETED = new Object();
    public int[] keys;
    public boolean mGarbage = false;
    public Object[] values;
    public int count;

    public SparseMap() {
        this(10);
    }

    public SparseMap(int initialCapacity) {
        if (initialCapacity == 0) {
            this.keys = ArrayUtils.EMPTY_INTS;
            this.values = ArrayUtils.EMPTY_OBJECTS;
        } else {
            int initialCapacity2 = ArrayUtils.idealIntArraySize(initialCapacity);
            this.keys = new int[initialCapacity2];
            this.values = new Object[initialCapacity2];
        }
    }

    /**
     * Moves live entries to the front in order. Keys 1,3,5 with 3 deleted become 1,5 with count 2.
     * Keys past count remain but are ignored.
     */
    public final void gc() {
        int n = this.count;
        int o = 0;
        int[] keys = this.keys;
        Object[] values = this.values;
        for (int i = 0; i < n; i++) {
            Object val = values[i];
            if (val != DELETED) {
                if (i != o) {
                    keys[o] = keys[i];
                    values[o] = val;
                    values[i] = null;
                }
                o++;
            }
        }
        this.mGarbage = false;
        this.count = o;
    }

    @Override
    public SparseMap<E> clone() {
        try {
            @SuppressWarnings("unchecked")
            SparseMap<E> clone = (SparseMap<E>) super.clone();
            // The arrays are copied so the clone can be changed on its own. The value objects are
            // shared.
            clone.keys = this.keys.clone();
            clone.values = this.values.clone();
            return clone;
        } catch (CloneNotSupportedException ignored) {
            throw new AssertionError(ignored);
        }
    }

    public E get(int key) {
        return get(key, null);
    }

    /**
     * Gets the Object mapped from the specified key, or the specified Object
     * if no such mapping has been made.
     */
    public E get(int key, E valueIfKeyNotFound) {
        int i = ArrayUtils.binarySearchInts(this.keys, this.count, key);
        // A deleted slot is reported as a missing key.
        if (i < 0 || this.values[i] == DELETED) {
            return valueIfKeyNotFound;
        }
        return (E) this.values[i];
    }

    /**
     * Removes the mapping from the specified key, if there was any.
     */
    public void remove(int key) {
        int i = ArrayUtils.binarySearchInts(this.keys, this.count, key);
        if (i >= 0 && this.values[i] != DELETED) {
            // Only marks the slot. Keys and count stay the same until gc(), so binary search still
            // sees sorted keys.
            this.values[i] = DELETED;
            this.mGarbage = true;
        }
    }

    /**
     * Keys are not zeroed; count 0 hides them.
     */
    public void clear() {
        int n = this.count;
        Object[] values = this.values;
        for (int i = 0; i < n; i++) {
            values[i] = null;
        }
        this.count = 0;
        this.mGarbage = false;
    }

    public void append(int key, E value) {
        // Fast path for a key greater than the last one: it is stored at the end without a search.
        // Any other key goes through put().
        if (this.count == 0 || key > this.keys[this.count - 1]) {
            if (this.mGarbage && this.count >= this.keys.length) {
                gc();
            }
            int pos = this.count;
            if (pos >= this.keys.length) {
                int n = ArrayUtils.idealIntArraySize(pos + 1);
                int[] nkeys = new int[n];
                Object[] nvalues = new Object[n];
                System.arraycopy(this.keys, 0, nkeys, 0, this.keys.length);
                System.arraycopy(this.values, 0, nvalues, 0, this.values.length);
                this.keys = nkeys;
                this.values = nvalues;
            }
            this.keys[pos] = key;
            this.values[pos] = value;
            this.count = pos + 1;
            return;
        }
        put(key, value);
    }

    /**
     * 向SparseMap添加key-value数据
     *
     * @param key   要插入的key，在SparseMap中按照key的升序排列
     * @param value 要插入的value
     */
    public void put(int key, E value) {
        int i = ArrayUtils.binarySearchInts(this.keys, this.count, key);

        if (i >= 0) {
            this.values[i] = value;
        } else {
            // ~i is the insertion point that keeps keys sorted.
            i = ~i;

            // A deleted slot at the insertion point is reused without shifting, because the new
            // key still sorts between its neighbours.
            if (i < count && values[i] == DELETED) {
                this.keys[i] = key;
                this.values[i] = value;
                return;
            }

            // Compacts only when the arrays are full, so growing is avoided if freed slots
            // suffice. The insertion point must then be searched again.
            if (mGarbage && this.count >= this.keys.length) {
                gc();

                // Search again because indices may have changed.
                i = ~ArrayUtils.binarySearchInts(this.keys, this.count, key);
            }

            if (this.count >= this.keys.length) {
                int n = ArrayUtils.idealIntArraySize(this.count + 1);

                int[] nkeys = new int[n];
                Object[] nvalues = new Object[n];

                System.arraycopy(this.keys, 0, nkeys, 0, this.keys.length);
                System.arraycopy(this.values, 0, nvalues, 0, this.values.length);

                this.keys = nkeys;
                this.values = nvalues;
            }

            // Shifts the tail right by one to open slot i.
            if (this.count - i != 0) {
                System.arraycopy(this.keys, i, this.keys, i + 1, (this.count - i));
                System.arraycopy(this.values, i, this.values, i + 1, (this.count - i));
            }

            this.keys[i] = key;
            this.values[i] = value;
            this.count++;
        }
    }

    public int size() {
        // size, keyAt, valueAt and indexOfKey compact first, so valid indexes run from 0 to
        // size()-1 over live entries only.
        if (this.mGarbage) {
            gc();
        }
        return this.count;
    }

    public int keyAt(int index) {
        if (this.mGarbage) {
            gc();
        }

        return this.keys[index];
    }

    public E valueAt(int index) {
        if (this.mGarbage) {
            gc();
        }
        return (E) this.values[index];
    }

    public int indexOfKey(int key) {
        if (this.mGarbage) {
            gc();
        }
        // A negative result means the key is absent; its complement is the insertion point.
        return ArrayUtils.binarySearchInts(this.keys, this.count, key);
    }

    @Override
    public String toString() {
        int count = size();
        if (count <= 0) {
            return "{}";
        }
        // The capacity assumes about 28 characters per entry.
        StringBuilder buffer = new StringBuilder(count * 28);
        buffer.append('{');
        for (int i = 0; i < count; i++) {
            if (i > 0) {
                buffer.append(", ");
            }
            buffer.append(keyAt(i));
            buffer.append('=');
            Object value = valueAt(i);
            // A map stored inside itself is printed as a label instead of recursing.
            if (value != this) {
                buffer.append(value);
            } else {
                buffer.append("(this Map)");
            }
        }
        buffer.append('}');
        return buffer.toString();
    }
}

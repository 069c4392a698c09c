/*
 * Supplies Set and Collection views of entries, keys and values over an index-based map whose
 * storage the subclass provides through the abstract methods. Every view reads and writes through
 * getColumn, indexOfKey, removeAt and the other hooks, so changes made through a view reach the
 * backing storage directly. Views are created on first request and cached. Iterators take the size
 * when they are made and adjust it only for their own removals. The entry iterator returns itself
 * as the Map.Entry, so each entry is valid only until the next call to next.
 */
package app.core;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

/**
 * Entries are addressed by an index from 0 to mapSize() - 1; column 0 holds the key and column 1
 * the value.
 */
public abstract class MapCollections<K, V> {
    /**
     * Cached views, null until entrySet, keySet or values first creates them.
     */
    public MapCollections<K, V>.EntrySetView entrySet;
    public MapCollections<K, V>.KeySetView keySet;
    public MapCollections<K, V>.ValuesView values;

    /**
     * Iterator and entry in one object: next returns this iterator, and its key, value, setValue
     * and hash always use the current index, so callers must copy the key and value before
     * advancing.
     */
    public final class EntryIterator implements Iterator, Map.Entry<K, V> {
        /**
         * True only between a successful next and the following remove; the entry methods check it
         * to refuse access before the first next and after a remove.
         */
        public boolean canRemove = false;
        /**
         * Fixed when the iterator is made; index starts at -1 so that the first next moves to 0.
         */
        public int lastIndex = MapCollections.this.mapSize() - 1;
        public int index = -1;

        @Override // java.util.Map.Entry
        public boolean equals(Object o) {
            if (!this.canRemove) {
                throw new IllegalStateException("This container does not support retaining Map.Entry objects");
            } else if (!(o instanceof Map.Entry)) {
                return false;
            } else {
                Map.Entry entry = (Map.Entry) o;
                // Compares the other entry with the key and value at the current position, using
                // null-aware equality.
                return ArrayUtils.objectEquals(entry.getKey(), MapCollections.this.getColumn(this.index, 0)) && ArrayUtils.objectEquals(entry.getValue(), MapCollections.this.getColumn(this.index, 1));
            }
        }

        @Override // java.util.Map.Entry
        public K getKey() {
            if (this.canRemove) {
                return (K) MapCollections.this.getColumn(this.index, 0);
            }
            throw new IllegalStateException("This container does not support retaining Map.Entry objects");
        }

        @Override // java.util.Map.Entry
        public V getValue() {
            if (this.canRemove) {
                return (V) MapCollections.this.getColumn(this.index, 1);
            }
            throw new IllegalStateException("This container does not support retaining Map.Entry objects");
        }

        public boolean hasNext() {
            // With 3 entries lastIndex is 2; index moves -1, 0, 1, 2, and hasNext turns false once
            // index reaches 2.
            return this.index < this.lastIndex;
        }

        @Override // java.util.Map.Entry
        public int hashCode() {
            if (this.canRemove) {
                Object key = MapCollections.this.getColumn(this.index, 0);
                Object value = MapCollections.this.getColumn(this.index, 1);
                // Key hash XOR value hash, with null counting as 0.
                return (key == null ? 0 : key.hashCode()) ^ (value != null ? value.hashCode() : 0);
            }
            throw new IllegalStateException("This container does not support retaining Map.Entry objects");
        }

        @Override // java.util.Iterator
        public Object next() {
            nextEntry();
            return this;
        }

        public void remove() {
            if (this.canRemove) {
                // Stepping index and lastIndex back by one assumes removeAt moves later entries
                // down one slot, so the next call to next lands on the entry that followed; a
                // second remove without a next throws.
                MapCollections.this.removeAt(this.index);
                this.index--;
                this.lastIndex--;
                this.canRemove = false;
                return;
            }
            throw new IllegalStateException();
        }

        @Override // java.util.Map.Entry
        public V setValue(V v) {
            if (this.canRemove) {
                return MapCollections.this.setValueAt(this.index, v);
            }
            throw new IllegalStateException("This container does not support retaining Map.Entry objects");
        }

        public String toString() {
            return getKey() + "=" + getValue();
        }

        /**
         * Advances and re-enables the entry methods; past the end it throws
         * NoSuchElementException.
         */
        public Map.Entry<K, V> nextEntry() {
            if (hasNext()) {
                this.index++;
                this.canRemove = true;
                return this;
            }
            throw new NoSuchElementException();
        }
    }

    /**
     * Keys in index order. add and addAll throw, while clear, remove and the bulk removals change
     * the map.
     */
    public final class KeySetView implements Set<K> {
        public boolean add(K k) {
            throw new UnsupportedOperationException();
        }

        public boolean addAll(Collection<? extends K> collection) {
            throw new UnsupportedOperationException();
        }

        public void clear() {
            MapCollections.this.clearMap();
        }

        public boolean contains(Object obj) {
            return MapCollections.this.indexOfKey(obj) >= 0;
        }

        public boolean containsAll(Collection<?> collection) {
            // containsAll, removeAll and retainAll act on the map returned by toMap, so the two
            // removals change this collection only if toMap returns the backing map itself.
            return MapCollections.containsAllKeys(MapCollections.this.toMap(), collection);
        }

        public boolean isEmpty() {
            return MapCollections.this.mapSize() == 0;
        }

        public Iterator<K> iterator() {
            // Iterates column 0, the keys.
            return new ArrayIterator<>(0);
        }

        public boolean remove(Object obj) {
            // A negative index means the key is absent, and the method returns false without
            // changing anything.
            int indexOfKey = MapCollections.this.indexOfKey(obj);
            if (indexOfKey < 0) {
                return false;
            }
            MapCollections.this.removeAt(indexOfKey);
            return true;
        }

        public boolean removeAll(Collection<?> collection) {
            return MapCollections.removeAllKeys(MapCollections.this.toMap(), collection);
        }

        public boolean retainAll(Collection<?> collection) {
            return MapCollections.retainAllKeys(MapCollections.this.toMap(), collection);
        }

        public int size() {
            return MapCollections.this.mapSize();
        }

        public Object[] toArray() {
            return MapCollections.this.toObjectArray(0);
        }

        public <T> T[] toArray(T[] array) {
            return MapCollections.this.toArrayTyped(array, 0);
        }

        public boolean equals(Object obj) {
            return MapCollections.setEquals(this, obj);
        }

        public int hashCode() {
            int hash = 0;
            // Sum of the key hashes, with null counting as 0, walked from the last index down.
            for (int index = MapCollections.this.mapSize() - 1; index >= 0; index--) {
                Object key = MapCollections.this.getColumn(index, 0);
                hash += key == null ? 0 : key.hashCode();
            }
            return hash;
        }
    }

    /**
     * Entry view. add, remove, removeAll, retainAll and both toArray methods throw, but addAll
     * inserts through put.
     */
    public final class EntrySetView implements Set<Map.Entry<K, V>> {
        @Override // java.util.Set, java.util.Collection
        public boolean add(Map.Entry<K, V> entry) {
            throw new UnsupportedOperationException();
        }

        @Override // java.util.Collection, java.util.Set
        public boolean addAll(Collection<? extends Map.Entry<K, V>> collection) {
            int size = MapCollections.this.mapSize();
            for (Map.Entry<K, V> entry : collection) {
                MapCollections.this.put(entry.getKey(), entry.getValue());
            }
            // Compares the size before and after, so an entry whose key already exists leaves the
            // size unchanged and returns false, even if its value differed.
            return size != MapCollections.this.mapSize();
        }

        public void clear() {
            MapCollections.this.clearMap();
        }

        public boolean contains(Object obj) {
            if (!(obj instanceof Map.Entry)) {
                return false;
            }
            Map.Entry entry = (Map.Entry) obj;
            int indexOfKey = MapCollections.this.indexOfKey(entry.getKey());
            if (indexOfKey < 0) {
                return false;
            }
            // Matches only when the key is present and the stored value equals the entry's value;
            // the same key with a different value does not count.
            return ArrayUtils.objectEquals(MapCollections.this.getColumn(indexOfKey, 1), entry.getValue());
        }

        public boolean containsAll(Collection<?> collection) {
            for (Object obj : collection) {
                if (!contains(obj)) {
                    return false;
                }
            }
            return true;
        }

        public boolean isEmpty() {
            return MapCollections.this.mapSize() == 0;
        }

        public Iterator<Map.Entry<K, V>> iterator() {
            // A new iterator on each call, each taking the size at that moment.
            return new EntryIterator();
        }

        public boolean remove(Object obj) {
            throw new UnsupportedOperationException();
        }

        public boolean removeAll(Collection<?> collection) {
            throw new UnsupportedOperationException();
        }

        public boolean retainAll(Collection<?> collection) {
            throw new UnsupportedOperationException();
        }

        public int size() {
            return MapCollections.this.mapSize();
        }

        public Object[] toArray() {
            throw new UnsupportedOperationException();
        }

        public <T> T[] toArray(T[] array) {
            throw new UnsupportedOperationException();
        }

        public boolean equals(Object obj) {
            return MapCollections.setEquals(this, obj);
        }

        public int hashCode() {
            int hash = 0;
            for (int index = MapCollections.this.mapSize() - 1; index >= 0; index--) {
                Object key = MapCollections.this.getColumn(index, 0);
                Object value = MapCollections.this.getColumn(index, 1);
                // Sums the per-entry hash, key hash XOR value hash with null as 0, over every
                // index.
                hash += (key == null ? 0 : key.hashCode()) ^ (value == null ? 0 : value.hashCode());
            }
            return hash;
        }
    }

    /**
     * Values in index order. Duplicates can occur, so remove deletes only the first index whose
     * value matches.
     */
    public final class ValuesView implements Collection<V> {
        public boolean add(V v) {
            throw new UnsupportedOperationException();
        }

        public boolean addAll(Collection<? extends V> collection) {
            throw new UnsupportedOperationException();
        }

        public void clear() {
            MapCollections.this.clearMap();
        }

        public boolean contains(Object obj) {
            // Relies on indexOfValue returning a negative number when the value is absent.
            return MapCollections.this.indexOfValue(obj) >= 0;
        }

        public boolean containsAll(Collection<?> collection) {
            for (Object obj : collection) {
                if (!contains(obj)) {
                    return false;
                }
            }
            return true;
        }

        public boolean isEmpty() {
            return MapCollections.this.mapSize() == 0;
        }

        public Iterator<V> iterator() {
            return new ArrayIterator<>(1);
        }

        public boolean remove(Object obj) {
            int indexOfValue = MapCollections.this.indexOfValue(obj);
            if (indexOfValue < 0) {
                return false;
            }
            MapCollections.this.removeAt(indexOfValue);
            return true;
        }

        public boolean removeAll(Collection<?> collection) {
            int size = MapCollections.this.mapSize();
            boolean changed = false;
            int i = 0;
            // Values are tested against the given collection's contains, one index at a time.
            while (i < size) {
                if (collection.contains(MapCollections.this.getColumn(i, 1))) {
                    MapCollections.this.removeAt(i);
                    // Assuming removeAt moves later entries down, the next entry now sits at i, so
                    // i steps back and size shrinks to look at it; with values [a, a, b] and
                    // collection {a}, index 0 is checked three times and only b remains.
                    i--;
                    size--;
                    changed = true;
                }
                i++;
            }
            return changed;
        }

        public boolean retainAll(Collection<?> collection) {
            int size = MapCollections.this.mapSize();
            boolean changed = false;
            int i = 0;
            while (i < size) {
                // Same stepping as removeAll, with the test inverted.
                if (!collection.contains(MapCollections.this.getColumn(i, 1))) {
                    MapCollections.this.removeAt(i);
                    i--;
                    size--;
                    changed = true;
                }
                i++;
            }
            return changed;
        }

        public int size() {
            return MapCollections.this.mapSize();
        }

        public Object[] toArray() {
            return MapCollections.this.toObjectArray(1);
        }

        public <T> T[] toArray(T[] array) {
            return MapCollections.this.toArrayTyped(array, 1);
        }
    }

    /**
     * Iterates one column by index (0 for keys, 1 for values).
     */
    public final class ArrayIterator<T> implements Iterator<T> {
        public boolean canRemove = false;
        public final int column;
        public int cursor;
        public int size;

        public ArrayIterator(int column) {
            this.column = column;
            // The size is fixed here and changes only through this iterator's own remove.
            this.size = MapCollections.this.mapSize();
        }

        public boolean hasNext() {
            return this.cursor < this.size;
        }

        @Override // java.util.Iterator
        public T next() {
            if (hasNext()) {
                // Reads at cursor, then moves past it, so cursor always points at the next element
                // to return.
                T t = (T) MapCollections.this.getColumn(this.cursor, this.column);
                this.cursor++;
                this.canRemove = true;
                return t;
            }
            throw new NoSuchElementException();
        }

        public void remove() {
            if (this.canRemove) {
                // cursor sits one past the element just returned, so it steps back to that
                // element's index before removing; afterwards it already points at the entry that
                // moves into the freed slot.
                this.cursor--;
                this.size--;
                this.canRemove = false;
                MapCollections.this.removeAt(this.cursor);
                return;
            }
            throw new IllegalStateException();
        }
    }

    /**
     * Helpers for KeySetView's bulk methods, working on any Map through its public methods.
     */
    public static <K, V> boolean containsAllKeys(Map<K, V> map, Collection<?> collection) {
        for (Object obj : collection) {
            if (!map.containsKey(obj)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns true when the size changed, that is, when at least one listed key was present and
     * removed.
     */
    public static <K, V> boolean removeAllKeys(Map<K, V> map, Collection<?> collection) {
        int size = map.size();
        for (Object obj : collection) {
            map.remove(obj);
        }
        if (size != map.size()) {
            return true;
        }
        return false;
    }

    public static <K, V> boolean retainAllKeys(Map<K, V> map, Collection<?> collection) {
        int size = map.size();
        // Removes through the key set's iterator rather than through the map, so the walk over the
        // keys stays valid while entries are dropped.
        Iterator<K> it = map.keySet().iterator();
        while (it.hasNext()) {
            if (!collection.contains(it.next())) {
                it.remove();
            }
        }
        if (size != map.size()) {
            return true;
        }
        return false;
    }

    public abstract void clearMap();

    /** Returns the key (column 0) or the value (column 1) stored at the given index. */
    public abstract Object getColumn(int index, int column);

    public abstract int indexOfKey(Object obj);

    public abstract int indexOfValue(Object obj);

    public abstract void put(K k, V v);

    public abstract void removeAt(int i);

    public abstract V setValueAt(int i, V v);

    public abstract int mapSize();

    public abstract Map<K, V> toMap();

    /**
     * Created on first call and cached; the view holds no data of its own.
     */
    public Set<Map.Entry<K, V>> entrySet() {
        if (this.entrySet == null) {
            this.entrySet = new EntrySetView();
        }
        return this.entrySet;
    }

    public Set<K> keySet() {
        if (this.keySet == null) {
            this.keySet = new KeySetView();
        }
        return this.keySet;
    }

    public Collection<V> values() {
        if (this.values == null) {
            this.values = new ValuesView();
        }
        return this.values;
    }

    /**
     * Follows the usual toArray(T[]) rules: an array that is too small is replaced by a new one of
     * the same component type with exactly mapSize() slots.
     */
    public <T> T[] toArrayTyped(T[] array, int column) {
        int size = mapSize();
        if (array.length < size) {
            array = (T[]) Array.newInstance(array.getClass().getComponentType(), size);
        }
        for (int index = 0; index < size; index++) {
            array[index] = (T) getColumn(index, column);
        }
        // A larger array gets null right after the last element, e.g. 2 entries copied into a
        // length-4 array fill slots 0 and 1 and set slot 2 to null.
        if (array.length > size) {
            array[size] = null;
        }
        return array;
    }

    public Object[] toObjectArray(int column) {
        int size = mapSize();
        Object[] result = new Object[size];
        for (int index = 0; index < size; index++) {
            result[index] = getColumn(index, column);
        }
        return result;
    }

    /**
     * Two sets are equal when their sizes match and this set contains every element of the other;
     * a NullPointerException or ClassCastException from containsAll counts as not equal.
     */
    public static <T> boolean setEquals(Set<T> set, Object obj) {
        if (set == obj) {
            return true;
        }
        if (obj instanceof Set) {
            Set set2 = (Set) obj;
            try {
                return set.size() == set2.size() && set.containsAll(set2);
            } catch (NullPointerException | ClassCastException unused) {
                return false;
            }
        }
        return false;
    }
}

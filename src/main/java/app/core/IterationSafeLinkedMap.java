/*
 * Holds entries in a doubly linked list in insertion order and finds keys by a linear equals scan.
 * Iterators stay usable while entries are removed. Each iterator is registered in a weak map, and
 * remove notifies every registered iterator before it unlinks the node, so each one can move its
 * cursor past the removed entry. Ascending and descending iterators end at the node that was at
 * the far end when they were created. The head-first iterator reads live links, so it also sees
 * entries appended later.
 */
package app.core;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.WeakHashMap;

public class IterationSafeLinkedMap<K, V> implements Iterable<Map.Entry<K, V>> {

    private Node<K, V> head;
    private Node<K, V> tail;
    /**
     * Only the keys matter; every value put is false. Weak keys let iterators the caller has
     * dropped be collected and stop receiving removal notices.
     */
    private WeakHashMap<NodeRemovalListener<K, V>, Boolean> iterators = new WeakHashMap<>();
    /**
     * Changed only by appendNode and remove, so size() costs nothing but grows with no duplicate
     * check.
     */
    private int count = 0;

    /**
     * Walks from head and returns the first node whose stored key equals the argument, or null
     * when none matches or the map is empty.
     */
    protected Node<K, V> findNode(K key) {
        Node<K, V> node = head;
        while (node != null) {
            if (node.key.equals(key)) break;
            node = node.next;
        }
        return node;
    }

    /**
     * An existing value is returned and left in place, never replaced. Null is returned only when
     * a new node was appended.
     */
    public V putIfAbsent(K key, V value) {
        Node<K, V> node = findNode(key);
        if(node != null) {
            return node.value;
        } else {
            appendNode(key, value);
            return null;
        }
    }

    public HeadFirstIterator headFirstIterator() {
        HeadFirstIterator iterator = new HeadFirstIterator();
        iterators.put(iterator, false);
        return iterator;
    }

    /**
     * Returns the tail node, or null when the map is empty.
     */
    public Entry<K, V> newest() {
        return tail;
    }

    /**
     * Ordered comparison: sizes must match, then entries must be pairwise equal by key and value
     * in iteration order. The same entries in a different order are unequal.
     */
    @Override
    public boolean equals(Object that) {
        if (that == this) {
            return true;
        }
        if (!(that instanceof IterationSafeLinkedMap<?, ?>)) {
            return false;
        }
        IterationSafeLinkedMap<?, ?> m = (IterationSafeLinkedMap<?, ?>) that;
        if (size() != m.size()) {
            return false;
        }
        Iterator<Entry<K, V>> mine = iterator();
        Iterator<?> theirs = m.iterator();
        while (mine.hasNext() && theirs.hasNext()) {
            Map.Entry<K, V> myNext = mine.next();
            Object theirNext = theirs.next();
            if ((myNext == null && theirNext != null)
                    || (myNext != null && !myNext.equals(theirNext))) {
                return false;
            }
        }

        return !(mine.hasNext() || theirs.hasNext());
    }

    /**
     * Sums the entry hashes, so maps equal under equals always get equal hashes.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        for (Entry<K, V> next : this) {
            hash += next.hashCode();
        }
        return hash;
    }

    @Override
    public Iterator<Entry<K, V>> iterator() {
        AscendingIterator<K,V> ascendingIterator = new AscendingIterator<>(head, tail);
        iterators.put(ascendingIterator, false);
        return ascendingIterator;
    }

    /**
     * Listeners are notified while the node still has its prev and next links, so iterators can
     * step through it. Example: with A, B, C and an ascending iterator whose pending node is B,
     * removing B moves pending to B.next, which is C.
     */
    public V remove(K key) {
        Node<K, V> node = findNode(key);
        if (node == null) {
            return null;
        }
        count--;
        if (!iterators.isEmpty()) {
            for (NodeRemovalListener<K,V> iterator : iterators.keySet()) {
                iterator.onNodeRemoved(node);
            }
        }
        if (node.prev != null) {
            node.prev.next = node.next;
        } else {
            head = node.next;
        }

        if (node.next != null) {
            node.next.prev = node.prev;
        } else {
            tail = node.prev;
        }
        // The links are cut only after every iterator has adjusted.
        node.next = null;
        node.prev = null;
        return node.value;
    }

    public int size() {
        return count;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        Iterator<Entry<K, V>> iterator = iterator();
        while (iterator.hasNext()) {
            builder.append(iterator.next().toString());
            if (iterator.hasNext()) {
                builder.append(", ");
            }
        }
        builder.append("]");
        return builder.toString();
    }

    /**
     * Appends at the tail without looking for an existing key, so direct calls can create
     * duplicate keys. findNode then finds only the older one.
     */
    public Node<K, V> appendNode(K key, V v) {
        Node<K, V> node = new Node<>(key, v);
        count++;
        if (tail == null) {
            head = node;
            tail = node;
        } else {
            tail.next = node;
            node.prev = tail;
            tail = node;
        }
        return node;
    }

    public Entry<K, V> eldest() {
        return head;
    }

    /**
     * Walks from tail to head, with head as the fixed stopping node.
     */
    public Iterator<Entry<K, V>> descendingIterator() {
        DescendingIterator<K,V> descendingIterator = new DescendingIterator<>(tail, head);
        iterators.put(descendingIterator, false);
        return descendingIterator;
    }

    /**
     * Key and value are final, and setValue always throws, so entries handed out by iterators
     * cannot change the map.
     */
    static class Node<K,V> implements Entry<K, V> {

        final K key;
        final V value;
        Node<K,V> next;
        Node<K,V> prev;

        Node(final K key, final V value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public K getKey() {
            return key;
        }

        @Override
        public V getValue() {
            return value;
        }

        @Override
        public V setValue(V newValue) {
            throw new UnsupportedOperationException("An entry modification is not supported");
        }

        @Override
        public boolean equals(Object that) {
            if (that == this) {
                return true;
            }
            if (!(that instanceof IterationSafeLinkedMap.Node)) {
                return false;
            }
            Node<?,?> mapEntry = (Node<?,?>) that;
            // Matches only other Node instances, and compares both key and value by equals.
            return key.equals(mapEntry.key) && value.equals(mapEntry.value);
        }

        @Override
        public int hashCode() {
            // XOR of the key and value hashes, the combination Map.Entry specifies.
            return key.hashCode() ^ value.hashCode();
        }

        @Override
        public String toString() {
            return key + "=" + value;
        }

    }


    /**
     * pending is the next node to return. last is the stopping node, fixed when the iterator is
     * created, so entries appended afterwards are not visited.
     */
    static abstract class NodeIterator<K, V> implements Iterator<Entry<K, V>>, NodeRemovalListener<K, V> {
        private Node<K, V> pending;
        private Node<K, V> last;

        NodeIterator(Node<K, V> pending, Node<K, V> last) {
            this.last = last;
            this.pending = pending;
        }

        /**
         * Steps from the given node in the iteration direction.
         */
        abstract Node<K, V> stepPending(Node<K, V> node);

        /**
         * Steps from the given node against the iteration direction.
         */
        abstract Node<K, V> stepLast(Node<K, V> node);

        /**
         * Example with A, B, C and an ascending iterator (pending B, last C): removing C moves
         * last back to B, so next returns B and then stops. When the removed node is both pending
         * and last, iteration ends at once.
         */
        @Override
        public void onNodeRemoved(Node<K, V> nodeRemoved) {
            if (last == nodeRemoved) {
                if (nodeRemoved == pending) {
                    pending = null;
                    last = null;
                } else {
                    last = stepLast(last);
                }
            } else if (pending == nodeRemoved) {
                pending = advance();
            }
        }


        @Override
        public boolean hasNext() {
            return pending != null;
        }

        @Override
        public Entry<K, V> next() {
            Node<K, V> result = pending;
            pending = advance();
            return result;
        }

        /**
         * Returns null once the node just returned is the stopping node, or when last was cleared.
         * Otherwise it steps one node in the iteration direction.
         */
        private Node<K, V> advance() {
            if (pending == last || last == null) {
                return null;
            }
            return stepPending(pending);
        }
    }


    interface NodeRemovalListener<K, V> {
        void onNodeRemoved(Node<K,V> node);
    }

    static class AscendingIterator<K, V> extends NodeIterator<K, V> {

        AscendingIterator(Node<K, V> pending, Node<K, V> last) {
            super(pending, last);
        }

        @Override
        Node<K, V> stepPending(Node<K, V> node) {
            return node.next;
        }

        @Override
        Node<K, V> stepLast(Node<K, V> node) {
            return node.prev;
        }
    }

    static class DescendingIterator<K, V> extends NodeIterator<K, V> {

        DescendingIterator(Node<K, V> pending, Node<K, V> last) {
            super(pending, last);
        }

        @Override
        Node<K, V> stepPending(Node<K, V> node) {
            return node.prev;
        }

        @Override
        Node<K, V> stepLast(Node<K, V> node) {
            return node.next;
        }
    }

    /**
     * Declared as an inner class so it can read the map's current head rather than a snapshot.
     * started means nothing has been returned yet.
     */
    class HeadFirstIterator implements Iterator<Entry<K, V>>, NodeRemovalListener<K, V> {
        boolean started = true;
        private Node<K, V> current;

        @Override
        public boolean hasNext() {
            if (started) {
                // Reads head and current.next live, so nodes appended after the iterator was
                // created are still returned.
                return head != null;
            } else {
                return current != null && current.next != null;
            }
        }

        @Override
        public Entry<K, V> next() {
            if (started) {
                started = false;
                current = head;
            } else {
                current = current != null ? current.next : null;
            }
            return current;
        }


        @Override
        public void onNodeRemoved(Node<K, V> node) {
            // step back so that the following next() still yields the node after the removed one
            if (node == current) {
                current = current.prev;
                // Example: with A, B and A just returned, removing A leaves current null. started
                // is then set back to true, so the next call returns the new head, B.
                started = current == null;
            }
        }
    }
}

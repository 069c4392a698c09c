/*
 * Linked map that also indexes each node by key in a HashMap, so findNode answers from a hash
 * lookup.
 */
package app.core;

import java.util.HashMap;
import java.util.Map;

public class MapCache<K,V> extends IterationSafeLinkedMap<K,V> {

    public HashMap<K, Node<K,V>> entries = new HashMap<>();

    @Override
    public Node<K,V> findNode(K key){
        return entries.get(key);
    }

    /**
     * Appends and indexes a node only for an absent key; null means inserted, otherwise the
     * existing value is returned unchanged.
     */
    @Override
    public V putIfAbsent(K key, V v) {
        Node<K,V> node = findNode(key);
        if (node == null){
            Node<K,V> item = appendNode(key,v);
            entries.put(key,item);
            return null;
        }else{
            return node.value;
        }

    }


    public boolean contains(K key){
        return entries.containsKey(key);
    }

    /**
     * Removes from the base structure first, then from the index, so both agree.
     */
    @Override
    public V remove(K k) {
        V v = super.remove(k);
        entries.remove(k);
        return v;
    }

    public Map.Entry<K,V> findEntry(K k){
            if (this.contains(k)){
                return entries.get(k).prev;
            }
            return null;
    }
}

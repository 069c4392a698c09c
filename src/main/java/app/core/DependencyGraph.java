package app.core;

import androidx.collection.ArrayMap;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Directed graph whose edges point from a node to the nodes it depends on; topologicalSort lists
 * every dependency before its dependents.
 */
public final class DependencyGraph<T> {
    // 对象池，用于存储被重复使用的对象，最大容量为10
    public final ObjectPool<ArrayList<T>> pool = new SimplePool<>(10);

    // 使用有向图的形式来描述各元素间的依赖关系
    // ArrayMap结构一共有两个使用场景，增加节点和增加边，add Node的时候，没有节点之间的关联关系，所以只存一个null来作为曾经赋值过的标识，add Edge的时候，存一个list，用来描述与其关联的节点
    public final ArrayMap<T, ArrayList<T>> graph = new ArrayMap<>();
    // 用来存储排序后的结果
    public final ArrayList<T> sorted = new ArrayList<>();
    // 用来记录已经遍历过的节点
    public final HashSet<T> visited = new HashSet<>();

    /**
     * 添加图的节点。
     *
     * @param node 节点值。
     */
    public void addNode(T node) {
        if (!graph.containsKey(node)) {
            graph.put(node, null);
        }
    }

    /**
     * 判断 DependencyGraph 是否包含参数指定的值的节点。
     *
     * @param node 节点值。
     * @return 如果包含则返回 true，否则返回 false。
     */
    public boolean containsNode(T node) {
        return graph.containsKey(node);
    }

    /**
     * 判断参数指定的节点是否是其他节点的前置节点。
     *
     * @param node 节点值。
     * @return 如果是则返回 true，否则返回 false。
     */
    public boolean isDependency(T node) {
        // Scans every edge list, so the cost grows with the total number of edges.
        ArrayList<T> edge;
        int size = graph.size();
        for (int i = 0; i < size; i++) {
            edge = graph.valueAt(i);
            if (edge != null && edge.contains(node)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reuses a pooled list when one is available, otherwise allocates a new one.
     */
    public final ArrayList<T> obtainList() {
        ArrayList<T> list = pool.acquire();
        if (list == null) {
            return new ArrayList<>();
        }
        return list;
    }

    /**
     * 向图中添加一条边，描述 node 指向前置节点 dependency 的关系。
     * 其中 node 需要前置节点 dependency 来作为其提供数据源。
     *
     * @param node       图中的节点，作为边的后驱节点。
     * @param dependency 前置节点，作为边的前驱节点。
     */
    public void addEdge(T node, T dependency) {
        // 如果 graph 不存在 node 或者 dependency，则返回异常，所以先使用 addNode 为 graph 添加节点
        if (!graph.containsKey(node) || !graph.containsKey(dependency)) {
            throw new IllegalArgumentException("All nodes "
                    + "must be present in the graph before being added as an edge");
        }
        // 从 graph 中获取已有的 edge
        ArrayList<T> edge = graph.get(node);
        if (edge == null) {
            edge = obtainList();
            graph.put(node, edge);
        }
        // Duplicate edges are kept; during sorting the repeat is skipped because the node is
        // already in the result.
        edge.add(dependency);
    }

    /**
     * 对图进行深度优先的拓扑排序，并返回排序结果。
     *
     * @return 拓扑排序后的结果。
     */
    public ArrayList<T> topologicalSort() {
        // sorted and visited are shared fields, so the returned list is overwritten by the next
        // call. With edges B->A and C->B the result is A, B, C whatever the key order.
        // result.contains is a linear scan, so sorting is quadratic in the node count.
        sorted.clear();
        visited.clear();
        T key;
        int size = graph.size();
        for (int i = 0; i < size; i++) {
            key = graph.keyAt(i);
            visit(key, sorted, visited);
        }
        return sorted;
    }

    /**
     * 清除 DependencyGraph 实例。
     */
    public void clear() {
        ArrayList<T> list;
        // 遍历 graph 中的所有记录，回收其存储的链表。
        int size = graph.size();
        for (int i = 0; i < size; i++) {
            // 取值而不是取键，因为链表存在值里面
            list = graph.valueAt(i);
            if (list != null) {
                // The pool keeps at most ten lists; release returns false for the rest and they
                // are dropped.
                recycleList(list);
            }
        }
        // 最终也是要清空记录
        graph.clear();
    }

    /**
     * 拓扑排序方法。
     *
     * @param node    要开始遍历的根节点。
     * @param result  遍历完成后用来存储返回数据的列表。
     * @param visited 当前遍历过的节点的列表。
     */
    //在需要它的节点前面去排序
    public final void visit(T node, ArrayList<T> result, HashSet<T> visited) {
        // 如果当前根节点已经被标注要返回，则立即结束本次遍历。
        if (result.contains(node)) {
            return;
        }
        // 如果当前节点已经被访问过了，还能遇到表示图内存在环路，抛出异常。
        if (visited.contains(node)) {
            throw new RuntimeException("This graph contains cyclic dependencies");
        }
        // 将本次 visit 要开始访问的节点添加进 visited 容器中，标注为已遍历，以防止循环遍历
        visited.add(node);

        ArrayList<T> edges = graph.get(node);
        if (edges != null) {
            T edge;
            int size = edges.size();
            for (int i = 0; i < size; i++) {
                edge = edges.get(i);
                // 从一个前置节点开始，递归访问整个图
                visit(edge, result, visited);
            }
        }
        // 当前分支遍历完成，将节点从 visited 中移除。
        visited.remove(node);
        // 前置节点都已加入 result，再将当前节点添加进 result 中
        result.add(node);
    }

    /**
     * Cleared before pooling so a reused list starts empty; releasing a list already in the pool
     * throws IllegalStateException.
     */
    public final void recycleList(ArrayList<T> list) {
        list.clear();
        pool.release(list);
    }

}

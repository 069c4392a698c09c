/*
 * Builds a centered interval tree. Each node takes the midpoint of the full span of its intervals
 * and keeps those containing that point. Intervals ending before the midpoint form the left child
 * and those starting after it form the right child, each built recursively. findOverlapping
 * searches from a node and leaves out any interval equal to the query.
 */
package app.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 节点之间的关系，父接点为根节点，中间节点，叶子节点
 */
public class IntervalTreeNode {

    /**
     * 中间值
     */
    public int center;
    /**
     * 左节点
     */
    public IntervalTreeNode left = null;
    /**
     * 右节点
     */
    public IntervalTreeNode right = null;
    /**
     * 关于该中间值的区间
     */
    public List<Interval> intervals = new ArrayList<>();

    /**
     * Children are built only from non-empty lists, which ends the recursion. Example: [1,3],
     * [5,9], [10,12] span 1..12, giving center 6; [1,3] goes left, [5,9] stays here, [10,12] goes
     * right.
     */
    public IntervalTreeNode(List<Interval> intervals) {
        center = computeCenter(intervals);
        List<Interval> lefts = new ArrayList<>();
        List<Interval> rights = new ArrayList<>();
        for (Interval interval : intervals) {
            if (interval.getEnd() < center) {
                lefts.add(interval);
            } else if (interval.getStart() > center) {
                rights.add(interval);
            } else {
                this.intervals.add(interval);
            }
        }
        if (lefts.size() > 0) {
            left = new IntervalTreeNode(lefts);
        }
        if (rights.size() > 0) {
            right = new IntervalTreeNode(rights);
        }
    }

    public int computeCenter(List<Interval> intervals) {
        int min = -1;
        int max = -1;
        for (Interval interval : intervals) {
            int currentMin = interval.getStart();
            int currentMax = interval.getEnd();

            if (min == -1 || currentMin < min) {
                min = currentMin;
            }
            if (max == -1 || currentMax > max) {
                max = currentMax;
            }
        }
        // Integer division rounds toward zero, so the span 1..12 gives 6.
        return (min + max) / 2;
    }

    /**
     * When the query lies wholly right of center, every stored interval already reaches the
     * center, so it overlaps exactly when it ends at or after the query start. The left child ends
     * before center and cannot overlap, so it is not searched. The left case mirrors this. A query
     * covering the center overlaps every stored interval, and both children are searched.
     */
    public List<Interval> findOverlapping(Interval interval) {
        List<Interval> overlapping = new ArrayList<>();
        if (center < interval.getStart()) {
            List<Interval> rightOverlap = findOverlappingRight(interval);
            addExcluding(interval, overlapping, queryChild(right, interval));
            addExcluding(interval, overlapping, rightOverlap);
        } else if (center > interval.getEnd()) {
            List<Interval> leftOverlap = findOverlappingLeft(interval);
            addExcluding(interval, overlapping, queryChild(left, interval));
            addExcluding(interval, overlapping, leftOverlap);
        } else {
            addExcluding(interval, overlapping, intervals);
            addExcluding(interval, overlapping, queryChild(left, interval));
            addExcluding(interval, overlapping, queryChild(right, interval));
        }
        return overlapping;
    }

    /**
     * Appends to the list named source, skipping entries equal to the query, so querying with a
     * stored interval does not return that interval itself.
     */
    public void addExcluding(Interval interval, List<Interval> source, List<Interval> toAdd) {
        for (Interval add : toAdd) {
            if (!add.equals(interval)) {
                source.add(add);
            }
        }
    }

    public List<Interval> findOverlappingLeft(Interval interval) {
        return findOverlaps(interval, Direction.LEFT);
    }

    public List<Interval> findOverlappingRight(Interval interval) {
        return findOverlaps(interval, Direction.RIGHT);
    }

    /**
     * Tests only the bound that matters for the given side; the other side is already known to
     * reach this node's center.
     */
    public List<Interval> findOverlaps(Interval interval, Direction d) {
        List<Interval> overlapping = new ArrayList<>();
        for (Interval current : this.intervals) {
            switch (d) {
                case LEFT:
                    if (current.getStart() <= interval.getEnd()) {
                        overlapping.add(current);
                    }
                    break;
                case RIGHT:
                    if (current.getEnd() >= interval.getStart()) {
                        overlapping.add(current);
                    }
                    break;
            }
        }
        return overlapping;
    }

    public List<Interval> queryChild(IntervalTreeNode node, Interval interval) {
        // A missing child contributes an empty list, so leaves need no special case in
        // findOverlapping.
        return (node == null) ? Collections.<Interval>emptyList() : node.findOverlapping(interval);
    }

    public enum Direction {
        LEFT,
        RIGHT
    }
}

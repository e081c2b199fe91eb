package com.sg.lorsavan.lang.impl;

import com.sg.lorsavan.lang.Range;
import com.sg.lorsavan.lang.RangeIndex;
import com.sg.lorsavan.lang.utils.Ranges;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * This is a simple implementation of the {@link RangeIndex} interface which stores its values in a flat order
 * in an internal {@link List} sorted by lower bounds. This index does not support overlapping ranges and all
 * ranges are uniquely identified by their lower bound and their upper bound at the same time. Range lookup
 * uses the lower bound of the provided argument to locate the related range : the closest range starting at
 * or before that bound is returned if it contains the argument.
 *
 * @param <C>
 *          The type of data the keys of this index range on.
 * @param <T>
 *          The type of data stored related to the ranges.
 *
 * @see Range
 */
public class FlatRangeIndex<C extends Comparable<C>, T> implements RangeIndex<C, T> {

    /** The nodes contained by this index. */
    private final List<Node> nodes;

    public FlatRangeIndex() {
        this.nodes = new ArrayList<>();
    }

    @Override
    public T get(C point) {
        return get(Ranges.point(point));
    }

    @Override
    public T get(Range<C> range) {
        checkInclusive(range);

        // Node compares its lower bound value with C, which lets nodes be searched directly by a
        // point value.
        int i = Collections.binarySearch(nodes, range.getLower().getValue());
        if (i < 0) {
            // -i - 2 is the node just before the insertion point, the one with the largest lower
            // bound below the value. With lower bounds 0, 10 and 20, looking up 15 gives i = -3
            // and node 1. The max clamps values that lie before every node to node 0, which the
            // containment check then rejects.
            i = Math.max(0, -i - 2);
        }

        // Reached when the list is empty: i is 0 and there is no node.
        if (i >= nodes.size()) {
            return null;
        }

        Node node = nodes.get(i);
        // The node found only matches by lower bound, so its upper bound must still contain the
        // whole argument.
        if (Ranges.contains(node.getRange(), range)) {
            return node.getValue();
        }

        return null;
    }

    @Override
    public T put(Range<C> range, T value) {
        checkInclusive(range);

        int i = Collections.binarySearch(nodes, range.getLower().getValue());

        T prev = null;
        if (i < 0) {
            Node node = new Node(range, value);
            // An insertion point -i - 1 equal to the size means appending. Otherwise the node goes
            // at the insertion point, keeping the list sorted by lower bound.
            if (-i > nodes.size()) {
                nodes.add(node);
            } else {
                nodes.add(-i - 1, node);
            }
        } else {
            Node node = nodes.get(i);
            // Only a shared lower bound is detected. A new range is not checked against its
            // neighbours, so callers must keep ranges disjoint.
            if (!node.getRange().getUpper().equals(range.getUpper())) {
                throw new IllegalArgumentException("This index does not support overlapping ranges!");
            }

            prev = node.getValue();
            node.setValue(value);
        }

        return prev;
    }

    @Override
    public T remove(Range<C> range) {
        checkInclusive(range);

        int i = Collections.binarySearch(nodes, range.getLower().getValue());
        // Removal needs an exact match on both the lower value and the upper Bound, compared with
        // equals.
        if (i < 0 || !nodes.get(i).getRange().getUpper().equals(range.getUpper())) {
            return null;
        }

        Node node = nodes.remove(i);
        return node.getValue();
    }

    @Override
    public int size() {
        return nodes.size();
    }

    protected final void checkInclusive(Range<C> range) {
        // Only the lower bound must be inclusive; the upper bound may be either kind.
        if (!range.getLower().isInclusive()) {
            throw new IllegalArgumentException("Only inclusive ranges are supported!");
        }
    }

    protected final class Node implements Comparable<C> {

        private final Range<C> range;

        private T value;

        public Node(Range<C> range, T value) {
            this.range = range;
            this.value = value;
        }

        @Override
        public int compareTo(C o) {
            // Ordering uses the lower bound value only. The upper bound plays no part in sorting
            // or searching.
            return range.getLower().getValue().compareTo(o);
        }

        /**
         * Accesses this.range
         *
         * @return The variable range.
         */
        public Range<C> getRange() {
            return range;
        }

        /**
         * Accesses this.value
         *
         * @return The variable value.
         */
        public T getValue() {
            return value;
        }

        /**
         * Sets this.value
         *
         * @param value
         *          The variable value to set.
         */
        public void setValue(T value) {
            this.value = value;
        }
    }
}

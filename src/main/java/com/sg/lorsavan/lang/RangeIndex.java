/*
 * Stores values keyed by ranges, looked up either by a single point or by a range.
 */
package com.sg.lorsavan.lang;

public interface RangeIndex<C extends Comparable<C>, T> {

    T get(C point);

    T get(Range<C> range);

    T put(Range<C> range, T value);

    T remove(Range<C> range);

    int size();
}

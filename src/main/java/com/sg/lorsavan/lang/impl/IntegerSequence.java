/*
 * Wraps an integer-valued range as a Sequence so that it can be iterated in a for-each loop.
 * Iteration goes through IntegerRangeIterator, which steps from one value to the next by adding
 * one, while length defers to Ranges.getIntegerLength.
 */
package com.sg.lorsavan.lang.impl;

import com.sg.lorsavan.lang.Bound;
import com.sg.lorsavan.lang.Range;
import com.sg.lorsavan.lang.Sequence;
import com.sg.lorsavan.lang.utils.Ranges;

import java.util.Iterator;

/**
 * A simple wrapper for integer valued ranges to convert them to sequences.
 *
 */
public class IntegerSequence extends SimpleRange<Integer> implements Sequence<Integer> {

    public IntegerSequence(Range<Integer> range) {
        this(range.getLower(), range.getUpper());
    }

    public IntegerSequence(Integer lower, Integer upper) {
        super(lower, upper);
    }

    public IntegerSequence(Bound<Integer> lower, Bound<Integer> upper) {
        super(lower, upper);
    }

    @Override
    public Iterator<Integer> iterator() {
        // Each call builds a fresh iterator, so separate loops over the same sequence never share
        // a position.
        return new IntegerRangeIterator(this);
    }

    public int length() {
        return Ranges.getIntegerLength(this);
    }
}

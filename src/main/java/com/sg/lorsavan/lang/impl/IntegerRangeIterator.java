package com.sg.lorsavan.lang.impl;

import com.sg.lorsavan.lang.Range;
import com.sg.lorsavan.lang.RangeIterator;

/**
 * An iterator over all integer values contained by the given range.
 *
 */
public class IntegerRangeIterator extends RangeIterator<Integer> {

    public IntegerRangeIterator(Range<Integer> range) {
        super(range);
    }

    @Override
    protected Integer computeNext(Integer previous) {
        // Steps by one. Integer.MAX_VALUE + 1 wraps to Integer.MIN_VALUE.
        return previous + 1;
    }
}

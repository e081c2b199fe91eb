/*
 * Tests range membership, containment, overlap, intersection, integer length and first integer
 * value under inclusive and exclusive bounds. It also covers the bracket notation of toString and
 * the refusal of a lower end above the upper end.
 */
package com.sg.lorsavan.lang.utils;

import com.sg.lorsavan.lang.Bound;
import com.sg.lorsavan.lang.Range;
import com.sg.lorsavan.lang.impl.SimpleRange;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class RangesTest {

    @Test
    void rangesContainOverlapAndIntersect() {
        // The two-argument constructor is half-open, as the asserts show: 0 is inside and 10 is
        // not.
        Range<Integer> tens = new SimpleRange<>(0, 10);
        Range<Integer> upper = new SimpleRange<>(Bound.lowerExclusive(5), Bound.upperInclusive(15));

        assertTrue(Ranges.contains(tens, 0));
        assertFalse(Ranges.contains(tens, 10));
        assertTrue(Ranges.contains(tens, new SimpleRange<>(2, 10)));
        assertTrue(Ranges.overlaps(tens, upper));
        // The intersection keeps the stricter end on each side: the exclusive 5 from upper and the
        // exclusive 10 from tens.
        assertEquals(new SimpleRange<>(Bound.lowerExclusive(5), Bound.upperExclusive(10)),
                Ranges.intersection(tens, upper));
        // Both ranges reach 50, but the second excludes it, so they share no point and the
        // intersection is null.
        assertNull(Ranges.intersection(new SimpleRange<>(Bound.lowerInclusive(0), Bound.upperInclusive(50)),
                new SimpleRange<>(Bound.lowerExclusive(50), Bound.upperInclusive(100))));
        assertEquals(10, Ranges.getIntegerLength(tens));
        // ]5 ; 15] holds the integers 6 to 15, which is ten values, just as [0 ; 10[ holds 0 to 9.
        assertEquals(10, Ranges.getIntegerLength(upper));
        // A bracket that faces away from the values marks an excluded end.
        assertEquals("]5 ; 15]", upper.toString());
    }

    @Test
    void boundsKeepOrLeaveOutTheirEnds() {
        assertTrue(Bound.lowerInclusive(1).test(1));
        assertFalse(Bound.lowerExclusive(1).test(1));
        assertTrue(Bound.upperInclusive(1).test(1));
        assertFalse(Bound.upperExclusive(1).test(1));

        Range<Integer> closed = new SimpleRange<>(Bound.lowerInclusive(0), Bound.upperInclusive(5));
        assertTrue(Ranges.contains(closed, new SimpleRange<>(0, 5)));
        // [0 ; 5[ cannot contain [0 ; 5] because only the latter holds 5.
        assertFalse(Ranges.contains(new SimpleRange<>(0, 5), closed));
        assertFalse(Ranges.contains(new SimpleRange<>(Bound.lowerExclusive(0), Bound.upperInclusive(5)), closed));
        // An exclusive lower bound of 4 makes 5 the first integer.
        assertEquals(5, Ranges.getFirstIntegerValue(new SimpleRange<>(Bound.lowerExclusive(4), closed.getUpper())));
    }

    @Test
    void disjointRangesAndBadBoundOrder() {
        // Half-open ranges that only touch at 5 share nothing.
        assertNull(Ranges.intersection(new SimpleRange<>(0, 5), new SimpleRange<>(5, 9)));
        assertFalse(Ranges.overlaps(new SimpleRange<>(6, 9), new SimpleRange<>(0, 5)));
        // A lower end above the upper end is rejected at construction.
        assertThrows(IllegalArgumentException.class, () -> new SimpleRange<>(5, 4));
    }
}

/*
 * Tests the two range indexes, which map ranges to values. Both find a value by a point or by a
 * range inside a stored range and remove a range only by its exact bounds. FlatRangeIndex refuses
 * overlapping ranges and query ranges with an exclusive lower bound. PartitionedRangeIndex, with
 * IntegerPartitioner and a partition width, accepts ranges that cross partitions.
 */
package com.sg.lorsavan.lang.impl;

import com.sg.lorsavan.lang.Bound;
import com.sg.lorsavan.lang.RangeIndex;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

class RangeIndexTest {

    /**
     * With two ints the lower bound is included and the upper excluded, as index.get(5) answering
     * null against range(0, 5) shows.
     */
    private static SimpleRange<Integer> range(int lower, int upper) {
        return new SimpleRange<>(lower, upper);
    }

    @Test
    void flatIndexMapsRangesToValues() {
        RangeIndex<Integer, String> index = new FlatRangeIndex<>();
        index.put(range(10, 20), "b");
        index.put(range(0, 5), "a");

        assertEquals("a", index.get(0));
        assertNull(index.get(5));
        // The query range 12 to 20 lies inside 10 to 20, so it finds that range's value.
        assertEquals("b", index.get(range(12, 20)));
        // Putting an existing range replaces its value and answers the previous one.
        assertEquals("b", index.put(range(10, 20), "c"));
        assertEquals("c", index.get(19));
        assertEquals("a", index.remove(range(0, 5)));
        assertNull(index.get(3));
        // A range is removed only by both its bounds.
        assertNull(index.remove(range(10, 15)));
        assertEquals(1, index.size());
    }

    @Test
    void flatIndexRefusesOverlapsAndExclusiveLowerBounds() {
        RangeIndex<Integer, String> index = new FlatRangeIndex<>();
        index.put(range(0, 5), "a");

        // range(0, 6) overlaps the stored range(0, 5), so it is refused.
        assertThrows(IllegalArgumentException.class, () -> index.put(range(0, 6), "b"));
        assertThrows(IllegalArgumentException.class,
                () -> index.get(new SimpleRange<>(Bound.lowerExclusive(0), Bound.upperInclusive(3))));
    }

    @Test
    void partitionedIndexMapsOverlappingRanges() {
        // The partition width is 10, so range(15, 35) crosses partitions 1 to 3 and range(8, 12)
        // crosses 0 and 1.
        RangeIndex<Integer, String> index = new PartitionedRangeIndex<>(new IntegerPartitioner(), 10);
        index.put(range(0, 5), "a");
        index.put(range(15, 35), "b");
        index.put(range(8, 12), "c");

        assertEquals(3, index.size());
        assertEquals("a", index.get(4));
        assertEquals("b", index.get(34));
        assertEquals("c", index.get(11));
        assertEquals("b", index.get(range(20, 30)));
        // 35 is the excluded upper bound of range(15, 35), so no value is found.
        assertNull(index.get(35));
        assertEquals("c", index.remove(range(8, 12)));
        assertNull(index.get(11));
        assertEquals(2, index.size());
    }

    @Test
    void partitionsReachTheRangesLastValue() {
        IntegerPartitioner partitioner = new IntegerPartitioner();

        // Values 15 to 34 at width 10 fall in partitions 1 to 3, and values 8 to 11 in 0 and 1;
        // with an inclusive upper bound of 32 at width 32, the last value reaches partition 1.
        assertEquals(List.of(1, 2, 3), partitions(partitioner.getPartitions(range(15, 35), 10)));
        assertEquals(List.of(0, 1), partitions(partitioner.getPartitions(range(8, 12), 10)));
        assertEquals(List.of(0, 1), partitions(partitioner.getPartitions(
                new SimpleRange<>(Bound.lowerInclusive(31), Bound.upperInclusive(32)), 32)));
        // A partition width of 0 is refused.
        assertThrows(IllegalArgumentException.class, () -> partitioner.getPartitions(range(0, 1), 0));
    }

    private static List<Integer> partitions(IntegerSequence sequence) {
        return sequence.stream().collect(Collectors.toList());
    }

    /**
     * At width 10, x lies in partition 1, y in 3, and z crosses 1 to 3, which puts a bucket in
     * partition 2 between them; after z is removed, x and y must still be found.
     */
    @Test
    void newBucketsBetweenOthersKeepLaterBucketsFound() {
        RangeIndex<Integer, String> index = new PartitionedRangeIndex<>(new IntegerPartitioner(), 10);
        index.put(range(10, 12), "x");
        index.put(range(30, 32), "y");
        index.put(range(15, 35), "z");

        assertEquals("z", index.remove(range(15, 35)));
        assertEquals("y", index.get(31));
        assertEquals("x", index.get(11));
    }
}

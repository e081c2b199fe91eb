/*
 * Turns an integer range into the sequence of partition numbers it touches, by floor-dividing the
 * range's first and last integer values by the partition size.
 */
package com.sg.lorsavan.lang.impl;

import com.sg.lorsavan.lang.Partitioner;
import com.sg.lorsavan.lang.Range;
import com.sg.lorsavan.lang.utils.Ranges;

/**
 * A partitioner which splits the range in partition using floor divisions.
 *
 */
public class IntegerPartitioner implements Partitioner<Integer> {

    @Override
    public IntegerSequence getPartitions(Range<Integer> range, int partitionSize) {
        if (partitionSize <= 0) {
            throw new IllegalArgumentException("The partition size must be strictly positive!");
        }

        int low = Ranges.getFirstIntegerValue(range);
        int high = Ranges.getLastIntegerValue(range);

        // Math.floorDiv rounds toward negative infinity, so with partitionSize 5 and low -3 the
        // first partition is -1, not 0 as plain division would give.
        int firstPartition = Math.floorDiv(low, partitionSize);
        int lastPartition = Math.floorDiv(high, partitionSize);

        return new IntegerSequence(firstPartition, lastPartition + 1);
    }
}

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
        int diff = high - low;

        int firstPartition = low / partitionSize;
        if (diff <= 1) {
            return new IntegerSequence(Ranges.point(firstPartition));
        }

        // Trick to round to the upper integer value.
        int partitionN = (diff + partitionSize - 1) / partitionSize;

        return new IntegerSequence(firstPartition, firstPartition + partitionN);
    }
}

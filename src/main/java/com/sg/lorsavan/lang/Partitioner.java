/*
 * Maps a range and a start index to a sequence of integer partitions.
 */
package com.sg.lorsavan.lang;

public interface Partitioner<C extends Comparable<C>> {

    Sequence<Integer> getPartitions(Range<C> range, int startIndex);
}

package com.sg.lorsavan.lang.impl;

import com.sg.lorsavan.lang.Partitioner;
import com.sg.lorsavan.lang.Range;
import com.sg.lorsavan.lang.RangeIndex;
import com.sg.lorsavan.lang.Sequence;
import com.sg.lorsavan.lang.utils.Ranges;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Implementation of the {@link RangeIndex} interface which represents a range index in which elements are
 * associated to {@code Range<C>} of values. At any time, several ranges can be associated to the same index.
 * For this purpose, the {@link Ranges} class is used to resolve what ranges comply with what invocations.
 * <p/>
 * All the data is spreaded in different partitions, each of them having a bucket. Bucket are identified by
 * their partition and can be made of at least one entry. The buckets are sorted by partition, so finding a
 * range only requires to scan the buckets of the partitions it covers. An entry in a bucket is always said to
 * be represented by a range along with a label holding the value associated to the entry.
 *
 * @param <C>
 *          The ranges of the values handled by this system.
 * @param <T>
 *          The value associated to ranges.
 *
 * @see Ranges
 */
public class PartitionedRangeIndex<C extends Comparable<C>, T> implements RangeIndex<C, T> {

    /** Default size of the buckets for this index if not explicitly specified. */
    private static final int DEFAULT_BUCKET_SIZE = 32 * 1024;

    /** The partitioner used by this index. */
    private final Partitioner<C> partitioner;

    /** All buckets handled by this index. */
    private final List<RangeBucket> buckets;

    /**
     * The number of values represented by buckets. Each bucket can represent a single value or several, it is
     * defaulted to 32768 (32k) entries per bucket.
     */
    private final int bucketSize;

    /** The number of entries contained by this index. */
    private int size;

    /**
     * Initializes a range index with default buckets of 32k values per partition.
     *
     * @param partitioner
     *          The partitioner used to determine what partition is used for a range.
     */
    public PartitionedRangeIndex(Partitioner<C> partitioner) {
        this(partitioner, DEFAULT_BUCKET_SIZE);
    }

    /**
     * Initializes a range index with custom buckets. If the range to index represents a large enough
     * interval, the number of buckets may be huge and can represent more than one values.
     *
     * @param partitioner
     *          The partitioner used to determine what partition is used for a range.
     * @param bucketSize
     *          The size of a bucket. Every bucket will contain at least one value. For huge ranges, the
     *          number of buckets might be too high, thus the need to put these values inside a single
     *          partition.
     *
     * @see Partitioner
     */
    public PartitionedRangeIndex(Partitioner<C> partitioner, int bucketSize) {
        // Zero would make the partitioner reject every call, so it is refused here.
        if (bucketSize <= 0) {
            throw new IllegalArgumentException("Bucket size must be strictly positive!");
        }

        this.partitioner = Objects.requireNonNull(partitioner);
        this.buckets = new ArrayList<>();
        this.bucketSize = bucketSize;
    }

    @Override
    public T get(C point) {
        return get(Ranges.point(point));
    }

    @Override
    public T get(Range<C> range) {
        // A range spanning several partitions has a copy in each covered bucket. The first
        // containing range found is returned.
        Sequence<Integer> partitions = partitioner.getPartitions(range, bucketSize);
        int[] indexes = getIndexes(partitions);

        for (int index : indexes) {
            T value = get(index, range);
            if (value != null) {
                return value;
            }
        }

        return null;
    }

    @Override
    public T put(Range<C> range, T label) {
        Sequence<Integer> partitions = partitioner.getPartitions(range, bucketSize);

        T prev = null;

        for (int partition : partitions) {
            // Buckets are created at their insertion point, which keeps the list sorted by
            // partition as binarySearch requires. prev ends up holding the previous value from the
            // last partition only.
            prev = put(Collections.binarySearch(buckets, partition), partition, range, label);
        }

        // size counts ranges, not bucket entries, so it grows once per new range however many
        // partitions it covers.
        if (prev == null) {
            size++;
        }

        return prev;
    }

    @Override
    public T remove(Range<C> range) {
        Sequence<Integer> partitions = partitioner.getPartitions(range, bucketSize);
        int[] indexes = getIndexes(partitions);

        T prev = null;
        for (int index : indexes) {
            prev = remove(index, range);
        }

        // Decremented once per range when the last covered bucket held it.
        if (prev != null) {
            size--;
        }

        return prev;
    }

    @Override
    public int size() {
        return size;
    }

    protected int[] getIndexes(Sequence<Integer> partitions) {
        // An empty partition sequence means nothing is scanned.
        int length = Ranges.getIntegerLength(partitions);
        if (length == 0) {
            return new int[0];
        }

        int[] indexes = new int[length];
        int index = 0;
        int k = 0;
        for (int partition : partitions) {
            index = Collections.binarySearch(buckets, partition);
            // Negative values are raw binarySearch results for partitions that have no bucket.
            indexes[k++] = index;
            if (-index >= buckets.size()) {
                // We won't be able to find any extra indexes after this one.
                break;
            }
        }

        while (k < length) {
            // We have one more partition range to collect, we will just fetch the indexes of previous ones.
            index -= 1;
            indexes[k++] = index;
        }

        return indexes;
    }

    protected T get(int index, Range<C> range) {
        // A missing partition is mapped to its insertion point, the next bucket with a higher
        // partition, which is scanned instead.
        if (index < 0) {
            // No such partition. We might be able to have access to such a record through other neighbors
            // partitions but we will not access them.
            index = -index - 1;
        }

        if (index >= buckets.size()) {
            return null;
        }

        RangeBucket bucket = buckets.get(index);
        // A HashMap has no order, so when several stored ranges contain the argument, which value
        // is returned is unspecified.
        for (Map.Entry<Range<C>, T> r : bucket.entries.entrySet()) {
            if (Ranges.contains(r.getKey(), range)) {
                // Some of the ranges in this bucket covers the current range.
                return r.getValue();
            }
        }

        return null;
    }

    protected T put(int index, int partition, Range<C> range, T label) {
        RangeBucket bucket;
        if (index < 0) {
            // A new bucket is to be created for the given partition. It is initialized empty.
            bucket = new RangeBucket(partition, new HashMap<>());
            // An insertion point equal to the size means appending.
            if (-index > buckets.size()) {
                buckets.add(bucket);
            } else {
                buckets.add(-index - 1, bucket);
            }
        } else {
            bucket = buckets.get(index);
        }

        // Set range->label in the bucket.
        return bucket.entries.put(range, label);
    }

    protected T remove(int index, Range<C> range) {
        if (index < 0) {
            // Not found
            return null;
        }

        // Emptied buckets stay in the list.
        return buckets.get(index).entries.remove(range);
    }

    protected class RangeBucket implements Comparable<Integer> {

        final int partition;

        final Map<Range<C>, T> entries;

        public RangeBucket(int partition, Map<Range<C>, T> entries) {
            this.partition = partition;
            this.entries = entries;
        }

        @Override
        public int compareTo(Integer o) {
            // Buckets compare by partition number only, which lets binarySearch take a plain int
            // partition as the key.
            return Integer.compare(partition, o);
        }
    }
}

/*
 * A range that can also be iterated, with positional access and streaming built on that iteration.
 */
package com.sg.lorsavan.lang;

import java.util.stream.Stream;
import java.util.stream.StreamSupport;

public interface Sequence<T extends Comparable<T>> extends Range<T>, Iterable<T> {

    default T at(int index) {
        if (index < 0) {
            throw new IndexOutOfBoundsException("Index: "+index);
        }
        // Each call walks from the start, so cost grows with the index; past the end, n holds the
        // number of elements seen.
        int n = 0;
        for (T value : this) {
            if (n++ == index) {
                return value;
            }
        }
        throw new IndexOutOfBoundsException("Index: "+index+", length: "+n);
    }

    default Stream<T> stream() {
        return StreamSupport.stream(spliterator(), false);
    }
}

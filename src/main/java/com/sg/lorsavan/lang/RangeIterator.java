/*
 * Walks a range in steps supplied by the subclass's computeNext. It starts at the lower bound's
 * value and steps past it once when that bound is exclusive. hasNext computes and caches the next
 * candidate, and next hands it out and clears the cache, so repeated hasNext calls do not advance.
 * Iteration ends when computeNext returns null or the range no longer contains the candidate.
 */
package com.sg.lorsavan.lang;

import com.sg.lorsavan.lang.utils.Ranges;

import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Objects;

public abstract class RangeIterator<C extends Comparable<C>> implements Iterator<C> {

    private final Range<C> range;
    private C previous;
    private C next;

    public RangeIterator(Range<C> range) {
        this.range = Objects.requireNonNull(range);
        this.previous = null;
        this.next = null;
    }

    protected abstract C computeNext(C current);

    @Override
    public final boolean hasNext() {
        if (next == null) {
            if (previous == null) {
                previous = range.getLower().getValue();
                if (!range.getLower().isInclusive()) {
                    previous = computeNext(previous);
                }
                next = previous;
            } else {
                next = computeNext(previous);
            }
        }
        return next != null && Ranges.contains(range, next);
    }

    @Override
    public final C next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        previous = next;
        next = null;
        return previous;
    }
}

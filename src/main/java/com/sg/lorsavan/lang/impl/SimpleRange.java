package com.sg.lorsavan.lang.impl;

import com.sg.lorsavan.lang.Bound;
import com.sg.lorsavan.lang.Range;

import java.util.Objects;

/**
 * Simple range implementation. Respects contract specified in {@link Range} API
 */
public class SimpleRange<C extends Comparable<C>> implements Range<C>, Comparable<Range<C>> {
    
    private final Bound<C> lower;
    
    private final Bound<C> upper;
    
    /**
     * Creates a range from a left inclusive value to a right exclusive value 
     * @see #SimpleRange(Bound, Bound) SimpleRange(Bound&lt;C&gt;, Bound&lt;C&gt;)
     * @see Bound#lowerInclusive(Comparable) Bound.lowerInclusive(C)
     * @see Bound#upperExclusive(Comparable) Bound.upperExclusive(C)
     */
    public SimpleRange(C lower, C upper) {
        this(Bound.lowerInclusive(lower), Bound.upperExclusive(upper));
    }

    /**
     * Creates a range with given bounds
     * @throws IllegalArgumentException If the condition 
     * {@code lower.test(upper) == true} is not respected
     */
    public SimpleRange(Bound<C> lower, Bound<C> upper) {
        // Nulls are rejected before the ordering check, so a missing bound throws
        // NullPointerException rather than IllegalArgumentException.
        Objects.requireNonNull(lower);
        Objects.requireNonNull(upper);
        if (!lower.test(upper)) {
            throw new IllegalArgumentException("Illegal bound ordering!");
        }
        this.lower = lower;
        this.upper = upper;
    }

    @Override
    public Bound<C> getLower() {
        return lower;
    }

    @Override
    public Bound<C> getUpper() {
        return upper;
    }
    
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Any Range implementation with equal bounds is equal, not only a SimpleRange.
        if (!(o instanceof Range)) {
            return false;
        }
        Range<?> that = (Range<?>) o;        
        if (!this.lower.equals(that.getLower())) {
            return false;
        }
        return upper.equals(that.getUpper());
    }

    @Override
    public int hashCode() {
        // Built from the same two fields as equals.
        int result = lower.hashCode();
        result = 31 * result + upper.hashCode();
        return result;
    }

    @Override
    public int compareTo(Range<C> o) {
        if (o == null) {
            return 1;
        }
        // Only lower bounds are compared, so ranges that differ only in their upper bound compare
        // as 0 while not being equal. A null argument sorts first.
        return lower.compareTo(o.getLower());
    }
    
    @Override
    public String toString() {
        return lower.toString() + " ; " + upper.toString();
    }

}

package com.sg.lorsavan.lang.utils;

import com.sg.lorsavan.lang.Bound;
import com.sg.lorsavan.lang.Range;
import com.sg.lorsavan.lang.impl.SimpleRange;

public final class Ranges {
    
    private Ranges() {
        
    }
    
    /**
     * Converts an object value whose exact type is {@link Comparable} to a range having it
     * as the unique interval value (both edges inclusive).
     * @param <C> Exact type of value wanted
     * @param value Value to use as interval value
     * @return An interval containing this value 
     */
    public static <C extends Comparable<C>> Range<C> point(C value) {
        // Both edges are inclusive so the value itself passes both bound tests.
        return new SimpleRange<>(Bound.lowerInclusive(value), Bound.upperInclusive(value));
    }

    /**
     * Checks whether a comparable value is in the given range
     * @param <C> Exact type of value used to compare
     * @param reference Interval where the range test is applied on
     * @param value Value to see if it is in the range
     * @return True if the value is in the range, false otherwise
     * @see Bound#test(Comparable) Bound.test(C)
     */
    public static <C extends Comparable<C>> boolean contains(Range<C> reference, C value) {
        // Each bound judges the value on its own side, so whether an edge is inclusive decides if
        // an endpoint is contained.
        return reference.getLower().test(value) && reference.getUpper().test(value);
    }
    
    /**
     * Checks whether the first range contains completely the second one
     * @param <C> Exact type of value used to compare
     * @param reference Interval used as comparison
     * @param subject Interval to see if it is completely contained in reference
     * @return True if subject if containing in reference, false otherwise
     */
    public static <C extends Comparable<C>> boolean contains(Range<C> reference, Range<C> subject) {
        // The result at shared endpoints depends on how Bound orders an inclusive and an exclusive
        // bound on the same value.
        return reference.getLower().compareTo(subject.getLower()) <= 0
                && reference.getUpper().compareTo(subject.getUpper()) >= 0;
    }
    
    /**
     * Checks whether given ranges have a common interval or share a same value
     * @param <C> Exact type of value used to compare
     * @param reference Interval used as common test
     * @param subject Interval to check if overlaps reference
     * @return True if subject overlaps reference, false otherwise
     */
    public static <C extends Comparable<C>> boolean overlaps(Range<C> reference, Range<C> subject) {
        // Each range's edges must pass the other range's bound tests, checked in both directions.
        return reference.getLower().test(subject.getUpper()) && subject.getUpper().test(reference.getLower())
                && subject.getLower().test(reference.getUpper()) && reference.getUpper().test(subject.getLower());
    }
    
    /**
     * Combines the two specified ranges, and returns a range containing the common interval 
     * described by the two source ranges. If they do not overlap, returns {@code null}.
     * @param <C> Exact type of value used to compare
     * @param reference Interval used as common test
     * @param subject Interval to check if overlaps reference
     * @return An interval containing common interval in subject and reference, null if nothing in common
     */
    public static <C extends Comparable<C>> Range<C> intersection(Range<C> reference, Range<C> subject) {
        if (!overlaps(reference, subject)) {
            return null;
        }
        Bound<C> min;
        Bound<C> max;
        
        // Keeps the later lower bound and the earlier upper bound. On a tie, the reference's lower
        // bound and the subject's upper bound are used.
        if (reference.getLower().compareTo(subject.getLower()) < 0) {
            min = subject.getLower();
        } else {
            min = reference.getLower();
        }
        if (reference.getUpper().compareTo(subject.getUpper()) < 0) {
            max = reference.getUpper();
        } else {
            max = subject.getUpper();
        }
        return new SimpleRange<>(min, max);
    }
    
    /**
     * Gets the length of the specified range. Only bounded by integers may be 
     * evaluated with this function.
     * @param range Integer sub-interval of [{@link Integer#MIN_VALUE}, {@link Integer#MAX_VALUE}]
     * @return The size of the range
     */
    public static int getIntegerLength(Range<Integer> range) {
        // Counts integers: [0, 10) gives first 0, last 9 and length 10, and [3, 3] gives 1.
        return getLastIntegerValue(range) - getFirstIntegerValue(range) + 1;
    }
    
    /**
     * Gets the first value of the range
     * @param range Source of the range that must be evaluated
     * @return lower bound value if lower bound is inclusive, lower bound+1 if exclusive
     */
    public static int getFirstIntegerValue(Range<Integer> range) {
        // An exclusive lower bound of 3 starts at 4.
        return range.getLower().isInclusive() ? 
                range.getLower().getValue() : 
                range.getLower().getValue() + 1;
    }
    
    /**
     * Gets the last value of the range
     * @param range Source of the range that must be evaluated
     * @return upper bound value if upper bound is inclusive, upper bound-1 if exclusive
     */
    public static int getLastIntegerValue(Range<Integer> range) {
        // An exclusive upper bound of 10 ends at 9.
        return range.getUpper().isInclusive() ? 
                range.getUpper().getValue() : 
                range.getUpper().getValue() - 1;
    }

}

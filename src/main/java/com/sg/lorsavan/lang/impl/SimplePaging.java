package com.sg.lorsavan.lang.impl;

import com.sg.lorsavan.lang.Bound;
import com.sg.lorsavan.lang.Paging;

/**
 * Easy to use implementation of {@link Paging} interface.
 */
public class SimplePaging extends SimpleRange<Integer> implements Paging {
    
    /**
     * Creates a lower bound from a given offset. If offset is {@code null}, uses 0 instead.
     * If offset is negative, uses 0 instead.
     */
    public static Bound<Integer> lower(Integer offset) {
        if (offset == null || offset < 0) {
            offset = 0;
        }
        return Bound.lowerInclusive(offset);
    }
    
    /**
     * Creates an upper bound from a lower bound and a limit/page size. If limit is null,
     * zero or negative, uses {@link Integer#MAX_VALUE} instead.
     */
    public static Bound<Integer> upper(Bound<Integer> lower, Integer limit) {
        if (limit == null || limit <= 0) {
            // Inclusive, so the greatest int still belongs to the unbounded page; getLimit then
            // returns MAX_VALUE minus the offset.
            return Bound.upperInclusive(Integer.MAX_VALUE);
        }
        // The upper bound is exclusive: offset 20 with limit 10 gives [20, 30), so getLimit
        // returns 10.
        return Bound.upperExclusive(lower.getValue() + limit);
    }
    
    /**
     * Creates a page that starts at 0 and goes to {@link Integer#MAX_VALUE}
     */
    public SimplePaging() {
        // The cast selects the (Integer, Integer) constructor, because a bare null would be
        // ambiguous with (Bound, Integer).
        this((Integer) null, null);
    }

    /**
     * Creates a page starting from {@code offset} with a size of {@code limit}.
     * @see #SimplePaging(Bound, Integer) SimplePaging(Bound&lt;Integer&gt;, Integer) 
     */
    public SimplePaging(Integer offset, Integer limit) {
        this(lower(offset), limit);
    }

    /**
     * Creates a page starting at given {@code lower} bound with a size of {@code limit}.
     */
    public SimplePaging(Bound<Integer> lower, Integer limit) {
        this(lower, upper(lower, limit));
    }

    /**
     * Creates a page starting at {@code lower} bound and ending at {@code upper} bound.
     */
    public SimplePaging(Bound<Integer> lower, Bound<Integer> upper) {
        super(lower, upper);
    }

    @Override
    public int getOffset() {
        return getLower().getValue();
    }

    @Override
    public int getLimit() {
        return getUpper().getValue() - getOffset();
    }
    
}

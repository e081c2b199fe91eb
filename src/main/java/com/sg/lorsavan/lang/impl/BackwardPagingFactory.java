package com.sg.lorsavan.lang.impl;

import com.sg.lorsavan.lang.Paging;

/**
 * This factory creates page stepping in the following direction: each call to
 * {@link #create(int, int)} will yield a page spreading backwards from the provided index. Using a scale of
 * one will translate to {@code [index-pageSize, index)} as the range of the generated page, where
 * {@link #create(int)} will yield {@code [index, index+pageSize)}.
 *
 * @param <T>
 *          The type of elements created by this iterator.
 *
 * @see AbstractPagingFactory
 */
public abstract class BackwardPagingFactory<T extends Paging> extends AbstractPagingFactory<T> {

    /**
     * Creates a new iteration abstraction with a specific number of elements per page.
     *
     * @param pageSize
     *          The number of elements contained per page.
     */
    public BackwardPagingFactory(int pageSize) {
        super(pageSize);
    }

    @Override
    public T create(int offset, int scale) {
        // The sign of scale is ignored, so the page always ends just before offset. For example,
        // pageSize 10, offset 50 and scale 2 give createNew(30, 20), covering 30 to 49.
        int size = getPageSize() * Math.abs(scale);
        return createNew(offset - size, size);
    }
}

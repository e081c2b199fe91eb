package com.sg.lorsavan.lang.impl;

import com.sg.lorsavan.lang.Paging;

/**
 * This factory creates page stepping in the following direction: each call to
 * {@link #create(int, int)} will yield a page spreading forward after the provided index. Using a scale of
 * one will translate to {@code [index, index+pageSize)} as the range of the generated page, and so behaves
 * like a call to {@link #create(int)} which will still return elements in the form
 * {@code [index, index+pageSize)}.
 *
 * @param <T>
 *          The type of elements created by this iterator.
 *
 * @see AbstractPagingFactory
 */
public abstract class ForwardPagingFactory<T extends Paging> extends AbstractPagingFactory<T> {

    /**
     * Creates a new iteration abstraction with a specific number of elements per page.
     *
     * @param pageSize
     *          The number of elements contained per page.
     */
    public ForwardPagingFactory(int pageSize) {
        super(pageSize);
    }

    @Override
    public T create(int offset, int scale) {
        // The sign of scale is ignored, so a negative scale still pages forward. A scale of zero
        // gives a page of size zero.
        return createNew(offset, getPageSize() * Math.abs(scale));
    }
}

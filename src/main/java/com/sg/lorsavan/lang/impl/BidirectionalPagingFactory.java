package com.sg.lorsavan.lang.impl;

import com.sg.lorsavan.lang.Paging;

/**
 * This factory creates page stepping in a specific direction. For instance, using a scale of minus one will
 * yield a page spreading {@code [offset - pageSize + 1, offset]} whereas {@link #create(int)} will yield
 * {@code [offset, offset + pageSize)}. This means backward paging is turned on when calling
 * {@link #create(int, int)} with a negative scale.
 *
 * @param <T>
 *          The type of elements created by this iterator.
 *
 * @see AbstractPagingFactory
 */
public abstract class BidirectionalPagingFactory<T extends Paging> extends AbstractPagingFactory<T> {

    /**
     * Creates a new iteration abstraction with a specific number of elements per page.
     *
     * @param pageSize
     *          The number of elements contained per page.
     */
    public BidirectionalPagingFactory(int pageSize) {
        super(pageSize);
    }

    @Override
    public T create(int offset, int scale) {
        // For example, with pageSize 10 and offset 50, scale -1 gives createNew(41, 10), ending at
        // 50 inclusive. Scale 1 gives createNew(50, 10), and scale 0 gives a size of zero.
        int size = getPageSize() * Math.abs(scale);
        // If the page is paged backwards, adjusts offset.
        int updated = scale < 0 ? offset - size + 1 : offset;
        return createNew(updated, size);
    }
}

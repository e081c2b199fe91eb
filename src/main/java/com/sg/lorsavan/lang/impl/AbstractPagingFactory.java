package com.sg.lorsavan.lang.impl;

import com.sg.lorsavan.lang.Paging;
import com.sg.lorsavan.lang.PagingFactory;

/**
 * Contains common attributes and methods to every paging system implementation. This class contains a page
 * size and provides access to it.
 *
 * @param <T>
 *          The type of item to be built out of this factory.
 *
 * @see Paging
 */
public abstract class AbstractPagingFactory<T extends Paging> implements PagingFactory<T> {

    /** The default size of the elements being paged with this item. */
    private int pageSize;

    /**
     * Creates a new iteration abstraction with a specific number of elements per page.
     *
     * @param pageSize
     *          The number of elements contained per page.
     */
    public AbstractPagingFactory(int pageSize) {
        // The page size is not validated. Zero or negative values are passed on to createNew
        // unchanged.
        this.pageSize = pageSize;
    }

    /**
     * Creates a new page within the pagination system and gives the provided {@link PagingFactory} a chance to
     * handle said paging system directly.
     *
     * @param offset
     *          The offset at which the returned element will start. Note that the specified offset is the one
     *          used by the factory to create the page, and it may differ slightly from start of the range of
     *          the returned element.
     * @param size
     *          The size of the element to be created. The range will then go from {@code offset} to
     *          {@code offset + size}.
     *
     * @return A new instance of the type associated with this paging.
     *
     * @see PagingFactory#create(int)
     */
    protected abstract T createNew(int offset, int size);

    /**
     * Final, so every subclass builds a page of exactly one page size starting at offset, whatever
     * direction its create(int, int) uses.
     */
    @Override
    public final T create(int offset) {
        return createNew(offset, getPageSize());
    }

    /**
     * Accesses the size of the elements paged with this iterator. Any page built from this iterator will
     * contain up to {@code #getPageSize()} elements.
     *
     * @return The default size of an iteration page.
     */
    public int getPageSize() {
        return pageSize;
    }
}

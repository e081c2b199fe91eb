/*
 * A LazyList whose page loader is synchronous: the given function's result is wrapped in an
 * already completed future, so the future LazyList receives is done as soon as the loader returns.
 * Constructors either wrap an existing list or start from an initial capacity, with an optional
 * placeholder element that is null when omitted.
 */
package com.sg.lorsavan.lang.collection;

import com.sg.lorsavan.lang.Page;
import com.sg.lorsavan.lang.Paging;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.Function;

public class BlockingLazyList<E> extends LazyList<E> {

    public BlockingLazyList(List<E> delegate, Function<Paging, Page<E>> loader) {
        this(delegate, loader, null);
    }

    public BlockingLazyList(List<E> delegate, Function<Paging, Page<E>> loader, E placeholder) {
        super(delegate, loader.andThen(CompletableFuture::completedFuture), placeholder);
    }

    public BlockingLazyList(int initialCapacity, Function<Paging, Page<E>> loader) {
        this(initialCapacity, loader, null);
    }

    public BlockingLazyList(int initialCapacity, Function<Paging, Page<E>> loader, E placeholder) {
        super(initialCapacity, loader.andThen(CompletableFuture::completedFuture), placeholder);
    }
}

package com.sg.lorsavan.lang.javafx.collection;

import com.sg.lorsavan.lang.Page;
import com.sg.lorsavan.lang.Paging;

import java.util.concurrent.CompletableFuture;
import java.util.function.Function;

/**
 * Extends features of {@link ObservableLazyList} with blocking loader. The blocking loader is a standard
 * function that directly returns a page result. Such a function is wrapped into an already completed
 * future when retrieving a value.
 * @see ObservableLazyList
 */
public class BlockingObservableLazyList<E> extends ObservableLazyList<E> {
    
    /**
     * See {@link ObservableLazyList#ObservableLazyList(int, Function)}
     */
    public BlockingObservableLazyList(int initialCapacity, Function<Paging, Page<E>> loader) {
        this(initialCapacity, loader, null);
    }
    
    /**
     * See {@link ObservableLazyList#ObservableLazyList(int, Function, Object)}
     */
    public BlockingObservableLazyList(int initialCapacity, Function<Paging, Page<E>> loader, E placeholder) {
        // Each loader result is wrapped in an already completed future. The page is therefore
        // computed on the thread that calls the composed function, and a loader exception is
        // thrown there instead of being stored in the future.
        super(initialCapacity, loader.andThen(CompletableFuture::completedFuture), placeholder);
    }

}

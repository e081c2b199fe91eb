package com.sg.lorsavan.lang.javafx.collection;

import com.sg.lorsavan.lang.Page;
import com.sg.lorsavan.lang.Paging;
import com.sg.lorsavan.lang.collection.LazyList;

import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CompletableFuture;
import java.util.function.Function;

import javafx.collections.ModifiableObservableListBase;

/**
 * A {@link javafx.collections.ObservableList} over a {@link LazyList}: reading it loads pages exactly as a
 * {@link LazyList} does. Its listeners hear every change, the elements and placeholders a page load adds or
 * fills in included, once the change is in the list. A page that completes on another thread changes the list
 * and tells its listeners while holding the list's lock, which loads and edits hold too.
 * @see LazyList
 * @see BlockingObservableLazyList
 */
public class ObservableLazyList<E> extends ModifiableObservableListBase<E> {

    private final LazyList<E> list;

    /**
     * See {@link LazyList#LazyList(int, Function)}
     */
    public ObservableLazyList(int initialCapacity, Function<Paging, CompletableFuture<Page<E>>> loader) {
        this(initialCapacity, loader, null);
    }

    /**
     * See {@link LazyList#LazyList(int, Function, Object)}
     */
    public ObservableLazyList(int initialCapacity, Function<Paging, CompletableFuture<Page<E>>> loader,
            E placeholder) {
        // The loader's promises pass through observe, so a page that lands later is reported; a
        // page loaded inside load is reported by the override below.
        this.list = new LazyList<>(initialCapacity, paging -> observe(loader.apply(paging)), placeholder) {
            @Override
            protected E load(int index) {
                // Locks the outer list, as the edits and page completions do, so no other change
                // falls between this load's before and after snapshots.
                synchronized (ObservableLazyList.this) {
                    List<E> before = snapshot();
                    try {
                        return super.load(index);
                    } finally {
                        // In finally, so what a load changed before it threw is still reported.
                        fireChange(before);
                    }
                }
            }
        };
    }

    @Override
    public E get(int index) {
        // Reads take no lock here; only a read that loads takes it, in the load override.
        return list.get(index);
    }

    @Override
    public int size() {
        return list.size();
    }

    /**
     * Holding the lock keeps a page completion from reporting in the middle of the change the base
     * class builds from doAdd, doSet and doRemove.
     */
    @Override
    public synchronized void add(int index, E element) {
        super.add(index, element);
    }

    @Override
    public synchronized E set(int index, E element) {
        return super.set(index, element);
    }

    @Override
    public synchronized E remove(int index) {
        return super.remove(index);
    }

    @Override
    public synchronized boolean remove(Object o) {
        return super.remove(o);
    }

    @Override
    public synchronized boolean addAll(Collection<? extends E> c) {
        return super.addAll(c);
    }

    @Override
    public synchronized boolean addAll(int index, Collection<? extends E> c) {
        return super.addAll(index, c);
    }

    @Override
    public synchronized boolean setAll(Collection<? extends E> c) {
        return super.setAll(c);
    }

    @Override
    public synchronized boolean removeAll(Collection<?> c) {
        return super.removeAll(c);
    }

    @Override
    public synchronized boolean retainAll(Collection<?> c) {
        return super.retainAll(c);
    }

    @Override
    protected synchronized void removeRange(int fromIndex, int toIndex) {
        super.removeRange(fromIndex, toIndex);
    }

    /**
     * These only edit the lazy list; the base class reports the change.
     */
    @Override
    protected void doAdd(int index, E element) {
        list.add(index, element);
    }

    @Override
    protected E doSet(int index, E element) {
        return list.set(index, element);
    }

    @Override
    protected E doRemove(int index) {
        return list.remove(index);
    }

    /**
     * Hands the lazy list a promise completed with the loader's, then tells the listeners what the lazy list
     * changed on its completion. A page already loaded is handed as it is: {@link LazyList} loads it at once.
     */
    private CompletableFuture<Page<E>> observe(CompletableFuture<Page<E>> promise) {
        // A done page is applied within load, whose override already reports it, so it needs no
        // wrapping.
        if (promise.isDone()) {
            return promise;
        }
        CompletableFuture<Page<E>> observed = new CompletableFuture<>();
        promise.whenComplete((page, error) -> {
            synchronized (this) {
                // The snapshot comes before observed completes, because that completion is what
                // lets the lazy list apply the page.
                List<E> before = list.snapshot();
                if (error == null) {
                    observed.complete(page);
                } else {
                    observed.completeExceptionally(error);
                }
                fireChange(before);
            }
        });
        return observed;
    }

    /**
     * Tells the listeners how the list changed since it held {@code before}, as one replaced range.
     */
    private void fireChange(List<E> before) {
        // Trims the common head and tail. Before [a, ?, ?, d] and after [a, b, c, d] give from 1,
        // removedTo 3 and addedTo 3, so indexes 1 to 3 are replaced and [?, ?] is removed.
        List<E> after = list.snapshot();
        int from = 0;
        int removedTo = before.size();
        int addedTo = after.size();
        while (from < removedTo && from < addedTo && Objects.equals(before.get(from), after.get(from))) {
            from++;
        }
        // Stops at from, so the tail never reuses an element the head matched. Before [a, a] and
        // after [a] keep from at 1 and report one a removed at 1.
        while (removedTo > from && addedTo > from
                && Objects.equals(before.get(removedTo - 1), after.get(addedTo - 1))) {
            removedTo--;
            addedTo--;
        }
        // Equal lists send no event, and an element swapped for an equal one is never reported.
        if (removedTo > from || addedTo > from) {
            beginChange();
            // addedTo ends the new range in the after list; the removed elements come from before.
            nextReplace(from, addedTo, before.subList(from, removedTo));
            endChange();
        }
    }
}

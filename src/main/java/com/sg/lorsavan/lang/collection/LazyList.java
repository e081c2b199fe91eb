package com.sg.lorsavan.lang.collection;

import com.sg.lorsavan.lang.Page;
import com.sg.lorsavan.lang.Paging;
import com.sg.lorsavan.lang.PagingFactory;
import com.sg.lorsavan.lang.impl.ForwardPagingFactory;
import com.sg.lorsavan.lang.impl.SimplePaging;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.function.Function;
import java.util.function.UnaryOperator;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

/**
 * 
 * A list which loads its elements lazily, page by page, while scrolling.
 *
 * @param <E> The list elements type.
 */
public class LazyList<E> extends AbstractList<E>
{
	/**
	 * An enum for the recovering strategies, applied when a page holds fewer elements than requested.
	 */
	public enum RecoveringStrategy
	{
		/**
		 * Remove all the placeholders and lock the scrolling.
		 */
		LOCK,
		
		/**
		 * Remove the placeholders in the last scrolling direction and bound the scrolling.
		 */
		DIRECTIONAL_LOCK,

		/**
		 * Remove the placeholders within the last requested paging.
		 */
		TRIM,

		/**
		 * Remove the nodes of the last requested paging that were not loaded.
		 */
		TRANSIENT;
	}
	
	/**
	 * An enum for the scroll modes.
	 */
	public enum ScrollMode
	{
		/**
		 * Elements beyond the current size are loaded on demand.
		 */
		INFINITE,
		
		/**
		 * Only indexes within the current size are accessible.
		 */
		BOUNDED,

		/**
		 * Only indexes within the current size are accessible and no element is loaded.
		 */
		LOCKED;
	}
	
	public static final PagingFactory DEFAULT_FACTORY = new ForwardPagingFactory(1)
	{
		@Override
		protected Paging createNew(int offset, int limit)
		{
			return new SimplePaging(offset, limit);
		}
	};
	public static final ScrollMode DEFAULT_SCROLL_MODE = ScrollMode.INFINITE;
	public static final RecoveringStrategy DEFAULT_RECOVERING_STRATEGY = RecoveringStrategy.TRANSIENT;
	
	/**
	 * Structural changes and writes to node fields happen under the write lock.
	 */
	private final List<Node> delegate;
	private final Function<Paging, CompletableFuture<Page<E>>> loader;
	private final E placeholder;
	
	private final AtomicReference<PagingFactory> pagingFactory;
	private final AtomicReference<ScrollMode> scrollMode;
	private final AtomicReference<RecoveringStrategy> recoveringStrategy;
	private final ReadWriteLock lock;
	/**
	 * Shared by all callers, so concurrent scrolling in different places affects each other's
	 * direction.
	 */
	private final AtomicInteger previousIndex;

	
	/**
	 * Create a new lazy list.
	 * @param delegate The delegate.
	 * @param loader The paging loader.
	 */
	public LazyList(List<E> delegate, Function<Paging, CompletableFuture<Page<E>>> loader)
	{
		this(delegate, loader, null);
	}
	
	/**
	 * Create a new lazy list.
	 * @param initialCapacity The list initial capacity with placeholders.
	 * @param loader The paging loader.
	 */
	public LazyList(int initialCapacity, Function<Paging, CompletableFuture<Page<E>>> loader)
	{
		this(initialCapacity, loader, null);
	}

	/**
	 * Create a new lazy list.
	 * @param initialCapacity The list initial capacity with placeholders.
	 * @param loader The paging loader.
	 * @param placeholder The placeholder object.
	 */
	public LazyList(int initialCapacity, Function<Paging, CompletableFuture<Page<E>>> loader, E placeholder)
	{
		// Every slot holds the same placeholder instance, so all of them start out as loadable.
		this(IntStream.range(0, initialCapacity).boxed().map(k -> placeholder).collect(Collectors.toList()), loader, placeholder);
	}

	
	/**
	 * Create a new lazy list.
	 * @param delegate The delegate.
	 * @param loader The paging loader.
	 * @param placeholder The placeholder object.
	 */
	public LazyList(List<E> delegate, Function<Paging, CompletableFuture<Page<E>>> loader, E placeholder)
	{
		// Elements are wrapped into new nodes, so later changes to the given list are not seen
		// here.
		this.delegate = delegate.stream().map(item -> new Node(item)).collect(Collectors.toList());
		this.loader = loader;
		this.placeholder = placeholder;
		
		this.pagingFactory = new AtomicReference<>(DEFAULT_FACTORY);
		this.scrollMode = new AtomicReference<>(DEFAULT_SCROLL_MODE);
		this.recoveringStrategy = new AtomicReference<>(DEFAULT_RECOVERING_STRATEGY);
		this.lock = new ReentrantReadWriteLock();
		this.previousIndex = new AtomicInteger(0);
	}

	/**
	 * Create a snapshot of the current state of backing list.
	 * @return A new list holding all the elements currently held, placeholders included.
	 */
	public List<E> snapshot()
	{	
		lock.readLock().lock();
		try
		{
			return delegate.stream().map(n -> n.element).collect(Collectors.toList());
		}
		finally
		{
			lock.readLock().unlock();
		}
		
	}
	
	/**
	 * Returns the element at the specified position in this list.
	 * No scrolling, although requested, will be performed.
	 * @param index The element index.
	 * @return The element at the requested position in the cache.
	 */
	public E getEager(int index)
	{
		lock.readLock().lock();
		try
		{
			Node n = delegate.get(index);
			return n == null ? null : n.element;
		}
		finally
		{
			lock.readLock().unlock();
		}
	}

	/**
	 * Returns an iterator over the elements in this list in proper sequence.
	 * No scrolling, although requested, will be performed.
	 * @return an iterator over the elements in this list in proper sequence
	 */
	public Iterator<E> eagerIterator()
	{
	    return new EagerItr();
	}

	/**
	 * Returns an list iterator over the elements in this list in proper sequence.
	 * No scrolling, although requested, will be performed.
	 * @return an iterator over the elements in this list in proper sequence
	 */
	public ListIterator<E> eagerListIterator()
    {
		return eagerListIterator(0);
    }
	
	/**
	 * Returns an list iterator over the elements in this list in proper sequence.
	 * No scrolling, although requested, will be performed.
	 * @param index index of the first element to be returned from the
     *        list iterator (by a call to {@link ListIterator#next next})
	 * @return an iterator over the elements in this list in proper sequence
	 */
	public ListIterator<E> eagerListIterator(int index)
    {
		return new EagerListItr(index);
    }
	
	/**
	 * Append placeholders.
	 * @param index The final index.
	 * @return The first added index.
	 */
	public int fillPlaceholders(int index)
    {
    	lock.writeLock().lock();
    	
		try
		{
			return doFillPlaceholders(index);
		}
		finally
		{
			lock.writeLock().unlock();
		}
    }

	/**
	 * Set a new paging factory.
	 * @param factory The factory. the default factory will be used if the parameter is null.
	 */
	public void setPagingFactory(PagingFactory factory)
	{
		this.pagingFactory.set(factory == null ? DEFAULT_FACTORY : factory);
	}
	
	/**
	 * Set the scroll mode.
	 * @param scrollMode The scroll mode.
	 */
	public void setScrollMode(ScrollMode scrollMode)
	{
		this.scrollMode.set(scrollMode == null ? DEFAULT_SCROLL_MODE : scrollMode);
	}


	/**
	 * Set the recovering strategy.
	 * @param strategy The recovering strategy.
	 */
	public void setRecoveringStrategy(RecoveringStrategy strategy)
	{
		this.recoveringStrategy.set(strategy == null ? DEFAULT_RECOVERING_STRATEGY : strategy);
	}

	
	/**
	 * Append placeholders.
	 * @param index The final index.
	 * @return The first added index.
	 */
	protected int doFillPlaceholders(int index)
    {
    	// Returns the old size and does nothing when index is not above it. Example: size 3, index
    	// 6 adds 3, 4 and 5 and returns 3.
    	int size = delegate.size();
    	
		for (int i = size; i < index; i++)
		{
			delegate.add(new Node(getPlaceholder()));
		}
		
		return size;
    }

	/**
	 * Remove placeholders. Loading placeholders are removed too and their loading cancelled.
	 * @param lower The lower boundary (inclusive).
	 * @param upper The upper boundary (exclusive).
	 */
	protected void doRemovePlaceholders(int lower, int upper)
	{
		// Walks from the top down, clamped to the last index, so a removal never shifts an index
		// still to be visited.
		for (int i = Math.min(delegate.size() - 1, upper - 1); i >= lower; i--)
		{
			if (delegate.get(i).isPlaceholder())
			{
				doRemove(i);
			}
		}
	}

	/**
	 * Removes the node and returns the element at the specified {@code index}.
	 * @param index The index.
	 * @return The removed element.
	 */
	protected E doRemove(int index) {
		
		Node n = delegate.remove(index);
		
		if (n != null)
		{
			// Nodes of one paging share a single promise, so removing any still-loading node
			// cancels the load of the whole page; its update callback then never runs.
			if (n.promise != null && !n.promise.isDone())
			{
				n.promise.cancel(true);
			}
			
			return n.element;
		}
		
		return null;
	}

	
	/**
	 * Lock the paging range.
	 * @param paging The paging to lock.
	 * @param promise The loading promise.
	 */
	protected void lockPaging(Paging paging, CompletableFuture<Page<E>> promise)
	{
		if (paging == null)
		{
			return;
		}
		
		int offset = paging.getOffset();
		int upper = paging.getUpper().getValue();
		
		lock.writeLock().lock();
		
		try
		{
			// First, fill till offset
			int size = doFillPlaceholders(offset);
			
			// Then, add all the nodes
			int k = offset;
			
			// Existing nodes inside the paging only get the promise attached; the missing ones up
			// to the upper bound are appended as placeholders tied to it. Example: size 5, offset
			// 3, upper 7 gives nodes 3 and 4 tied, 5 and 6 appended.
			for (int i = offset; i < Math.min(size, upper); i++)
			{
				delegate.get(k++).promise = promise;
			}
			
			for (int i = k; i < upper; i++)
			{
				delegate.add(new Node(getPlaceholder(), promise));
			}
		}
		finally
		{
			lock.writeLock().unlock();
		}
	}


	/**
	 * Load a new element.
	 * @param index The index.
	 * @return The element at the requested {@code index}.
	 */
	protected E load(int index)
	{
		// Scrolling direction comes from the previous requested index: equal or higher pages
		// forward (1), lower pages backward (-1). The first call compares against 0, so it always
		// pages forward.
		int scale = index >= previousIndex.getAndSet(index) ? 1 : -1; 
		
		// Page in the scrolling direction
		Paging paging = pagingFactory.get().create(index, scale);
		CompletableFuture<Page<E>> promise;
		
		try
		{
			promise = loader.apply(paging);
		}
		catch (Exception e)
		{
			throw new CompletionException("Unable to load elements for index " + index, e);
		}
		
		// A promise that is already complete has thenApply run its callback in this thread before
		// returning, so no nodes are locked; the callback pads up to the offset itself instead.
		boolean sync = promise.isDone();
		
		// If not already loaded, substitute nodes
		if (!sync)
		{
			// Tying the pending promise to every node of the paging makes shouldLoad false for
			// them, so further gets in that range return placeholders instead of requesting the
			// same page again.
			lockPaging(paging, promise);
		}

		// Load into delegate
		CompletableFuture<E> loaded = promise.thenApply(page -> {
			// Iterate the elements
			List<E> elements = page.getElements();
			
			// A null element list is treated as empty, which always triggers the recovering
			// strategy because 0 is below the limit.
			if (elements == null)
			{
				elements = new ArrayList<>();
			}
			
			int offset = paging.getOffset();
			int eSize = elements.size();
			
			lock.writeLock().lock();
			
			try
			{
				int end = offset + eSize;
				// Nodes that already exist are overwritten and the rest of the page is appended.
				// Example: size 10, offset 8, 5 elements gives indexes 8 and 9 overwritten, 3
				// appended, size 13.
				int set = Math.min(delegate.size(), end);
				int consumed = 0;
				
				if (sync)
				{
					doFillPlaceholders(offset);
				}
				
				for (int i = offset; i < set; i++)
				{
					// Update elements
					delegate.get(i).element = elements.get(consumed++);
				}
				
				for (int k = consumed; k < eSize; k++)
				{
					// Append as new
					delegate.add(new Node(elements.get(k), promise));
				}
				
				// Fewer elements than requested: apply the recovering strategy
				if (eSize < paging.getLimit())
				{
					switch (recoveringStrategy.get()) {
						case LOCK:
							// This removes placeholders across the whole list, including nodes
							// still loading for other pages, whose loads get cancelled.
							doRemovePlaceholders(0, delegate.size());
							setScrollMode(ScrollMode.LOCKED);
							break;
						case DIRECTIONAL_LOCK:
							// Backward scrolling drops the placeholders before the offset; forward
							// scrolling drops those from the offset on, which by now are only the
							// unfilled ones.
							if (scale < 0)
							{
								doRemovePlaceholders(0, offset);
							}
							else
							{
								doRemovePlaceholders(offset, delegate.size());
							}
							setScrollMode(ScrollMode.BOUNDED);
							break;
						case TRIM:
							doRemovePlaceholders(offset, paging.getUpper().getValue());
							break;
						case TRANSIENT:
							// Removes the unfilled nodes of this paging from the top down so lower
							// indexes stay valid. Example: offset 20, upper 30, 4 elements removes
							// 29 down to 24, keeping 20 to 23.
							for (int i = Math.min(paging.getUpper().getValue(), delegate.size()); i > offset + eSize; i--)
							{
								doRemove(i - 1);
							}

							break;
					}
				}

				return index - offset < eSize ? elements.get(index - offset) : getPlaceholder();
			}
			finally
			{
				lock.writeLock().unlock();
			}
		});
		
		// In the asynchronous case the caller does not wait; it gets whatever the node holds now,
		// normally the placeholder. A failed load is not rethrown here.
		if (!sync)
		{
			// No elements, return the placeholder
			lock.readLock().lock();
			try
			{
				// The index is checked against the size because the list may not reach that index.
				return index < delegate.size() ? delegate.get(index).element : getPlaceholder();
			}
			finally
			{
				lock.readLock().unlock();
			}
		}
		
		// Wait for the load of elements for the current index
		try
		{
			E ret = loaded.get();
			// A null loaded value falls back to what the list currently holds at that index.
			return ret == null ? getEager(index) : ret;
		}
		catch (InterruptedException | ExecutionException e)
		{
			throw new CompletionException("Unable to load elements for index " + index, e);
		} 
	}
	

	@Override
	public E get(int index)
	{
		// Read section
		boolean doLoad;
		Node n = null;
				
		lock.readLock().lock();
		
		try
		{
			ScrollMode mode = scrollMode.get();
			
			if (index < delegate.size())
			{
				// A negative index is always below the size, so every negative index is rejected
				// here.
				if (index < 0)
				{
					throw new IndexOutOfBoundsException("Only positive indexes are supported.");
				}

				n = delegate.get(index);
				// In LOCKED mode placeholders are returned as they are, without loading.
				doLoad = n.shouldLoad() && mode != ScrollMode.LOCKED;
			}
			else if (mode != ScrollMode.INFINITE)
			{
				throw new IndexOutOfBoundsException("Out of bound scrolling not supported in mode " + mode + ". " +
						"Index: " + index + ", Size: " + delegate.size());
			}
			else
			{
				doLoad = true;
			}
		}
		finally
		{
			lock.readLock().unlock();
		}
		
		// Loading runs after the read lock is released: load takes the write lock, and a
		// ReentrantReadWriteLock cannot upgrade a held read lock, so calling it inside the read
		// section would deadlock.
		return doLoad ? load(index) : n.element;
	}
	
	@Override
	public int size()
	{
		lock.readLock().lock();
		
		try
		{
			return delegate.size();
		}
		finally
		{
			lock.readLock().unlock();
		}
	}
	
	@Override
	public Iterator<E> iterator()
	{
		return new LazyItr();
	}
	
	@Override
	public ListIterator<E> listIterator()
    {
	    return listIterator(0);
    }
	
	@Override
	public ListIterator<E> listIterator(int index)
    {
		return new LazyListItr(index);
    }
	
	@Override
	public LazyList<E> subList(int fromIndex, int toIndex)
	{
		List<Node> sub;
		
		lock.readLock().lock();
		
		try
		{
			// The range is copied because a subList view would be invalidated by later structural
			// changes. The copy holds the same Node instances, so element updates show in both
			// lists, while adds and removals do not.
			sub = new ArrayList<>(delegate.subList(fromIndex, toIndex));
		}
		finally
		{
			lock.readLock().unlock();
		}

		// The child loader shifts offsets by fromIndex, so index 0 of the sublist requests the
		// parent's fromIndex.
		LazyList<E> ret = new LazyList<>(0, paging -> loader.apply(new SimplePaging(paging.getOffset() + fromIndex, paging.getLimit())), placeholder);
		ret.setPagingFactory(pagingFactory.get());
		ret.setScrollMode(scrollMode.get());
		ret.setRecoveringStrategy(recoveringStrategy.get());
		
		// Copy the nodes directly, without loading
		ret.delegate.addAll(sub);
		
		return ret;
	}

	@Override
	public boolean add(E e)
    {
		lock.writeLock().lock();
		
		try
		{
			return delegate.add(new Node(e));
		}
		finally
		{
			lock.writeLock().unlock();
		}
    }

	@Override
	public void add(int index, E element)
    {
		lock.writeLock().lock();
		
		try
		{
			delegate.add(index, new Node(element));
		}
		finally
		{
			lock.writeLock().unlock();
		}
    }

	@Override
	public E set(int index, E element)
    {
		lock.writeLock().lock();
		
		try
		{
			Node n = delegate.set(index, new Node(element));
			return n == null ? null : n.element;
		}
		finally
		{
			lock.writeLock().unlock();
		}
    }


	@Override
	public E remove(int index)
    {
		lock.writeLock().lock();
		
		try
		{
			return doRemove(index);
		}
		finally
		{
			lock.writeLock().unlock();
		}
    }

	@Override
    public void clear()
    {
		lock.writeLock().lock();
		
		try
		{
			for (Node n : delegate)
			{
				if (n != null && n.isLoading())
				{
					n.promise.cancel(true);
				}
			}
			
			delegate.clear();
		}
		finally
		{
			lock.writeLock().unlock();
		}
    }
	
	@Override
    public int indexOf(Object o)
	{
        // Eager iteration lets searching scan only the loaded content without triggering any page
        // loads; placeholders take part in the comparison.
        ListIterator<E> it = eagerListIterator();
        
        if (o == null)
        {
            while (it.hasNext())
            {
            	if (it.next() == null)
            	{
                    return it.previousIndex();
            	}
            }
        }
        else
        {
            while (it.hasNext())
            {
                if (o.equals(it.next()))
                {
                    return it.previousIndex();
                }
            }
        }
        
        return -1;
    }
	
	@Override
    public int lastIndexOf(Object o)
	{
        ListIterator<E> it = eagerListIterator(size());
        
        if (o == null)
        {
            while (it.hasPrevious())
            {
            	if (it.previous() == null)
            	{
                    return it.nextIndex();
            	}
            }
        }
        else
        {
            while (it.hasPrevious())
            {
                if (o.equals(it.previous()))
                {
                    return it.nextIndex();
                }
            }
        }
        
        return -1;
    }

	@Override
    protected void removeRange(int fromIndex, int toIndex)
	{
        ListIterator<E> it = eagerListIterator(fromIndex);
        
        for (int i = 0, n = toIndex - fromIndex; i < n; i++)
        {
            it.next();
            it.remove();
        }
    }
	
	@Override
    public boolean contains(Object o)
	{
        Iterator<E> it = eagerIterator();
        
        if (o == null)
        {
            while (it.hasNext())
            {
            	if (it.next() == null)
            	{
                    return true;
            	}
            }
        }
        else
        {
            while (it.hasNext())
            {
                if (o.equals(it.next()))
                {
                    return true;
                }
            }
        }
        
        return false;
    }
	
	@Override
	public boolean removeAll(Collection<?> c)
	{
		Objects.requireNonNull(c);
		
		boolean modified = false;
	    Iterator<?> it = eagerIterator();
	    
	    while (it.hasNext())
	    {
	    	if (c.contains(it.next()))
	    	{
	    		it.remove();
	    		modified = true;
	    	}
	    }
	    
	    return modified;
	}
	
	@Override
	public boolean retainAll(Collection<?> c)
	{
		Objects.requireNonNull(c);
		
		boolean modified = false;
		Iterator<?> it = eagerIterator();
    	
    	while (it.hasNext())
    	{
    		if (!c.contains(it.next()))
    		{
    			it.remove();
    			modified = true;
    		}
    	}
		
	    return modified;
	}
	
	@Override
	public void replaceAll(UnaryOperator<E> operator)
	{
		Objects.requireNonNull(operator);
		
		ListIterator<E> it = eagerListIterator();
		
		while (it.hasNext())
		{
			it.set(operator.apply(it.next()));
		}
	}

	@Override
	public void sort(Comparator<? super E> c)
	{
		throw new UnsupportedOperationException("Sorting is not supported!");
	}

	/**
	 * Gets the value used to fill the list elements placeholders.
	 * @return The placeholder.
	 */
	public E getPlaceholder()
	{
		return placeholder;
	}

	
	/**
	 * An element in the list.
	 */
	protected class Node
	{
		private E element;
		private CompletableFuture<Page<E>> promise;
		
		protected Node(E element)
		{
			this.element = element;
			this.promise = null;
		}

		protected Node(E element, CompletableFuture<Page<E>> promise)
		{
			this.element = element;
			this.promise = promise;
		}

		protected final boolean isLoading()
		{
			return promise != null && !promise.isDone();
		}
		
		protected final boolean isPlaceholder()
		{
			// With a null placeholder every null element counts as a placeholder, so a loaded null
			// is requested again on the next get.
			return Objects.equals(element, getPlaceholder());
		}
		
		protected final boolean shouldLoad()
		{
			return isPlaceholder() && !isLoading();
		}
	}
	
	/**
	 * An iterator for the elements of the list.
	 */
	protected class LazyItr implements Iterator<E>
	{
		/**
		 * Index of element to be returned by subsequent call to {@code next}.
		 */
		protected int cursor;
	    
		/**
		 * Index of element returned by most recent call to: {@code next}.
		 */
		protected int lastRet;
		
		/**
		 * Create a new iterator starting from scratch.
		 */
		public LazyItr()
		{
			this(0);
		}

		/**
		 * Create a new iterator starting from the specified position.
		 * @param cursor The cursor.
		 */
		public LazyItr(int cursor)
		{
			this.cursor = cursor;
			this.lastRet = -1;
		}

		/**
		 * Get the element from the list at the specified index.
		 * Can be overridden if the method get shall not be invoked.
		 * @param index The index.
		 * @return The element at the specified index.
		 */
		protected E doGet(int index)
		{
			return LazyList.this.get(index);
		}
		
		@Override
		public boolean hasNext()
		{
			// The size is read on every call because lazy gets can append nodes during iteration.
			return cursor != LazyList.this.size();
		}

		@Override
		public E next()
		{
			try
			{
				int i = cursor;
				E next = doGet(i);
				lastRet = i;
				cursor = i + 1;
				return next;
			}
			catch (IndexOutOfBoundsException e)
			{
				// An out-of-range index is reported as NoSuchElementException, as the Iterator
				// contract requires.
				throw new NoSuchElementException();
			}
		}

		@Override
		public void remove()
		{
            if (lastRet < 0)
            {
            	throw new IllegalStateException();
            }
            
            try
            {
            	LazyList.this.remove(lastRet);
            	
            	// After previous(), lastRet equals cursor, so the cursor stays where it is.
            	if (lastRet < cursor)
            	{
            		cursor--;
            	}
            	
            	lastRet = -1;
            }
            catch (IndexOutOfBoundsException e)
            {
            	throw new ConcurrentModificationException();
            }
		}
	}

	/**
	 * A list iterator for the elements of the list.
	 */
	protected class LazyListItr extends LazyItr implements ListIterator<E>
	{
		/**
		 * Create a new iterator starting from the specified position.
		 * @param cursor The cursor.
		 */
		LazyListItr(int cursor)
		{
			super(cursor);
        }
		
		@Override
		public boolean hasPrevious()
		{
			return cursor != 0;
		}

	    @Override
		public E previous()
	    {
            if (!hasPrevious())
            {
            	throw new NoSuchElementException();
            }
            
            int i = cursor - 1;
            E previous = doGet(i);
            cursor = i;
            lastRet = i;
            
            return previous;
	    }

	    @Override
		public int nextIndex()
	    {
	        return cursor;
	    }

	    @Override
		public int previousIndex()
	    {
	        return cursor - 1;
	    }
	    
	    @Override
	    public void set(E e)
	    {
	        if (lastRet < 0)
	        {
	        	throw new IllegalStateException();
	        }
	        
	        LazyList.this.set(lastRet, e);
	    }

	    @Override
		public void add(E e)
	    {
	        // The element is inserted at the cursor and the cursor moves past it, so next()
	        // returns the element that followed.
	        LazyList.this.add(cursor++, e);
	        lastRet = -1;
	    }
	}


	/**
	 * An eager iterator for the elements of the list. No paging is requested.
	 */
	protected class EagerItr extends LazyItr
	{
		/**
		 * Create a new eager iterator starting from scratch.
		 */
		public EagerItr()
		{
			this(0);
		}

		/**
		 * Create a new eager iterator starting from the specified position.
		 * @param cursor The cursor.
		 */
		public EagerItr(int cursor)
		{
			super(cursor);
		}

		@Override
		protected E doGet(int index)
		{
			// Reads the cached node only; placeholders come back as they are and nothing is
			// requested.
			return LazyList.this.getEager(index);
		}
	}

	/**
	 * An eager list iterator for the elements of the list. No paging is requested.
	 */
	protected class EagerListItr extends LazyListItr
	{
		/**
		 * Create a new eager iterator starting from the specified position.
		 * @param cursor The cursor.
		 */
		EagerListItr(int cursor)
		{
			super(cursor);
		}

		@Override
		protected E doGet(int index)
		{
			return LazyList.this.getEager(index);
		}
	}
}

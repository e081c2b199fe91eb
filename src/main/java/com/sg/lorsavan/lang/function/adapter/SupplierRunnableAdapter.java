package com.sg.lorsavan.lang.function.adapter;

import java.util.function.Supplier;

/**
 * This class is used in order to run a task as if it were a {@link Supplier}. When the supplier is invoked,
 * the task is run and a predefined result is returned.
 *
 * @param <T>
 *          The type of data returned by the call.
 *
 * @see CallableFunctionAdapter
 * @see RunnableConsumerAdapter
 * @see SupplierFunctionAdapter
 * @see Supplier
 */
public class SupplierRunnableAdapter<T> implements Supplier<T> {

    /** The task which has to be called. */
    private final Runnable task;

    /** The result of the task, in case it has no result of its own. */
    private final T result;

    /**
     * Builds a new adapter to transform the given task into a supplying call. When the supplier is
     * invoked, the given result will be returned once the task has been properly executed.
     *
     * @param task
     *          The task to be executed by this adapter.
     * @param result
     *          The value supplied by the adapter when the supplier is called.
     */
    public SupplierRunnableAdapter(Runnable task, T result) {
        this.task = task;
        this.result = result;
    }

    @Override
    public T get() {
        // The task runs before the result is returned, so if it throws, no result is supplied.
        // Every call runs the task again and returns the same result.
        task.run();
        return result;
    }
}

package com.sg.lorsavan.lang.function.adapter;

import java.util.function.Consumer;

/**
 * This class is used in order to run a specific consumer whose parameter is known beforehand by casting it
 * into a {@link Runnable}. This is the best tool in order to use {@link java.util.concurrent.Future} and
 * {@link java.util.concurrent.Executor} for asynchronous code.
 *
 * @param <T>
 *          The type of input collected by this runnable.
 *
 * @see CallableFunctionAdapter
 * @see SupplierFunctionAdapter
 * @see SupplierRunnableAdapter
 * @see Runnable
 */
public class RunnableConsumerAdapter<T> implements Runnable {

    /** The input given to the consumer when this runnable is run. */
    private final T input;

    /** The consumer applied to the input. */
    private final Consumer<T> consumer;

    /**
     * Creates a new adapter for the provided consumer to be applied to the specified argument.
     *
     * @param input
     *          The argument to apply the consumer to.
     * @param consumer
     *          The consumer which can be applied to the argument.
     */
    public RunnableConsumerAdapter(T input, Consumer<T> consumer) {
        // Nothing is checked here. A null consumer only fails with a NullPointerException when run
        // is called.
        this.input = input;
        this.consumer = consumer;
    }

    @Override
    public void run() {
        // Each run hands the same input to the consumer again. Exceptions thrown by the consumer
        // propagate unchanged to whatever executes this runnable.
        consumer.accept(input);
    }
}

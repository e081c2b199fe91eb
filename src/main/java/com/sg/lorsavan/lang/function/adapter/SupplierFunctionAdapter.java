package com.sg.lorsavan.lang.function.adapter;

import java.util.function.Function;
import java.util.function.Supplier;

/**
 * This class is used in order to transform a function whose argument is known beforehand into a supplier.
 * This is useful in order to consider data as if they were supplied functionally by an outer source.
 *
 * @param <T>
 *          The type of input collected by this function.
 * @param <V>
 *          The type of data returned by the call.
 *
 * @see CallableFunctionAdapter
 * @see RunnableConsumerAdapter
 * @see SupplierRunnableAdapter
 * @see Supplier
 */
public class SupplierFunctionAdapter<T, V> implements Supplier<V> {

    /** The input used when applying the function to compute the value. */
    private final T input;

    /** The function whose result will be given to users. */
    private final Function<T, V> function;

    /**
     * Creates a new adapter for the provided function to be applied to the specified input.
     *
     * @param input
     *          The input to given to the function whenever the supplier is invoked.
     * @param function
     *          The function called by the supplier. The input will be given to this function and its result
     *          will be given to users.
     */
    public SupplierFunctionAdapter(T input, Function<T, V> function) {
        // Neither argument is checked. A null function only fails when get is called.
        this.input = input;
        this.function = function;
    }

    @Override
    public V get() {
        // The function is applied again on every get; nothing is cached. An ExceptionalFunction's
        // checked exceptions arrive wrapped in IllegalStateException through apply.
        return function.apply(input);
    }
}

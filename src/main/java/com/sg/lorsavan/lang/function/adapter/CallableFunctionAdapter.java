package com.sg.lorsavan.lang.function.adapter;

import com.sg.lorsavan.lang.function.ExceptionalFunction;

import java.util.concurrent.Callable;
import java.util.function.Function;

/**
 * This class is used in order to apply a function to a given input as if it were a {@link Callable}. This
 * allows function to be passed where some asynchronous calls awaits callables only.
 * <p/>
 * This specialization accesses an internal function which accepts at least one input data and returns some
 * computed data.
 *
 * @param <T>
 *          The type of input required by the enclosed function.
 * @param <V>
 *          The type of data returned by the call.
 *
 * @see RunnableConsumerAdapter
 * @see SupplierFunctionAdapter
 * @see SupplierRunnableAdapter
 * @see Callable
 */
public class CallableFunctionAdapter<T, V> implements Callable<V> {

    /** The input used when applying the function to compute the value. */
    private final T input;

    /** The function whose result will be given to users. */
    private final Function<T, V> function;

    /**
     * Creates a new adapter for the provided function to be applied to the specified input.
     *
     * @param input
     *          The input to given to the function whenever the callable is invoked.
     * @param function
     *          The function called by the callable. The input will be given to this callable and the result
     *          of the call will be given to users.
     */
    public CallableFunctionAdapter(T input, Function<T, V> function) {
        // Neither argument is checked. A null function only fails when call is invoked, and the
        // same input is passed on every call.
        this.input = input;
        this.function = function;
    }

    @Override
    public V call() throws Exception {
        // The checked exception from an ExceptionalFunction reaches the Callable's caller
        // unwrapped. Calling apply instead would hide it inside an IllegalStateException. The cast
        // is unchecked.
        if (function instanceof ExceptionalFunction) {
            return ((ExceptionalFunction<T, V>) function).applyExceptionally(input);
        }
        return function.apply(input);
    }
}

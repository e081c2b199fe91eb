package com.sg.lorsavan.lang.function;

import java.util.function.Consumer;

/**
 * A specialization of the {@code Consumer} interface which is allowed to throw exceptions when
 * consuming stuff. Such exceptions will be wrapped in an {@code IllegalStateException}.
 *
 * @param <T>
 *          The type of data to be consumed.
 *
 * @see Consumer
 */
@FunctionalInterface
public interface ExceptionalConsumer<T> extends Consumer<T> {

    /**
     * Consume the given parameter. This function may throw an exception in order to signal something went
     * wrong during the process.
     *
     * @param t
     *          The value to be consumed.
     *
     * @throws Exception
     *           If an exception occurred during the operation.
     */
    void acceptExceptionally(T t) throws Exception;

    /**
     * Any Exception, checked or unchecked, is wrapped with the original kept as cause, so callers
     * of accept only see IllegalStateException. Errors are not caught and pass through unchanged.
     */
    @Override
    default void accept(T t) {
        try {
            acceptExceptionally(t);
        } catch (Exception e) {
            throw new IllegalStateException("Consumer accepted exceptionally", e);
        }
    }
}

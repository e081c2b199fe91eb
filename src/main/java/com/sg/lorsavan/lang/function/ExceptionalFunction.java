package com.sg.lorsavan.lang.function;

import java.util.function.Function;

/**
 * A specialization of the {@code Function} interface which is allowed to throw exceptions when
 * consuming stuff. Such exceptions will be wrapped in an {@code IllegalStateException}.
 *
 * @param <T>
 *          The type of data to be consumed.
 *
 * @see Function
 */
@FunctionalInterface
public interface ExceptionalFunction<T, R> extends Function<T, R> {

    /**
     * Apply this function to the given argument (may return null). The execution of said function may throw an
     * exception as the operation might go wrong if, for instance, the data supplied as an input was deemed
     * incorrect.
     *
     * @param t
     *          The argument to evaluate this function on.
     *
     * @return The function's result or {@code null} if everything went ok but the result is not defined.
     *
     * @throws Exception
     *           If an exception occurred while executing the said task.
     */
    R applyExceptionally(T t) throws Exception;

    @Override
    default R apply(T t) {
        // Unchecked exceptions are wrapped too, so apply only ever throws IllegalStateException
        // with the original as cause. Errors pass through. A null result is returned unchanged.
        try {
            return applyExceptionally(t);
        } catch (Exception e) {
            throw new IllegalStateException("Function completed exceptionally", e);
        }
    }
}

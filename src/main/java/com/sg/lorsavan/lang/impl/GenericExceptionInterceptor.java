package com.sg.lorsavan.lang.impl;

import com.sg.lorsavan.lang.ExceptionInterceptor;
import com.sg.lorsavan.lang.GroupedException;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Function;

/**
 * A generic interceptor for all exceptions which may throw other exceptions. It collects them and throw them
 * when it is flushed. By default, it throws {@link GroupedException}s with every argument recorded using
 * {@link #intercept(Throwable)}.
 * <p/>
 * This exception interceptor uses a {@link HashSet} but still does not handle very well the case where many
 * exceptions are equal (this is only possible to check if the interceptor is not flushed very often). By
 * default the exception interceptor does not flush itself.
 *
 * @param <A>
 *          The type of exception which may be intercepted by this interceptor.
 *
 * @see GroupedException
 */
public class GenericExceptionInterceptor<A extends Throwable> implements ExceptionInterceptor<A, GroupedException> {

    /** All the exceptions intercepted by this interceptor. */
    private Set<A> intercepted;

    /** A builder which wraps the set of intercepted exceptions into a single exception instance. */
    private Function<Set<A>, GroupedException> builder;

    /**
     * Creates a new interceptor which creates a simple {@link GroupedException} to wrap intercepted
     * exceptions.
     *
     * @see GroupedException#GroupedException(Set)
     */
    public GenericExceptionInterceptor() {
        this(GroupedException::new);
    }

    /**
     * Creates a new interceptor which uses the given builder to wrap the exceptions it intercepts.
     *
     * @param builder
     *          A function which creates a new instance of {@link GroupedException} wrapping the set of
     *          intercepted exceptions. The argument given to this function is never null nor empty.
     */
    public GenericExceptionInterceptor(Function<Set<A>, GroupedException> builder) {
        this.builder = builder;
        // The set collapses equal exceptions. Throwable uses identity equality, so only the same
        // instance intercepted twice is kept once, unless the type overrides equals.
        this.intercepted = new HashSet<>();
    }

    @Override
    public void intercept(A exception) {
        intercepted.add(exception);
    }

    @Override
    public void flush() throws GroupedException {
        // The set is copied before clearing, so the builder gets a non-empty set it owns. The
        // interceptor is already empty when the exception is thrown.
        Set<A> tmp = new HashSet<>(intercepted);
        intercepted.clear();
        if (!tmp.isEmpty()) {
            throw builder.apply(tmp);
        }
    }
}

/*
 * Submits a Callable through an ExecutionContext and waits for it, sending each checked failure of
 * the wait to the handler callbacks it inherits. By default call therefore throws only unchecked
 * exceptions. executeInContext submits without waiting.
 */
package com.sg.lorsavan.lang.concurrent;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 运行期异常语义下的{@link Callable} 实现
 */
public class ContextAwareCallable<T> extends ContextAwareFutureErrorHandler implements Callable<T> {
    private Callable<T> internal;
    private ExecutionContext context;

    public ContextAwareCallable(Callable<T> internal, long timeout, TimeUnit timeUnit) {
        // A null executor makes ExecutionContext fall back to ForkJoinPool.commonPool().
        this(internal, timeout, timeUnit, null);
    }

    public ContextAwareCallable(Callable<T> internal, long timeout, TimeUnit timeUnit, ExecutorService executor) {
        this(internal, new ExecutionContext(executor, timeout, timeUnit));
    }

    public ContextAwareCallable(Callable<T> internal, ExecutionContext context) {
        this.internal = internal;
        this.context = context;
    }

    @Override
    public T call() {
        // Blocks up to the context's timeout. If a callback returns without throwing, call returns
        // null.
        return this.handleGet(executeInContext());
    }

    public final ContextAwareFuture<T> executeInContext() {
        return this.context.execute(this.internal);
    }
}

/*
 * Submits a Runnable through an ExecutionContext and waits for it to finish, passing failures to
 * the inherited handler callbacks. run blocks up to the context's timeout, while executeInContext
 * returns the future without waiting.
 */
package com.sg.lorsavan.lang.concurrent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 运行期异常语义下的{@link Runnable} 实现
 */
public class ContextAwareRunnable extends ContextAwareFutureErrorHandler implements Runnable {
    private Runnable internal;
    private ExecutionContext context;

    public ContextAwareRunnable(Runnable internal, long timeout, TimeUnit timeUnit) {
        // A null executor makes the context use the common ForkJoinPool.
        this(internal, timeout, timeUnit, null);
    }

    public ContextAwareRunnable(Runnable internal, long timeout, TimeUnit timeUnit, ExecutorService executor) {
        this(internal, new ExecutionContext(executor, timeout, timeUnit));
    }

    public ContextAwareRunnable(Runnable internal, ExecutionContext context) {
        this.internal = internal;
        this.context = context;
    }

    @Override
    public void run() {
        // The future's value is discarded. Only the failure handling matters here.
        this.handleGet(executeInContext());
    }

    public final ContextAwareFuture<?> executeInContext() {
        return this.context.execute(this.internal);
    }
}

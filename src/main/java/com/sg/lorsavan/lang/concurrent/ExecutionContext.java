/*
 * Pairs an executor with an optional timeout. Each execute overload submits a task and returns a
 * ContextAwareFuture that refers back to this context, and get waits on a future under the same
 * timeout. A null executor falls back to the common ForkJoinPool.
 */
package com.sg.lorsavan.lang.concurrent;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * 线程池的执行上下文类
 */
public class ExecutionContext {
    private ExecutorService executorService;
    /**
     * The boxed Long allows null. A null, zero or negative value means get waits without limit.
     */
    private Long timeout;
    private TimeUnit timeUnit;

    public ExecutionContext(Long timeout, TimeUnit timeUnit) {
        this(null, timeout, timeUnit);
    }

    public ExecutionContext(ExecutorService executorService, Long timeout, TimeUnit timeUnit) {
        // This default means getExecutorService never returns null.
        this.executorService = executorService == null ? ForkJoinPool.commonPool() : executorService;
        this.timeout = timeout;
        this.timeUnit = timeUnit;
    }

    public <V> ContextAwareFuture<V> execute(Callable<V> task) {
        return new ContextAwareFuture<>(this.executorService.submit(task), this);
    }

    public ContextAwareFuture<?> execute(Runnable task) {
        return new ContextAwareFuture<>(this.executorService.submit(task), this);
    }

    /**
     * A FutureTask is itself a Future, so the task is wrapped directly and the Future returned by
     * submit is dropped.
     */
    public <V> ContextAwareFuture<V> execute(FutureTask<V> task) {
        this.executorService.submit(task);
        return new ContextAwareFuture<>(task, this);
    }

    public <V> V get(Future<V> promise) throws ExecutionException, InterruptedException, TimeoutException {
        // For example, timeout 5 with SECONDS waits up to five seconds and then throws
        // TimeoutException, while timeout 0 or null falls through to an unbounded get.
        if (this.timeout != null && this.timeout > 0) {
            return promise.get(this.timeout, this.timeUnit);
        }
        return promise.get();
    }

    public ExecutorService getExecutorService() {
        return executorService;
    }

    public Long getTimeout() {
        return timeout;
    }

    public TimeUnit getTimeUnit() {
        return timeUnit;
    }
}

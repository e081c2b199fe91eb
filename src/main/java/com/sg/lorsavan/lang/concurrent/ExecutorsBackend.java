package com.sg.lorsavan.lang.concurrent;

import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

/**
 * {@linkplain Executors}的后端规范。
 */
public abstract class ExecutorsBackend implements ExecutorsFacade
{

    /**
     * 包装{@link Runnable}实例以增强功能。
     *
     * @param runnable 要包装的{@link Runnable}实例。
     * @return 包装后的{@link Runnable}实例。
     */
    public abstract Runnable wrap(Runnable runnable);

    /**
     * 包装{@link Supplier}实例以增强功能。
     *
     * @param supplier 要包装的{@link Supplier}实例。
     * @param <V>      要执行的结果类型。
     * @return 包装后的{@link Supplier}实例。
     */
    public abstract <V> Supplier<V> wrap(Supplier<V> supplier);

    /**
     * 包装{@link Callable}实例以增强功能。
     *
     * @param callable 要包装的{@link Callable}实例。
     * @param <V>      要执行的结果类型。
     * @return 包装后的{@link Callable}实例。
     */
    public abstract <V> Callable<V> wrap(Callable<V> callable);

    /**
     * 包装{@link Executor}实例以增强功能。
     *
     * @param executor 要包装的{@link Executor}实例。
     * @return 包装后的{@link Executor}实例。
     */
    public abstract Executor wrap(Executor executor);

    /**
     * 包装{@link ExecutorService}实例以增强功能。
     *
     * @param executorService 要包装的{@link ExecutorService}实例。
     * @return 包装后的{@link ExecutorService}实例。
     */
    public abstract ExecutorService wrap(ExecutorService executorService);

    /**
     * 包装{@link ScheduledExecutorService}实例以增强功能。
     *
     * @param scheduledExecutorService 要包装的{@link ScheduledExecutorService}实例。
     * @return 包装后的{@link ScheduledExecutorService}实例。
     */
    public abstract ScheduledExecutorService wrap(ScheduledExecutorService scheduledExecutorService);

    /**
     * 使用{@link Executor}后端实现{@link Executors#newFixedThreadPool(int)}的功能。
     * {@inheritDoc}
     *
     * @param nThreads {@inheritDoc}
     * @return {@inheritDoc}
     * @see Executors#newFixedThreadPool(int)
     */
    @Override
    public ExecutorService newFixedThreadPool(int nThreads) {
        // Each factory builds the plain JDK executor and passes it to wrap, so a subclass decides
        // in one place how every pool is enhanced.
        return wrap(Executors.newFixedThreadPool(nThreads));
    }

    /**
     * 使用{@link Executor}后端实现{@link Executors#newWorkStealingPool(int)}的功能。
     * {@inheritDoc}
     *
     * @param parallelism {@inheritDoc}
     * @return {@inheritDoc}
     * @see Executors#newWorkStealingPool(int)
     */
    @Override
    public ExecutorService newWorkStealingPool(int parallelism) {
        // parallelism below 1 makes the JDK pool throw IllegalArgumentException before wrap is
        // reached.
        return wrap(Executors.newWorkStealingPool(parallelism));
    }

    /**
     * 使用{@link Executor}后端实现{@link Executors#newWorkStealingPool()}的功能。
     * {@inheritDoc}
     *
     * @see Executors#newWorkStealingPool()
     */
    @Override
    public ExecutorService newWorkStealingPool() {
        return wrap(Executors.newWorkStealingPool());
    }

    /**
     * 使用{@link Executor}后端实现{@link Executors#newSingleThreadExecutor()}的功能。
     * {@inheritDoc}
     *
     * @see Executors#newSingleThreadExecutor()
     */
    @Override
    public ExecutorService newSingleThreadExecutor() {
        return wrap(Executors.newSingleThreadExecutor());
    }

    /**
     * 使用{@link Executor}后端实现{@link Executors#newCachedThreadPool()}的功能。
     *
     * @see Executors#newCachedThreadPool()
     */
    @Override
    public ExecutorService newCachedThreadPool() {
        return wrap(Executors.newCachedThreadPool());
    }

    /**
     * 使用{@link Executor}后端实现{@link Executors#newSingleThreadScheduledExecutor()}的功能。
     * {@inheritDoc}
     *
     * @see Executors#newSingleThreadScheduledExecutor()
     */
    @Override
    public ScheduledExecutorService newSingleThreadScheduledExecutor() {
        return wrap(Executors.newSingleThreadScheduledExecutor());
    }

    /**
     * 使用{@link Executor}后端实现{@link Executors#newScheduledThreadPool(int)}的功能。
     * {@inheritDoc}
     *
     * @param corePoolSize {@inheritDoc}
     * @see Executors#newScheduledThreadPool(int)
     */
    @Override
    public ScheduledExecutorService newScheduledThreadPool(int corePoolSize) {
        return wrap(Executors.newScheduledThreadPool(corePoolSize));
    }

    /**
     * 使用{@link Executor}后端实现{@link Executors#unconfigurableExecutorService(ExecutorService)}的功能。
     * {@inheritDoc}
     *
     * @param executor {@inheritDoc}
     * @see Executors#unconfigurableExecutorService(ExecutorService)
     */
    @Override
    public ExecutorService unconfigurableExecutorService(ExecutorService executor) {
        // The JDK's unconfigurable view is made first and then wrapped, so callers get whatever
        // wrap returns for that view.
        return wrap(Executors.unconfigurableExecutorService(executor));
    }

    /**
     * 使用{@link Executor}后端实现{@link Executors#unconfigurableScheduledExecutorService(ScheduledExecutorService)}
     * 的功能。
     * {@inheritDoc}
     *
     * @param executor {@inheritDoc}
     * @see Executors#unconfigurableScheduledExecutorService(ScheduledExecutorService)
     */
    @Override
    public ScheduledExecutorService unconfigurableScheduledExecutorService(ScheduledExecutorService executor) {
        // As above: the unconfigurable scheduled view is built first and wrap gets the last word.
        return wrap(Executors.unconfigurableScheduledExecutorService(executor));
    }

    /**
     * 复制新的执行上下文。
     * {@inheritDoc}
     *
     * @param executorService {@inheritDoc}
     * @param timeout         {@inheritDoc}
     * @param timeUnit        {@inheritDoc}
     * @return {@inheritDoc}
     */
    @Override
    public ExecutionContext newExecutionContext(ExecutorService executorService, long timeout, TimeUnit timeUnit) {
        // The executor is wrapped before the context stores it. The timeout is boxed, and zero or
        // less means waits have no limit.
        return new ExecutionContext(wrap(executorService), timeout, timeUnit);
    }

    @Override
    public <U> CompletableFuture<U> supplyAsync(Supplier<U> supplier) {
        // No executor is given, so the task runs in the common pool, which is not wrapped. The
        // supplier is wrapped instead.
        return CompletableFuture.supplyAsync(wrap(supplier));
    }

    @Override
    public <U> CompletableFuture<U> supplyAsync(Supplier<U> supplier, Executor executor) {
        // Here the executor is wrapped and the supplier is passed as is.
        return CompletableFuture.supplyAsync(supplier, wrap(executor));
    }

    @Override
    public CompletableFuture<Void> runAsync(Runnable runnable) {
        // The runnable is wrapped because the default common pool is not.
        return CompletableFuture.runAsync(wrap(runnable));
    }

    @Override
    public CompletableFuture<Void> runAsync(Runnable runnable, Executor executor) {
        // Here the executor is wrapped and the runnable is passed as is.
        return CompletableFuture.runAsync(runnable, wrap(executor));
    }
}

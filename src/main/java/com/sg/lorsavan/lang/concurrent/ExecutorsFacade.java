package com.sg.lorsavan.lang.concurrent;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

/**
 * 并发任务的外观，使用{@link Executors}的API来管理并发任务。
 */
public interface ExecutorsFacade
{
    /**
     * 使用后端创建一个可用线程固定的{@link ExecutorService}。
     *
     * @param nThreads 线程池的最大线程数。
     * @return 可用线程数量固定的ExecutorService实例。
     * @see Executors#newFixedThreadPool(int)
     */
    default ExecutorService newFixedThreadPool(int nThreads) {
        // Without a backend this is exactly the JDK pool. nThreads below 1 makes Executors throw
        // IllegalArgumentException.
        return Executors.newFixedThreadPool(nThreads);
    }

    /**
     * 使用后端创建一个工作窃取线程池。
     *
     * @return 工作窃取线程池的实例。
     * @see Executors#newWorkStealingPool(int)
     */
    default ExecutorService newWorkStealingPool(int parallelism) {
        // parallelism below 1 makes the pool constructor throw IllegalArgumentException.
        return Executors.newWorkStealingPool(parallelism);
    }

    /**
     * 使用后端创建一个工作窃取线程池{@link Executors#newWorkStealingPool()}。
     *
     * @see Executors#newWorkStealingPool()
     */
    default ExecutorService newWorkStealingPool() {
        return Executors.newWorkStealingPool();
    }

    /**
     * 使用后端创建一个唯一工作线程的{@link ExecutorService}。
     *
     * @return 具有唯一工作线程的ExecutorService的实例。
     * @see Executors#newSingleThreadExecutor()
     */
    default ExecutorService newSingleThreadExecutor() {
        return Executors.newSingleThreadExecutor();
    }

    /**
     * 使用后端创建一个线程可缓存的{@link ExecutorService}。
     *
     * @return 线程可缓存的ExecutorService的实例。
     * @see Executors#newCachedThreadPool()
     */
    default ExecutorService newCachedThreadPool() {
        return Executors.newCachedThreadPool();
    }

    /**
     * 使用后端创建一个线程具有唯一工作线程且在给定延迟后一次执行命令的的{@link ScheduledExecutorService}。
     *
     * @return 线程具有唯一工作线程且在给定延迟后一次执行命令的ExecutorService实例。
     * @see Executors#newSingleThreadScheduledExecutor()
     */
    default ScheduledExecutorService newSingleThreadScheduledExecutor() {
        return Executors.newSingleThreadScheduledExecutor();
    }

    /**
     * 使用后端创建一个线程可以重用周期指令的{@link ScheduledExecutorService}。
     *
     * @param corePoolSize 工作线程的最大个数。
     * @return 线程可以重用周期指令的ExecutionService实例。
     * @see Executors#newScheduledThreadPool(int)
     */
    default ScheduledExecutorService newScheduledThreadPool(int corePoolSize) {
        // A negative corePoolSize makes Executors throw IllegalArgumentException, while zero is
        // allowed.
        return Executors.newScheduledThreadPool(corePoolSize);
    }

    /**
     * 使用后端创建一个线程不能重新配置{@link ExecutorService}。
     *
     * @param executor 要包装的不重新配置的ExecutionService。
     * @return 线程不能重新配置的ExecutionService实例。
     * @see Executors#unconfigurableExecutorService(ExecutorService)
     */
    default ExecutorService unconfigurableExecutorService(ExecutorService executor) {
        // The result exposes only ExecutorService methods, so casting it to the concrete pool type
        // fails.
        return Executors.unconfigurableExecutorService(executor);
    }

    /**
     * 使用后端创建一个不可配置的{@link ScheduledExecutorService}。
     *
     * @param executor 要包装的ScheduledExecutionService。
     * @return 不可配置的ScheduledExecutionService。
     * @see Executors#unconfigurableScheduledExecutorService(ScheduledExecutorService)
     */
    default ScheduledExecutorService unconfigurableScheduledExecutorService(ScheduledExecutorService executor) {
        return Executors.unconfigurableScheduledExecutorService(executor);
    }

    /**
     * 从后端复制一个新的处理任务线程的上下文。
     *
     * @param executorService 处理任务的线程池。
     * @param timeout         异步处理操作的超时时间。
     * @param timeUnit        处理操作的超时时间的单位。
     * @return 新的执行上下文。
     */
    default ExecutionContext newExecutionContext(ExecutorService executorService, long timeout, TimeUnit timeUnit) {
        // A null executorService falls back to the common ForkJoinPool inside ExecutionContext. A
        // timeout of zero or less means waits have no limit.
        return new ExecutionContext(executorService, timeout, timeUnit);
    }

    /**
     * 使用后端返回异步计算{@link CompletableFuture}。
     * 遵守{@link CompletableFuture#supplyAsync(Supplier)}。
     *
     * @param supplier 要异步执行的任务。
     * @param <U>      任务执行结果的类型。
     * @return 异步执行的执行结果。
     */
    default <U> CompletableFuture<U> supplyAsync(Supplier<U> supplier) {
        // Runs in the common pool, as the JDK method does, unless a backend overrides this.
        return CompletableFuture.supplyAsync(supplier);
    }

    /**
     * 使用后端返回异步计算{@link CompletableFuture}。
     * 遵守{@link CompletableFuture#supplyAsync(Supplier, Executor)}。
     *
     * @param supplier 要异步执行的任务。
     * @param executor 执行异步任务的执行器。
     * @param <U>      任务执行结果的类型。
     * @return 异步执行的执行结果。
     */
    default <U> CompletableFuture<U> supplyAsync(Supplier<U> supplier, Executor executor) {
        return CompletableFuture.supplyAsync(supplier, executor);
    }

    /**
     * 使用后端返回异步无返回执行{@link CompletableFuture}。
     * 遵守{@link CompletableFuture#runAsync(Runnable)}。
     *
     * @param runnable 要异步执行的任务。
     * @return 异步执行的执行结果。
     */
    default CompletableFuture<Void> runAsync(Runnable runnable) {
        return CompletableFuture.runAsync(runnable);
    }

    /**
     * 使用后端返回异步无返回执行{@link CompletableFuture}。
     * 遵守{@link CompletableFuture#runAsync(Runnable, Executor)}。
     *
     * @param runnable 要异步执行的任务。
     * @param executor 执行异步任务的执行器。
     * @return 异步执行的执行结果。
     */
    default CompletableFuture<Void> runAsync(Runnable runnable, Executor executor) {
        return CompletableFuture.runAsync(runnable, executor);
    }
}

package com.sg.lorsavan.lang.concurrent;

import java.util.Objects;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

/**
 * 使用{@linkplain java.util.concurrent.Executors}的API操作并发任务的前端入口。
 */
public final class ExecutorsFrontend
{
    /**
     * Starts with the pass-through backend, so until register is called every method behaves like
     * plain Executors and CompletableFuture.
     */
    private static final AtomicReference<ExecutorsBackend> BACKEND_REF = new AtomicReference<>(new JVMExecutorsBackend());

    /**
     * 注册{@link ExecutorsBackend}的实例用来实现{@link java.util.concurrent.Executors}提供的功能。
     *
     * @param backend 要注册的{@link ExecutorsBackend}后端实例。
     * @return 之前的后端实例。
     */
    public static ExecutorsBackend register(ExecutorsBackend backend) {
        // Null is rejected here and the initial value is not null, so backend() never returns
        // null.
        Objects.requireNonNull(backend, "Cannot register a null backend.");
        // The swap is atomic and the old backend is returned so the caller can restore it.
        // Executors made earlier keep the backend that built them.
        return BACKEND_REF.getAndSet(backend);
    }

    /**
     * 获取当前实现{@link java.util.concurrent.Executors}提供的功能的{@link ExecutorsBackend}实例。
     *
     * @return 当前实现{@link java.util.concurrent.Executors}提供的功能的{@link ExecutorsBackend}实例。
     */
    public static ExecutorsBackend backend() {
        // Every static method reads the backend at call time, so a register from another thread
        // only affects later calls.
        return BACKEND_REF.get();
    }

    /**
     * 使用后端创建一个可用线程固定的{@link ExecutorService}。
     *
     * @param nThreads 线程池的最大线程数。
     * @return 可用线程数量固定的ExecutorService实例。
     * @see java.util.concurrent.Executors#newFixedThreadPool(int)
     */
    public static ExecutorService newFixedThreadPool(int nThreads) {
        // Executors already handed out are not rebuilt when the backend changes.
        return backend().newFixedThreadPool(nThreads);
    }

    /**
     * 使用后端创建一个工作窃取线程池。
     *
     * @return 工作窃取线程池的实例。
     * @see java.util.concurrent.Executors#newWorkStealingPool(int)
     */
    public static ExecutorService newWorkStealingPool(int parallelism) {
        return backend().newWorkStealingPool(parallelism);
    }

    /**
     * 使用后端创建一个工作窃取线程池{@link java.util.concurrent.Executors#newWorkStealingPool()}。
     *
     * @see java.util.concurrent.Executors#newWorkStealingPool()
     */
    public static ExecutorService newWorkStealingPool() {
        return backend().newWorkStealingPool();
    }

    /**
     * 使用后端创建一个唯一工作线程的{@link ExecutorService}。
     *
     * @return 具有唯一工作线程的ExecutorService的实例。
     * @see java.util.concurrent.Executors#newSingleThreadExecutor()
     */
    public static ExecutorService newSingleThreadExecutor() {
        return backend().newSingleThreadExecutor();
    }

    /**
     * 使用后端创建一个线程可缓存的{@link ExecutorService}。
     *
     * @return 线程可缓存的ExecutorService的实例。
     * @see java.util.concurrent.Executors#newCachedThreadPool()
     */
    public static ExecutorService newCachedThreadPool() {
        return backend().newCachedThreadPool();
    }

    /**
     * 使用后端创建一个线程具有唯一工作线程且在给定延迟后一次执行命令的的{@link ScheduledExecutorService}。
     *
     * @return 线程具有唯一工作线程且在给定延迟后一次执行命令的ExecutorService实例。
     * @see java.util.concurrent.Executors#newSingleThreadScheduledExecutor()
     */
    public static ScheduledExecutorService newSingleThreadScheduledExecutor() {
        return backend().newSingleThreadScheduledExecutor();
    }

    /**
     * 使用后端创建一个线程可以重用周期指令的{@link ScheduledExecutorService}。
     *
     * @param corePoolSize 工作线程的最大个数。
     * @return 线程可以重用周期指令的ExecutionService实例。
     * @see java.util.concurrent.Executors#newScheduledThreadPool(int)
     */
    public static ScheduledExecutorService newScheduledThreadPool(int corePoolSize) {
        return backend().newScheduledThreadPool(corePoolSize);
    }

    /**
     * 使用后端创建一个线程不能重新配置{@link ExecutorService}。
     *
     * @param executor 要包装的不重新配置的ExecutionService。
     * @return 线程不能重新配置的ExecutionService实例。
     * @see java.util.concurrent.Executors#unconfigurableExecutorService(ExecutorService)
     */
    public static ExecutorService unconfigurableExecutorService(ExecutorService executor) {
        return backend().unconfigurableExecutorService(executor);
    }

    /**
     * 使用后端创建一个不可配置的{@link ScheduledExecutorService}。
     *
     * @param executor 要包装的ScheduledExecutionService。
     * @return 不可配置的ScheduledExecutionService。
     * @see java.util.concurrent.Executors#unconfigurableScheduledExecutorService(ScheduledExecutorService)
     */
    public static ScheduledExecutorService unconfigurableScheduledExecutorService(ScheduledExecutorService executor) {
        return backend().unconfigurableScheduledExecutorService(executor);
    }

    /**
     * 从后端复制一个新的处理任务线程的上下文。
     *
     * @param executorService 处理任务的线程池。
     * @param timeout         异步处理操作的超时时间。
     * @param timeUnit        处理操作的超时时间的单位。
     * @return 新的执行上下文。
     */
    public static ExecutionContext newExecutionContext(ExecutorService executorService, long timeout, TimeUnit timeUnit) {
        // timeout is a primitive long, so a context made here never has a null timeout, and zero
        // still means no limit.
        return backend().newExecutionContext(executorService, timeout, timeUnit);
    }

    /**
     * 使用后端返回异步计算{@link CompletableFuture}。
     * 遵守{@link CompletableFuture#supplyAsync(Supplier)}。
     *
     * @param supplier 要异步执行的任务。
     * @param <U>      任务执行结果的类型。
     * @return 异步执行的执行结果。
     */
    public static <U> CompletableFuture<U> supplyAsync(Supplier<U> supplier) {
        // With the default backend this is CompletableFuture.supplyAsync unchanged.
        return backend().supplyAsync(supplier);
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
    public static <U> CompletableFuture<U> supplyAsync(Supplier<U> supplier, Executor executor) {
        return backend().supplyAsync(supplier, executor);
    }

    /**
     * 使用后端返回异步无返回执行{@link CompletableFuture}。
     * 遵守{@link CompletableFuture#runAsync(Runnable)}。
     *
     * @param runnable 要异步执行的任务。
     * @return 异步执行的执行结果。
     */
    public static CompletableFuture<Void> runAsync(Runnable runnable) {
        return backend().runAsync(runnable);
    }

    /**
     * 使用后端返回异步无返回执行{@link CompletableFuture}。
     * 遵守{@link CompletableFuture#runAsync(Runnable, Executor)}。
     *
     * @param runnable 要异步执行的任务。
     * @param executor 执行异步任务的执行器。
     * @return 异步执行的执行结果。
     */
    public static CompletableFuture<Void> runAsync(Runnable runnable, Executor executor) {
        return backend().runAsync(runnable, executor);
    }
}

/*
 * Identity backend: every wrap returns its argument unchanged. As a result, the factory and async
 * methods inherited from ExecutorsBackend give plain JDK executors and run tasks with no added
 * steps. It is the backend ExecutorsFrontend starts with until another one is registered.
 */
package com.sg.lorsavan.lang.concurrent;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;
import java.util.function.Supplier;

/**
 *
 * 当前的实现不对{@link ExecutorsBackend}基类提供的功能做增强。
 */
public final class JVMExecutorsBackend extends ExecutorsBackend
{
    @Override
    public Runnable wrap(Runnable runnable) {
        return runnable;
    }

    @Override
    public <V> Supplier<V> wrap(Supplier<V> supplier) {
        return supplier;
    }

    @Override
    public <V> Callable<V> wrap(Callable<V> callable) {
        return callable;
    }

    @Override
    public Executor wrap(Executor executor) {
        // Returning the same instance makes the executor-taking async methods behave like direct
        // CompletableFuture calls.
        return executor;
    }

    @Override
    public ExecutorService wrap(ExecutorService executorService) {
        return executorService;
    }

    @Override
    public ScheduledExecutorService wrap(ScheduledExecutorService scheduledExecutorService) {
        return scheduledExecutorService;
    }
}

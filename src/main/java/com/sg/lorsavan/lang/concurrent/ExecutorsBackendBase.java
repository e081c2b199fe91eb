/*
 * Wraps plain, service and scheduled executors so that each task they are given first passes
 * through the backend's wrap method for Runnable or Callable, while lifecycle calls go straight to
 * the wrapped executor. The plain executor gets a lambda; the two service kinds get inner wrapper
 * classes that share one delegate field and the wrapAll helper for batch calls.
 */
package com.sg.lorsavan.lang.concurrent;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.stream.Collectors;

/**
 *
 * 在任务包装之上实现执行器包装的后端基类：交给所返回执行器的每个任务，都在交付时于交付线程中经过本后端的wrap方法，
 * 其余操作交给被包装的执行器。
 */
public abstract class ExecutorsBackendBase extends ExecutorsBackend
{
    /**
     * {@inheritDoc}
     *
     * @param executor {@inheritDoc}
     * @return {@inheritDoc}
     */
    @Override
    public Executor wrap(Executor executor) {
        // Each wrapper built here is independent, so wrapping an executor that is already a
        // wrapper makes every task pass through wrap twice.
        return command -> executor.execute(wrap(command));
    }

    /**
     * {@inheritDoc}
     *
     * @param executorService {@inheritDoc}
     * @return {@inheritDoc}
     */
    @Override
    public ExecutorService wrap(ExecutorService executorService) {
        return new WrappedExecutorService<>(executorService);
    }

    /**
     * {@inheritDoc}
     *
     * @param scheduledExecutorService {@inheritDoc}
     * @return {@inheritDoc}
     */
    @Override
    public ScheduledExecutorService wrap(ScheduledExecutorService scheduledExecutorService) {
        return new WrappedScheduledExecutorService(scheduledExecutorService);
    }

    /**
     * Wraps eagerly and in iteration order into a new list, so every task is wrapped before the
     * delegate starts any of them, and the futures from invokeAll line up with the caller's order;
     * an empty collection gives an empty list.
     */
    private <T> List<Callable<T>> wrapAll(Collection<? extends Callable<T>> tasks) {
        return tasks.stream().map(task -> wrap(task)).collect(Collectors.toList());
    }

    /**
     * Not static, so its calls to wrap reach the enclosing backend; the type parameter lets the
     * scheduled subclass use the delegate as a ScheduledExecutorService without casts.
     */
    private class WrappedExecutorService<S extends ExecutorService> implements ExecutorService
    {
        /**
         * Protected so the scheduled subclass can call its scheduling methods on the same
         * delegate.
         */
        protected final S delegate;

        WrappedExecutorService(S delegate) {
            this.delegate = delegate;
        }

        @Override
        public void execute(Runnable command) {
            delegate.execute(wrap(command));
        }

        /**
         * Lifecycle and query methods carry no task, so they forward unchanged.
         */
        @Override
        public void shutdown() {
            delegate.shutdown();
        }

        /**
         * The returned list comes from the delegate, so its entries are the forms the delegate
         * queued, not the objects the caller passed in.
         */
        @Override
        public List<Runnable> shutdownNow() {
            return delegate.shutdownNow();
        }

        @Override
        public boolean isShutdown() {
            return delegate.isShutdown();
        }

        @Override
        public boolean isTerminated() {
            return delegate.isTerminated();
        }

        @Override
        public boolean awaitTermination(long timeout, TimeUnit unit) throws InterruptedException {
            return delegate.awaitTermination(timeout, unit);
        }

        @Override
        public <T> Future<T> submit(Callable<T> task) {
            return delegate.submit(wrap(task));
        }

        /**
         * Only the task is wrapped; the result value goes to the delegate unchanged.
         */
        @Override
        public <T> Future<T> submit(Runnable task, T result) {
            return delegate.submit(wrap(task), result);
        }

        @Override
        public Future<?> submit(Runnable task) {
            return delegate.submit(wrap(task));
        }

        @Override
        public <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> tasks) throws InterruptedException {
            return delegate.invokeAll(wrapAll(tasks));
        }

        @Override
        public <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> tasks, long timeout, TimeUnit unit)
                throws InterruptedException {
            return delegate.invokeAll(wrapAll(tasks), timeout, unit);
        }

        @Override
        public <T> T invokeAny(Collection<? extends Callable<T>> tasks)
                throws InterruptedException, ExecutionException {
            return delegate.invokeAny(wrapAll(tasks));
        }

        @Override
        public <T> T invokeAny(Collection<? extends Callable<T>> tasks, long timeout, TimeUnit unit)
                throws InterruptedException, ExecutionException, TimeoutException {
            return delegate.invokeAny(wrapAll(tasks), timeout, unit);
        }
    }

    /**
     * Inherits every ExecutorService method, including task wrapping, from the parent and adds
     * only the scheduling calls.
     */
    private class WrappedScheduledExecutorService extends WrappedExecutorService<ScheduledExecutorService>
            implements ScheduledExecutorService
    {
        WrappedScheduledExecutorService(ScheduledExecutorService delegate) {
            super(delegate);
        }

        @Override
        public ScheduledFuture<?> schedule(Runnable command, long delay, TimeUnit unit) {
            return delegate.schedule(wrap(command), delay, unit);
        }

        @Override
        public <V> ScheduledFuture<V> schedule(Callable<V> callable, long delay, TimeUnit unit) {
            return delegate.schedule(wrap(callable), delay, unit);
        }

        /**
         * Wrap runs once here, at scheduling, so every periodic run executes the same wrapped
         * object.
         */
        @Override
        public ScheduledFuture<?> scheduleAtFixedRate(Runnable command, long initialDelay, long period, TimeUnit unit) {
            return delegate.scheduleAtFixedRate(wrap(command), initialDelay, period, unit);
        }

        @Override
        public ScheduledFuture<?> scheduleWithFixedDelay(Runnable command, long initialDelay, long delay, TimeUnit unit) {
            return delegate.scheduleWithFixedDelay(wrap(command), initialDelay, delay, unit);
        }
    }
}

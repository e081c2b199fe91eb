/*
 * Holds a submitted Future together with the ExecutionContext that made it, so every get waits
 * using that context's timeout rather than one given by the caller. There are three ways to wait:
 * with checked exceptions, with an interceptor plus a fallback value, or by handing this future to
 * an error handler.
 */
package com.sg.lorsavan.lang.concurrent;

import com.sg.lorsavan.lang.ExceptionInterceptor;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeoutException;
import java.util.function.Supplier;

/**
 * 运行期异常语义下的{@link Future} 类
 *
 * @param <T> 结果类型
 */
public class ContextAwareFuture<T> {
    private Future<T> internal;
    private ExecutionContext context;

    public ContextAwareFuture(Future<T> internal, ExecutionContext context) {
        this.internal = internal;
        this.context = context;
    }

    public boolean cancel(boolean mayInterruptIfRunning) {
        return this.internal.cancel(mayInterruptIfRunning);
    }

    public boolean isCancelled() {
        return this.internal.isCancelled();
    }

    public boolean isDone() {
        return this.internal.isDone();
    }

    public T get() throws InterruptedException, ExecutionException, TimeoutException {
        // A positive context timeout bounds the wait; otherwise it waits without limit.
        return this.context.get(this.internal);
    }

    public T get(ExceptionInterceptor<Exception, ?> interceptor, Supplier<T> fallback) {
        try {
            return this.context.get(this.internal);
        } catch (InterruptedException | ExecutionException | TimeoutException e) {
            // The interceptor runs first and its return value is ignored. If it throws, the
            // fallback is never reached.
            interceptor.intercept(e);
            return fallback.get();
        }
    }

    public T get(ContextAwareFutureErrorHandler handler) {
        // The handler calls back into get and maps each failure to its own callback.
        return handler.handleGet(this);
    }

    public Future<T> getInternal() {
        return internal;
    }

    public ExecutionContext getContext() {
        return context;
    }

}

/*
 * Maps the four ways a blocking get can fail to replaceable callbacks. By default a cancellation
 * is rethrown as is, while interruption, execution failure and timeout are wrapped in
 * CompletionException, so callers see only unchecked exceptions. ContextAwareCallable and
 * ContextAwareRunnable inherit handleGet and the setters.
 */
package com.sg.lorsavan.lang.concurrent;

import java.util.concurrent.CancellationException;
import java.util.concurrent.CompletionException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;
import java.util.function.Consumer;

public class ContextAwareFutureErrorHandler {
    /**
     * Wrapping in CompletionException lets a checked exception leave a Consumer, which cannot
     * declare it.
     */
    protected Consumer<InterruptedException> onInterrupted = e -> {
        throw new CompletionException(e);
    };

    protected Consumer<CancellationException> onCancelled = e -> {
        throw e;
    };

    protected Consumer<ExecutionException> onError = e -> {
        throw new CompletionException(e);
    };

    protected Consumer<TimeoutException> onTimeout = e -> {
        throw new CompletionException(e);
    };

    public <T> T handleGet(ContextAwareFuture<T> promise) {
        try {
            return promise.get();
        } catch (InterruptedException e) {
            // The catch clears the interrupt status, so it is set again before the callback runs,
            // letting code further up still see the interruption.
            Thread.currentThread().interrupt();
            this.onInterrupted.accept(e);
        } catch (CancellationException e) {
            this.onCancelled.accept(e);
        } catch (ExecutionException e) {
            this.onError.accept(e);
        } catch (TimeoutException e) {
            this.onTimeout.accept(e);
        }
        // Reached only when a callback returns without throwing, for example a logging consumer
        // set through setOnException. The result is then null.
        return null;
    }

    /**
     * One consumer serves all four kinds. Each method reference adapts the Consumer<Exception> to
     * the narrower parameter type, and any earlier per-kind callback is replaced.
     */
    public void setOnException(Consumer<Exception> consumer) {
        setOnInterrupted(consumer::accept);
        setOnCancelled(consumer::accept);
        setOnError(consumer::accept);
        setOnTimeout(consumer::accept);
    }

    public void setOnInterrupted(Consumer<InterruptedException> onInterrupted) {
        this.onInterrupted = onInterrupted;
    }

    public void setOnCancelled(Consumer<CancellationException> onCancelled) {
        this.onCancelled = onCancelled;
    }

    public void setOnError(Consumer<ExecutionException> onError) {
        this.onError = onError;
    }

    public void setOnTimeout(Consumer<TimeoutException> onTimeout) {
        this.onTimeout = onTimeout;
    }
}

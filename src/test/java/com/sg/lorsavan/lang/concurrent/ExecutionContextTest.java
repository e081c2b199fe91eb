/*
 * Tests the context-aware callables and runnables and ExecutionContext, which run a task on a pool
 * under a timeout. Their results come back through call, run or executeInContext. When no handler
 * is set, a failure is thrown wrapped; when a handler is set, the failure goes to onTimeout,
 * onException or onInterrupted and the call answers null. A last test covers an interceptor that
 * keeps the error while a fallback supplies the answer.
 */
package com.sg.lorsavan.lang.concurrent;

import com.sg.lorsavan.lang.impl.BlockingExceptionInterceptor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletionException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ExecutionContextTest {

    /**
     * Each test instance gets its own cached pool, and shutdownNow after each test stops any slow
     * task still sleeping.
     */
    private final ExecutorService pool = Executors.newCachedThreadPool();

    @AfterEach
    void shutdown() {
        pool.shutdownNow();
    }

    /**
     * Sleeps 300 ms, far longer than the 50 ms timeouts below, so those waits time out.
     */
    private static String slow() throws InterruptedException {
        Thread.sleep(300);
        return "late";
    }

    @Test
    void contextAwareTasksRunInTheirContext() {
        ContextAwareCallable<String> callable = new ContextAwareCallable<>(() -> "answer", 1, TimeUnit.SECONDS, pool);
        List<String> ran = new ArrayList<>();
        ContextAwareRunnable runnable = new ContextAwareRunnable(() -> ran.add("ran"), 1, TimeUnit.SECONDS, pool);

        assertEquals("answer", callable.call());
        assertEquals("answer", callable.executeInContext().get(new ContextAwareFutureErrorHandler()));
        runnable.run();
        assertEquals(List.of("ran"), ran);

        // On a single thread, the task itself takes the thread: nothing waits there for it.
        ExecutorService single = Executors.newSingleThreadExecutor();
        try {
            assertEquals("answer", new ContextAwareCallable<>(() -> "answer", 1, TimeUnit.SECONDS, single)
                    .executeInContext().get(new ContextAwareFutureErrorHandler()));
        } finally {
            single.shutdownNow();
        }
    }

    @Test
    void withoutHandlersErrorsAreThrownAndTheInterruptIsKept() {
        ContextAwareCallable<String> failing = new ContextAwareCallable<>(() -> {
            throw new IllegalStateException("broken");
        }, 0, TimeUnit.SECONDS, pool);
        // With no handler the task's exception surfaces two causes down, under a
        // CompletionException.
        CompletionException failure = assertThrows(CompletionException.class, failing::call);
        assertEquals("broken", failure.getCause().getCause().getMessage());

        List<Exception> heard = new ArrayList<>();
        ContextAwareCallable<String> interrupted = new ContextAwareCallable<>(ExecutionContextTest::slow, 0,
                TimeUnit.SECONDS, pool);
        interrupted.setOnInterrupted(heard::add);
        // The interrupt flag is set before the call, so the wait fails at once. The handler
        // receives the InterruptedException, the call answers null, and the flag is still set
        // afterwards; Thread.interrupted both checks and clears it, so the test thread ends up
        // clear.
        Thread.currentThread().interrupt();
        assertNull(interrupted.call());
        assertTrue(Thread.interrupted());
        assertInstanceOf(InterruptedException.class, heard.get(0));
    }

    @Test
    void errorsGoToTheirHandlers() {
        List<Exception> heard = new ArrayList<>();
        // A 50 ms timeout against a 300 ms task sends a TimeoutException to onTimeout, and call
        // answers null.
        ContextAwareCallable<String> late = new ContextAwareCallable<>(ExecutionContextTest::slow,
                new ExecutionContext(pool, 50L, TimeUnit.MILLISECONDS));
        late.setOnTimeout(heard::add);
        ContextAwareRunnable failing = new ContextAwareRunnable(() -> {
            throw new IllegalStateException("broken");
        }, 0, TimeUnit.SECONDS, pool);
        failing.setOnException(heard::add);

        assertNull(late.call());
        failing.run();
        assertInstanceOf(TimeoutException.class, heard.get(0));
        // The runnable's exception reaches onException wrapped in an ExecutionException, with the
        // original as its cause.
        assertInstanceOf(ExecutionException.class, heard.get(1));
        assertEquals("broken", heard.get(1).getCause().getMessage());
    }

    @Test
    void anInterceptorTakesTheErrorAndTheFallbackAnswers() {
        ExecutionContext context = new ExecutionContext(pool, 50L, TimeUnit.MILLISECONDS);
        BlockingExceptionInterceptor interceptor = new BlockingExceptionInterceptor();

        // On timeout the interceptor keeps the TimeoutException and the fallback supplies the
        // answer; flush throws the kept exception afterwards.
        assertEquals("fallback", context.execute(ExecutionContextTest::slow).get(interceptor, () -> "fallback"));
        assertThrows(TimeoutException.class, interceptor::flush);
        // With a null timeout and unit, get waits for the slow task and answers its own result, so
        // the fallback goes unused.
        assertEquals("late", new ExecutionContext(pool, null, null).execute(ExecutionContextTest::slow)
                .get(interceptor, () -> "fallback"));
    }
}

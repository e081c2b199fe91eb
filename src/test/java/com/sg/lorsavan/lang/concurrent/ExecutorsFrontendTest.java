/*
 * Tests ExecutorsFrontend. By default it uses JVMExecutorsBackend and runs tasks through it. Once
 * a ConsistentInheritanceExecutorsBackend with a ValuePipe is registered, a thread-local value is
 * carried from the submitting thread into the task on every kind of executor. register returns the
 * backend it replaced, and each test restores that backend in finally so that later tests see the
 * default again.
 */
package com.sg.lorsavan.lang.concurrent;

import com.sg.lorsavan.lang.function.ValuePipe;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

class ExecutorsFrontendTest {

    /**
     * The thread-local whose value the pipes carry; each test removes it in finally so no value is
     * left on the test thread.
     */
    private static final ThreadLocal<String> USER = new ThreadLocal<>();

    @Test
    void defaultBackendRunsTasksThroughTheFrontend() throws Exception {
        assertInstanceOf(JVMExecutorsBackend.class, ExecutorsFrontend.backend());
        ExecutorService pool = ExecutorsFrontend.newFixedThreadPool(2);
        try {
            assertEquals(3, ExecutorsFrontend.supplyAsync(() -> 1 + 2).get());
            AtomicReference<String> ran = new AtomicReference<>();
            ExecutorsFrontend.runAsync(() -> ran.set("ran"), pool).get();
            assertEquals("ran", ran.get());
            ExecutionContext context = ExecutorsFrontend.newExecutionContext(pool, 1, TimeUnit.SECONDS);
            assertEquals("done", context.execute(() -> "done").get());
        } finally {
            pool.shutdown();
        }
    }

    @Test
    void registeredBackendCarriesThreadValuesIntoTasks() throws Exception {
        ConsistentInheritanceExecutorsBackend backend = new ConsistentInheritanceExecutorsBackend();
        // The pipe reads USER on the submitting thread and sets it on the thread that runs the
        // task.
        backend.addPipe(() -> new ValuePipe<String>(USER::get, USER::set));
        ExecutorsBackend previous = ExecutorsFrontend.register(backend);
        ExecutorService pool = ExecutorsFrontend.newFixedThreadPool(1);
        try {
            USER.set("alice");
            // The task runs on the pool's single worker, yet each task sees the value set when it
            // was submitted: alice for the first task even though bob is set before it is read.
            Future<String> first = pool.submit(USER::get);
            USER.set("bob");
            assertEquals("bob", pool.submit(USER::get).get());
            assertEquals("alice", first.get());
        } finally {
            pool.shutdown();
            USER.remove();
            ExecutorsFrontend.register(previous);
        }
    }

    @Test
    void everyExecutorOfTheFrontendCarriesTheValues() throws Exception {
        ConsistentInheritanceExecutorsBackend backend = new ConsistentInheritanceExecutorsBackend();
        backend.addPipe(() -> new ValuePipe<String>(USER::get, USER::set));
        ExecutorsBackend previous = ExecutorsFrontend.register(backend);
        ExecutorService pool = ExecutorsFrontend.newCachedThreadPool();
        ScheduledExecutorService scheduler = ExecutorsFrontend.newScheduledThreadPool(1);
        try {
            USER.set("carol");
            // Covers each route a task can take: supplyAsync with and without a pool, the
            // scheduler, invokeAll and an execution context.
            assertEquals("carol", ExecutorsFrontend.supplyAsync(USER::get).get());
            assertEquals("carol", ExecutorsFrontend.supplyAsync(USER::get, pool).get());
            assertEquals("carol", scheduler.schedule(USER::get, 1, TimeUnit.MILLISECONDS).get());
            assertEquals("carol", pool.invokeAll(List.of(USER::get)).get(0).get());
            assertEquals("carol", ExecutorsFrontend.newExecutionContext(pool, 1, TimeUnit.SECONDS)
                    .execute(USER::get).get());
            // A wrapped task still throws its own exception.
            ExecutionException failure = assertThrows(ExecutionException.class, () -> pool.submit(() -> {
                throw new IOException("disk");
            }).get());
            // The cause is the task's IOException itself, not a further wrapper.
            assertInstanceOf(IOException.class, failure.getCause());
        } finally {
            pool.shutdown();
            scheduler.shutdown();
            USER.remove();
            ExecutorsFrontend.register(previous);
        }
    }
}

/*
 * Tests adapters that bind a fixed input to a function or consumer so it can run as a Callable,
 * Runnable or Supplier; SupplierRunnableAdapter runs its runnable and then answers its fixed
 * result.
 */
package com.sg.lorsavan.lang.function.adapter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class AdapterTest {

    @Test
    void fixedInputsTurnFunctionsIntoTasks() throws Exception {
        List<String> seen = new ArrayList<>();
        ExecutorService pool = Executors.newSingleThreadExecutor();
        try {
            // The Callable applies String::length to its bound input "hello", giving 5.
            assertEquals(5, pool.submit(new CallableFunctionAdapter<>("hello", String::length)).get());
            pool.submit(new RunnableConsumerAdapter<>("consumed", seen::add)).get();
        } finally {
            pool.shutdown();
        }
        assertEquals("HI", new SupplierFunctionAdapter<>("hi", String::toUpperCase).get());
        // The runnable adds "ran" before the fixed result is answered, so seen ends with both
        // entries in order.
        assertEquals("result", new SupplierRunnableAdapter<>(() -> seen.add("ran"), "result").get());
        assertEquals(List.of("consumed", "ran"), seen);
    }
}

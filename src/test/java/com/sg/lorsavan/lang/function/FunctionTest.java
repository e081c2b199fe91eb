/*
 * Tests the exceptional functional interfaces and ValuePipe. The interfaces stand where Consumer,
 * Function and Runnable are expected and rethrow a checked exception as an IllegalStateException
 * caused by it. ValuePipe holds one supplied value between a put and a read.
 */
package com.sg.lorsavan.lang.function;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;
import java.util.function.Function;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

class FunctionTest {

    /**
     * Throws a checked IOException for an empty string and otherwise upper-cases it.
     */
    private static String check(String value) throws IOException {
        if (value.isEmpty()) {
            throw new IOException("empty");
        }
        return value.toUpperCase();
    }

    @Test
    void exceptionalLambdasStandWhereThePlainOnesAreExpected() {
        List<String> seen = new ArrayList<>();
        // The casts let lambdas that throw checked exceptions be used as the plain JDK types.
        Consumer<String> consumer = (ExceptionalConsumer<String>) value -> seen.add(check(value));
        Function<String, String> function = (ExceptionalFunction<String, String>) FunctionTest::check;
        Runnable runnable = (ExceptionalRunnable) () -> seen.add(check("run"));

        List.of("a", "b").forEach(consumer);
        runnable.run();
        assertEquals(List.of("A", "B", "RUN"), seen);
        assertEquals(Optional.of("C"), Optional.of("c").map(function));

        // The IOException from check surfaces as an IllegalStateException whose cause is that
        // IOException.
        IllegalStateException failure = assertThrows(IllegalStateException.class, () -> function.apply(""));
        assertInstanceOf(IOException.class, failure.getCause());
        assertThrows(IllegalStateException.class, () -> consumer.accept(""));
        assertThrows(IllegalStateException.class, () -> ((ExceptionalRunnable) () -> check("")).run());
    }

    @Test
    void pipeCarriesOneSuppliedValuePerPut() {
        AtomicInteger source = new AtomicInteger();
        List<Integer> out = new ArrayList<>();
        ValuePipe<Integer> pipe = new ValuePipe<>(source::incrementAndGet, out::add);

        // Each put takes the next counter value and each read passes it on. A second put before a
        // read throws, and so does a read with nothing held, so only 1 and 2 reach out.
        pipe.put();
        pipe.read();
        pipe.put();
        assertThrows(IllegalStateException.class, pipe::put);
        pipe.read();
        assertThrows(IllegalStateException.class, pipe::read);
        assertEquals(List.of(1, 2), out);
        // A supplier that answers null makes put throw a NullPointerException.
        assertThrows(NullPointerException.class, new ValuePipe<Integer>(() -> null, out::add)::put);
    }
}

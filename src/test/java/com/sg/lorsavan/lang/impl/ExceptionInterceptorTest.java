/*
 * Tests the two interceptors, which collect exceptions and throw them on flush: the blocking one
 * rethrows the first it caught, unchanged, and the generic one groups all of them into a
 * GroupedException.
 */
package com.sg.lorsavan.lang.impl;

import com.sg.lorsavan.lang.GroupedException;

import java.io.IOException;
import java.util.Set;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

class ExceptionInterceptorTest {

    @Test
    void blockingInterceptorThrowsTheFirstExceptionOnFlush() throws Exception {
        BlockingExceptionInterceptor interceptor = new BlockingExceptionInterceptor();
        // A flush with nothing intercepted throws nothing.
        interceptor.flush();
        IOException first = new IOException("first");
        interceptor.intercept(first);
        interceptor.intercept(new IOException("second"));

        // The very instance caught first is thrown; the second one does not surface.
        assertSame(first, assertThrows(IOException.class, interceptor::flush));
    }

    @Test
    void genericInterceptorGroupsExceptionsOnFlush() {
        GenericExceptionInterceptor<RuntimeException> interceptor = new GenericExceptionInterceptor<>();
        IllegalStateException state = new IllegalStateException();
        IllegalArgumentException argument = new IllegalArgumentException();
        interceptor.intercept(state);
        interceptor.intercept(argument);

        GroupedException grouped = assertThrows(GroupedException.class, interceptor::flush);
        assertEquals(Set.of(state, argument), grouped.getInnerExceptions());
        // A flush empties the group, so the next flush throws nothing.
        assertDoesNotThrow(interceptor::flush);
    }
}

package com.sg.lorsavan.lang.impl;

import com.sg.lorsavan.lang.ExceptionInterceptor;

/**
 * The simplest interceptor one could create, this one only collect the first exception encountered when
 * interceptor accepts data. Only this exception will be re-raised when {@link #flush()} is called.
 *
 */
public class BlockingExceptionInterceptor implements ExceptionInterceptor<Exception, Exception> {

    /** The exception that needs to be thrown when {@link #flush()} is called. */
    private Exception intercepted;

    @Override
    public void intercept(Exception exception) {
        // Only the first exception is kept; later ones are dropped.
        if (intercepted == null) {
            intercepted = exception;
        }
    }

    @Override
    public void flush() throws Exception {
        // intercepted is never reset, so every later flush rethrows the same exception.
        if (intercepted != null) {
            throw intercepted;
        }
    }
}

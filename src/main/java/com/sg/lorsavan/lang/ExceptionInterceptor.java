/*
 * Takes exceptions of type A through intercept; flush may throw type T.
 */
package com.sg.lorsavan.lang;

public interface ExceptionInterceptor<A extends Throwable, T extends Throwable> {

    void intercept(A exception);

    void flush() throws T;
}

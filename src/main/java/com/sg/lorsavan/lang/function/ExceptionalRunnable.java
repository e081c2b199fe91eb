package com.sg.lorsavan.lang.function;

/**
 * A specialization of the {@code Runnable} interface which is allowed to throw exceptions when running. Such
 * exceptions will be wrapped in an {@code IllegalStateException}.
 *
 * @see Runnable
 */
@FunctionalInterface
public interface ExceptionalRunnable extends Runnable {

    /**
     * Runs an action. If something goes wrong, it may be declared as an exception in order to signal the issue
     * to upper layers. This is a specialization of the {@link #run()} method.
     */
    void runExceptionally() throws Exception;

    @Override
    default void run() {
        try {
            runExceptionally();
        } catch (Exception e) {
            // Every Exception, unchecked ones included, is rethrown wrapped with its cause kept.
            // Errors are not caught.
            throw new IllegalStateException("Runnable completed exceptionally", e);
        }
    }
}

package com.sg.lorsavan.lang.function;

import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Supplier;

/**
 * A simple data pipe that allows to consume a data source in a synchronous way. This class is designed to
 * use {@link Supplier}s (more or less like a stream) to load some data and to output the data with a
 * {@link Consumer}.
 * <p/>
 * This class has the following structure, and works as follows:
 *
 * <pre>
 *
 *                           ,---> Consumer ---&gt;
 *                          |
 *    opened flag ---- [buffer] <---- Supplier ---
 *
 *
 * Putting into the pipe:
 *
 *  start   }---> supplier(get()) ---{   end
 *         }---> buffer ------------{
 *
 * Reading from pipe:
 *
 *  start   }---> buffer ---{   end
 *         }--> consumer(accept()) --{
 * </pre>
 * <p/>
 * When {@link #put()} is called, the pipe is opened and the supplier writes its content into the nested
 * buffer. While it is open, a read operation may take place in order to retrieve data from the internal
 * buffer and send it to the consumer ; in such a case, the internal buffer is cleared and the pipe is closed
 * again.
 * <p/>
 * The type of the supplier and the consumer is the same by design. Huge objects can then be handled (almost)
 * efficiently as only one reference to the buffered data is held by the pipe.
 *
 * @param <T>
 *          The type of values that can be given to said pipe, and retrieved from it.
 *
 * @see Supplier
 * @see Consumer
 * @see #run()
 * @see #put()
 * @see #read()
 */
public class ValuePipe<T> implements Supplier<T>, Consumer<T>, Runnable {

    /** The supplier that produces the data that will fill the pipe. */
    private final Supplier<T> in;

    /** The consumer that will eventually treat the filled pipe. */
    private final Consumer<T> out;

    /** Stopgap to store data before it is sent to the consumer. */
    private T buffer;

    /** Used to determine the state of the pipe. */
    private volatile boolean open;

    /**
     * Builds a new pipe with a data in-flow represented by the given supplier and a data out-flow represented
     * by the given consumer.
     *
     * @param in
     *          The source of the data. Any value returned by the supplier (if not {@code null}) will be
     *          stored until the pipe is read. This argument cannot be null ;
     * @param out
     *          The consumer that will (eventually) treat the data collected by the pipe when it is read.
     *          This argument cannot be null.
     *
     * @throws NullPointerException
     *           If one of the following cases is satisfied:
     *           <ul>
     *           <li>{@code in} is null.</li>
     *           <li>{@code out} is null.</li>
     *           </ul>
     */
    public ValuePipe(Supplier<T> in, Consumer<T> out) {
        // Null arguments fail here rather than on the first put, read or run.
        this.in = Objects.requireNonNull(in);
        this.out = Objects.requireNonNull(out);
        this.open = false;
    }

    /**
     * The producer step of the pipe. A call to this method will open the pipe and retrieve a value from the
     * flow. Subsequent calls will fail as long as the content of the pipe is not read. If the call succeeds,
     * the pipe is left open and must be closed explicitly using {@link #read()}.
     *
     * @exception IllegalStateException
     *              If the pipe is already open, meaning a stream or a value is already being consumed.
     * @exception NullPointerException
     *              If the source returns {@code null}, and so, if the pipe is empty.
     *
     * @see #open
     * @see #read()
     */
    public final void put() {
        // The pipe holds a single buffered value, so a second put before read is refused rather
        // than overwriting data that has not been consumed.
        if (open) {
            throw new IllegalStateException("Attempting to put data in an open pipe!");
        }

        // Adds the collected data to the buffer.
        buffer = get();

        // Open is only set after this check, so a null from the supplier leaves the pipe closed
        // with an empty buffer, and put may be called again.
        if (buffer == null) {
            // May not store anything in the buffer !
            throw new NullPointerException("Null pointers cannot be stored in a pipe.");
        }

        // The pipe is now open to read data.
        open = true;
    }

    /**
     * Consumer step of the data pipe. A call to this method will close the pipe and the content currently
     * stored within the pipe will be transmitted to {@link #accept(Object)}. Whether {@link #accept(Object)}
     * returns normally or throws an exception, the pipe is then closed and flushed, and new content can be
     * stored again using {@link #put()}.
     *
     * @exception IllegalStateException
     *              If the pipe is not open.
     * @exception RuntimeException
     *              If the consumer throws an execution while reading the data.
     *
     * @see #open
     */
    public final void read() {
        // Reading twice without a put in between fails here, so the consumer never receives a
        // stale or null buffer.
        if (!open) {
            throw new IllegalStateException("Reading a closed pipe!");
        }

        // The finally block closes and empties the pipe even if the consumer throws, so a failed
        // read never blocks the next put. The consumer's exception still propagates to the caller.
        try {
            // The pipe is now open, consume the stream.
            accept(buffer);
        } finally {
            // Always close properly and remove all nested content to clean memory.
            open = false;
            buffer = null;
        }
    }

    /**
     * Goes straight to the wrapped supplier and ignores the open flag and the buffer.
     */
    @Override
    public T get() {
        return in.get();
    }

    /**
     * Goes straight to the wrapped consumer, so calling it directly neither closes nor flushes the
     * pipe.
     */
    @Override
    public void accept(T t) {
        out.accept(t);
    }

    @Override
    public void run() {
        // Bypasses the buffer and the open flag entirely. A null from the supplier reaches the
        // consumer, and this may run while a put is still pending.
        accept(get());
    }
}

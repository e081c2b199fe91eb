/*
 * Wraps Runnable, Supplier and Callable tasks so that a list of ValuePipe objects is prepared on
 * the wrapping thread and used again on the thread that later runs the task. Each wrap call runs
 * buildPipes at once. That gets a fresh pipe from every registered supplier and calls put on it on
 * the caller's thread. The wrapped task, when it runs, calls read on each pipe in its input list
 * in order, then runs the original task. The supplier list is shared by every wrap made through
 * one instance.
 */
package com.sg.lorsavan.lang.concurrent;

import com.sg.lorsavan.lang.function.ExceptionalFunction;
import com.sg.lorsavan.lang.function.ValuePipe;
import com.sg.lorsavan.lang.function.adapter.CallableFunctionAdapter;
import com.sg.lorsavan.lang.function.adapter.RunnableConsumerAdapter;
import com.sg.lorsavan.lang.function.adapter.SupplierFunctionAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Supplier;
import java.util.stream.Collectors;

/**
 *
 * 使用一致化继承后端实现JDK的Executors功能。
 */
public class ConsistentInheritanceExecutorsBackend extends ExecutorsBackendBase
{
    /**
     * Pipes are built in insertion order. A supplier added after a wrap call has no effect on
     * tasks already wrapped, because their pipes were built during that call.
     */
    private final List<Supplier<ValuePipe>> pipeSuppliers = new ArrayList<>();

    /**
     * 添加ValuePipe的提供者。
     * @param pipeSupplier ValuePipe的提供者。
     */
    public final void addPipe(Supplier<ValuePipe> pipeSupplier) {
        // Duplicates are kept, so adding the same supplier twice yields two pipes per wrapped
        // task.
        pipeSuppliers.add(pipeSupplier);
    }

    /**
     * {@inheritDoc}
     *
     * @param runnable {@inheritDoc}
     * @return {@inheritDoc}
     */
    @Override
    public Runnable wrap(Runnable runnable) {
        // buildPipes runs here, at wrap time, not when the runnable later executes. Every pipe in
        // the input is read before the original runnable runs.
        return new RunnableConsumerAdapter<>(buildPipes(), input -> {
            input.forEach(ValuePipe::read);
            runnable.run();
        });
    }

    /**
     * {@inheritDoc}
     *
     * @param supplier {@inheritDoc}
     * @return {@inheritDoc}
     */
    @Override
    public <V> Supplier<V> wrap(Supplier<V> supplier) {
        return new SupplierFunctionAdapter<>(buildPipes(), input -> {
            input.forEach(ValuePipe::read);
            return supplier.get();
        });
    }

    /**
     * {@inheritDoc}
     *
     * @param callable {@inheritDoc}
     * @return {@inheritDoc}
     */
    @Override
    public <V> Callable<V> wrap(Callable<V> callable) {
        // The cast fixes the lambda's target type as ExceptionalFunction, so this overload of the
        // adapter is chosen for a body that calls callable.call().
        return new CallableFunctionAdapter<>(buildPipes(), (ExceptionalFunction<List<ValuePipe>, V>) input -> {
            input.forEach(ValuePipe::read);
            return callable.call();
        });
    }

    /**
     * 从各提供者创建ValuePipe，并在当前线程中写入其值。
     */
    protected final List<ValuePipe> buildPipes() {
        // peek calls put on each new pipe as the stream is collected, so puts happen on the
        // calling thread in supplier order. With no suppliers the list is empty, and wrapped tasks
        // just run the original.
        return pipeSuppliers.stream().map(Supplier::get).peek(ValuePipe::put).collect(Collectors.toList());
    }
}

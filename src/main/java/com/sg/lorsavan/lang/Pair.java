package com.sg.lorsavan.lang;

/**
 * The abstract class of pairs of two objects of the same type.
 *
 * @param <T>
 *          The type of the two objects of the pair.
 */
public abstract class Pair<T> {

    /** The left object of the pair. */
    protected final T left;

    /** The right object of the pair. */
    protected final T right;

    protected Pair(T left, T right) {
        this.left = left;
        this.right = right;
    }

    /**
     * Accesses the left object of the pair.
     *
     * @return The left object.
     */
    public T getLeft() {
        return left;
    }

    /**
     * Accesses the right object of the pair.
     *
     * @return The right object.
     */
    public T getRight() {
        return right;
    }
}

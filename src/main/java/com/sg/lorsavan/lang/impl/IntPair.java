package com.sg.lorsavan.lang.impl;

import com.sg.lorsavan.lang.Pair;

/**
 * A pair of integers.
 *
 */
public class IntPair extends Pair<Integer> {

    /**
     * Wraps two integers in a single long. The two integers are cast into a 32 bits value and the first
     * integer provided is always stored in the first 32 bits of the resulting long while the second integer
     * is stored in the last 32 bits.
     *
     * @param x
     *          The first integer to cast in the long.
     * @param y
     *          The second integer to cast in the long.
     *
     * @return A long value which stores the two given integers.
     */
    public static long wrap(int x, int y) {
        // The mask stops y's sign extension from overwriting x. For example, wrap(1, -1) is
        // 0x00000001FFFFFFFF; without the mask, y = -1 would set all upper bits.
        return (((long) x) << 32) | (y & 0xffffffffL);
    }

    public static long wrap(Pair<Integer> pair) {
        // Both sides are unboxed, so a null element throws NullPointerException.
        return wrap(pair.getLeft(), pair.getRight());
    }

    /**
     * Unwraps the two integers from a single long. The two integers contained in the given long are mapped to
     * their correct value and the two values are added to an {@code IntPair} instance. The first integer added
     * is taken from the first 32 bits while the second one is taken from the last 32 bits.
     *
     * @param wrapped
     *          The long that wraps the two integers to unwrap them from.
     *
     * @return A pair of the two integers that were wrapped within the given resulting long value.
     */
    public static IntPair unwrap(long wrapped) {
        // The casts keep exactly 32 bits, so signs survive. For example,
        // unwrap(0x00000001FFFFFFFF) gives (1, -1).
        int left = (int) (wrapped >> 32);
        int right = (int) (wrapped);
        return new IntPair(left, right);
    }

    /**
     * Creates a new pair of integers with default values.
     */
    public IntPair() {
        this(0, 0);
    }

    public IntPair(int left, int right) {
        super(left, right);
    }

    public long wrap() {
        return wrap(this);
    }

    /**
     * Computes the sum of the two elements in the pair.
     *
     * @return {@code this.left + this.right}
     *
     * @see #left
     * @see #right
     */
    public int sum() {
        // Overflow wraps silently; for example, Integer.MAX_VALUE + 1 gives Integer.MIN_VALUE. The
        // same holds for diff and mul.
        return left + right;
    }

    /**
     * Computes the difference between the two elements in the pair.
     *
     * @return {@code this.left - this.right}
     *
     * @see #left
     * @see #right
     */
    public int diff() {
        return left - right;
    }

    /**
     * Computes the product between the two elements in the pair.
     *
     * @return {@code this.left * this.right}
     *
     * @see #left
     * @see #right
     */
    public int mul() {
        return left * right;
    }

    /**
     * Computes the quotient between the two elements in the pair. To prevent division by zero, the quotient
     * is declared zero when dividing by zero.
     *
     * @return {@code (double)this.left / this.right} or {@code 0} if the right term of the pair is zero.
     *
     * @see #left
     * @see #right
     */
    public double quot() {
        // For example, (1, 2) gives 0.5 and (5, 0) gives 0.0.
        return right == 0 ? 0.0 : (double) left / right;
    }
}

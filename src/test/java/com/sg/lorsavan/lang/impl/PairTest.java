/*
 * Tests the arithmetic of IntPair, its packing into one long and back, and GenericPair's
 * accessors.
 */
package com.sg.lorsavan.lang.impl;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class PairTest {

    @Test
    void intPairsComputeAndWrapIntoALong() {
        IntPair pair = new IntPair(7, -2);

        assertEquals(5, pair.sum());
        assertEquals(9, pair.diff());
        assertEquals(-14, pair.mul());
        // 7 divided by -2 gives -3.5 as a double, and a division by zero answers 0.0.
        assertEquals(-3.5, pair.quot());
        assertEquals(0.0, new IntPair(7, 0).quot());
        IntPair back = IntPair.unwrap(pair.wrap());
        assertEquals(7, back.getLeft());
        assertEquals(-2, back.getRight());
        // The left value sits in the high 32 bits and the right in the low 32: 1 and 2 give
        // 0x0000000100000002, and unwrap restores a negative right value such as -2.
        assertEquals(0x0000000100000002L, IntPair.wrap(1, 2));
        assertEquals("b", new GenericPair<>("a", "b").getRight());
    }
}

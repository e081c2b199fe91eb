/*
 * Tests that IntegerSequence enumerates the integers within its bounds, by iteration, by
 * zero-based position and as a stream.
 */
package com.sg.lorsavan.lang.impl;

import com.sg.lorsavan.lang.Bound;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

class IntegerSequenceTest {

    @Test
    void sequenceIteratesTheIntegersOfItsRange() {
        // The lower bound 2 is excluded and the upper bound 6 included, giving 3 to 6: four
        // values, with at(2) equal to 5 and at(4) past the end.
        IntegerSequence sequence = new IntegerSequence(Bound.lowerExclusive(2), Bound.upperInclusive(6));
        List<Integer> values = new ArrayList<>();
        sequence.forEach(values::add);

        assertEquals(List.of(3, 4, 5, 6), values);
        assertEquals(5, sequence.at(2));
        assertEquals(4, sequence.length());
        assertEquals("3,4,5,6", sequence.stream().map(String::valueOf).collect(Collectors.joining(",")));
        assertThrows(IndexOutOfBoundsException.class, () -> sequence.at(4));
        // Two equal int bounds give an empty sequence.
        assertEquals(0, new IntegerSequence(7, 7).stream().count());
    }
}

/*
 * Tests BinaryIntegerMapping. It is filled from a counted stream of byte-array keys paired with
 * integers. find answers the integer for a key, or loads a missing key once through a supplier and
 * then keeps it, and clear empties the mapping. A later fill replaces all earlier entries, and
 * malformed streams are refused.
 */
package com.sg.lorsavan.lang.impl;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

class BinaryIntegerMappingTest {

    /**
     * A 16-byte key with every byte set to value cast to byte, matching the 16-byte key length
     * given to the constructors.
     */
    private static byte[] key(int value) {
        byte[] key = new byte[16];
        Arrays.fill(key, (byte) value);
        return key;
    }

    @Test
    void mappingIsFilledFromASortedStreamAndFound() {
        // byte arrays have no natural ordering, so the TreeMap needs the mapping's comparator.
        TreeMap<byte[], Integer> sorted = new TreeMap<>(BinaryIntegerMapping.COMPARATOR);
        sorted.put(key(3), 300);
        sorted.put(key(200), -1);
        sorted.put(key(1), 100);
        BinaryIntegerMapping mapping = new BinaryIntegerMapping(16, 1);
        mapping.fill(sorted.size(), sorted.entrySet().iterator());

        assertEquals(300, mapping.find(key(3)));
        assertEquals(-1, mapping.find(key(200)));
        assertEquals(100, mapping.find(key(1)));
        // Without a supplier, a missing key answers null and nothing is stored.
        assertNull(mapping.find(key(2)));
        // A missing key is loaded once, then found; the array grows past its first size.
        assertEquals(200, mapping.find(key(2), () -> 200));
        assertEquals(400, mapping.find(key(4), () -> 400));
        assertEquals(200, mapping.find(key(2), () -> 0));
        assertEquals(100, mapping.find(key(1)));
        // A supplier that answers null stores nothing, and find answers null.
        assertNull(mapping.find(key(5), () -> null));

        mapping.clear();
        assertNull(mapping.find(key(3)));
    }

    @Test
    void keysOfAnyLengthAreFoundAndAFillReplacesTheEntries() {
        BinaryIntegerMapping mapping = new BinaryIntegerMapping(4, 1);
        mapping.fill(2, List.of(Map.entry(new byte[] {0, 0, 0, 2}, 20), Map.entry(new byte[] {0, 0, 0, 1}, 10))
                .iterator());
        assertEquals(10, mapping.find(new byte[] {0, 0, 0, 1}));

        // The second fill replaces the first, so key 1 from the earlier fill is no longer found.
        mapping.fill(1, List.of(Map.entry(new byte[] {0, 0, 0, 3}, 30)).iterator());
        assertEquals(30, mapping.find(new byte[] {0, 0, 0, 3}));
        assertNull(mapping.find(new byte[] {0, 0, 0, 1}));
    }

    @Test
    void badStreamsAreRefused() {
        // A 4-byte key in a mapping built for 16-byte keys is refused.
        assertThrows(IllegalArgumentException.class, () -> new BinaryIntegerMapping(16, 1)
                .fill(1, List.of(Map.entry(new byte[4], 1)).iterator()));
        BinaryIntegerMapping mapping = new BinaryIntegerMapping(16, 1);
        // The count says 2 but the stream holds 1 entry; the fill fails, and the one entry it read
        // is not found afterwards.
        assertThrows(IllegalStateException.class, () -> mapping.fill(2, List.of(Map.entry(key(1), 1)).iterator()));
        assertNull(mapping.find(key(1)));
        // Built with 0 as its second argument, the mapping refuses to load a missing key through a
        // supplier.
        assertThrows(IllegalStateException.class, () -> new BinaryIntegerMapping(16, 0).find(key(1), () -> 1));
    }
}

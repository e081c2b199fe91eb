/*
 * Checks that SafeAccess falls back to a default on out-of-range indexes and null arrays, null
 * values, and suppliers that throw. It also checks blankness across types and number narrowing.
 */
package com.sg.lorsavan.lang.utils;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class SafeAccessTest {

    @Test
    void accessFallsBackToItsDefault() {
        String[] values = {"a"};
        String missing = null;

        assertEquals("a", SafeAccess.get(values, 0, "d"));
        // An index past the end returns the default instead of throwing.
        assertEquals("d", SafeAccess.get(values, 1, "d"));
        assertNull(SafeAccess.get(null, 0));
        assertEquals("d", SafeAccess.nc(missing, "d"));
        // The supplier throws NullPointerException, and the default is expected in its place.
        assertEquals("d", SafeAccess.nc(() -> missing.trim(), "d"));
        assertTrue(SafeAccess.isBlankString(" "));
        assertTrue(SafeAccess.isBlankString(null));
        // A non-text value such as 0 is never blank, while an empty StringBuilder is.
        assertFalse(SafeAccess.isBlankString(0));
        assertTrue(SafeAccess.isBlankString(new StringBuilder()));
        // 2.7 becomes 2, so the conversion truncates rather than rounds.
        assertEquals(2, SafeAccess.asInt(2.7));
        assertNull(SafeAccess.asLong(null));
    }
}

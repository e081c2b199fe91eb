/*
 * Tests StringUtils parsing and formatting of separated integers and lists, package prefix
 * matching, readable byte sizes, blankness, capitalising, and lenient boolean parsing.
 */
package com.sg.lorsavan.lang.utils;

import java.util.Set;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class StringUtilsTest {

    @Test
    void stringHelpersParseAndFormat() {
        // Spaces are trimmed and empty items are skipped. A null input gives an empty array rather
        // than null.
        assertArrayEquals(new int[] {1, 2, 3}, StringUtils.parseIntArray(" 1, 2,,3 ", ','));
        assertEquals(0, StringUtils.parseIntArray(null, ',').length);
        // With true, the second "a" is dropped and first-seen order is kept. With false, every
        // non-empty item stays.
        assertEquals("a,b", StringUtils.normalizeSeparatedList("a , b,,a", ",", true));
        assertEquals("a,b,a", StringUtils.normalizeSeparatedList("a , b,,a", ",", false));
        assertTrue(StringUtils.matchPackages("com.sg.lorsavan.Bound", Set.of("com.sg")));
        assertFalse(StringUtils.matchPackages("org.sg.Bound", Set.of("com.sg")));
        assertEquals("512 B", StringUtils.formatSize(512));
        // 1536 is 1.5 × 1024, so units step by powers of 1024 and show one decimal place.
        assertEquals("1.5 KB", StringUtils.formatSize(1536));
        assertEquals("1.0 GB", StringUtils.formatSize(1L << 30));
        assertTrue(StringUtils.isBlank(" "));
        assertEquals("Abc", StringUtils.capitalize("abc"));
    }

    @Test
    void relaxedBooleansLeanToTheirDefault() {
        assertTrue(StringUtils.parseBoolean(" Yes", false));
        // Words that are not recognised fall back to the default. "Yes", whatever its case or
        // padding, and "KO" both override it.
        assertFalse(StringUtils.parseBoolean("maybe", false));
        assertFalse(StringUtils.parseBoolean("KO", true));
        assertTrue(StringUtils.parseBoolean("maybe", true));
        assertTrue(StringUtils.parseBoolean(null, true));
    }
}

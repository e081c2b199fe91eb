/*
 * Tests strict string conversion of enums, numbers, booleans and character sequences. They also
 * cover number conversion from padded, blank, percent and exponent strings, conversion failures,
 * and equivalence of values across types.
 */
package com.sg.lorsavan.lang.utils;

import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ConversionUtilsTest {

    @Test
    void valuesConvertToStrictStringsAndNumbers() {
        assertEquals("SECONDS", ConversionUtils.convertToStringStrict(TimeUnit.SECONDS));
        assertEquals("2.5", ConversionUtils.convertToStringStrict(2.5));
        assertEquals("true", ConversionUtils.convertToStringStrict(true));
        assertEquals("x", ConversionUtils.convertToStringStrict(new StringBuilder("x")));
        // A null input stays null rather than becoming the text "null".
        assertNull(ConversionUtils.convertToStringStrict(null));
        assertEquals(42, ConversionUtils.convertToNumber(" 42 ", Integer.class));
        // A Long narrows to Integer when its value fits.
        assertEquals(7, ConversionUtils.convertToNumber(7L, Integer.class));
        assertEquals(2.5f, ConversionUtils.convertToNumber(2.5, Float.class));
        // A blank string converts to null instead of failing.
        assertNull(ConversionUtils.convertToNumber(" ", Integer.class));
    }

    @Test
    void percentAndExponentStringsGoThroughDecimals() {
        // The percent sign is dropped without dividing by 100, so "12.5%" gives 12.5.
        assertEquals(12.5, ConversionUtils.convertToNumber("12.5%", Double.class));
        // The exponent is applied before narrowing: 1.5e3 is 1500, and that whole value fits in a
        // Long.
        assertEquals(1500L, ConversionUtils.convertToNumber("1.5e3", Long.class));
        assertEquals((short) 3, ConversionUtils.convertTypecastedNumber(3.0, Short.class));
    }

    @Test
    void failedConversionsAreRefused() {
        assertThrows(IllegalArgumentException.class, () -> ConversionUtils.convertToNumber("abc", Integer.class));
        // A malformed exponent counts as a parse failure, just like plain text.
        assertThrows(IllegalArgumentException.class, () -> ConversionUtils.convertToNumber("1.5ex", Integer.class));
        assertThrows(IllegalArgumentException.class, () -> ConversionUtils.convertToNumber(new Object(), Long.class));
        // A fractional value headed for an Integer raises ArithmeticException, which sets it apart
        // from parse failures.
        assertThrows(ArithmeticException.class, () -> ConversionUtils.convertToNumber(2.5, Integer.class));
    }

    @Test
    void valuesAreEquivalentAcrossTypes() {
        assertTrue(ConversionUtils.areConversionEquivalent(1, 1.0));
        assertTrue(ConversionUtils.areConversionEquivalent(1, "1"));
        assertTrue(ConversionUtils.areConversionEquivalent("5", 5L));
        // Blank text and null are equivalent, which matches blank strings converting to null.
        assertTrue(ConversionUtils.areConversionEquivalent(" ", null));
        assertTrue(ConversionUtils.areConversionEquivalent(null, null));
        assertFalse(ConversionUtils.areConversionEquivalent(1, "one"));
        assertTrue(ConversionUtils.areConversionEquivalent("true", Boolean.TRUE));
        // A non-null value is never equivalent to null.
        assertFalse(ConversionUtils.areConversionEquivalent(2, null));
    }
}

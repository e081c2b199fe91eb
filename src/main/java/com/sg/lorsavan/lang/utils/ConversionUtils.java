package com.sg.lorsavan.lang.utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Objects;

import org.apache.commons.lang3.reflect.MethodUtils;

/**
 * Conversion functions used by {@link #areConversionEquivalent(Object, Object) areConversionEquivalent(Object, Object)}
 * function.
 * @see #areConversionEquivalent(Object, Object) areConversionEquivalent(Object, Object)
 */
public final class ConversionUtils {
    
    private ConversionUtils() {
        
    }
    
    /**
     * Converts a value to a string with a strict rule:
     * <ul>
     *  <li> keep {@code String} untouched
     *  <li> returns {@link Enum#name() name()} for enums
     *  <li> returns {@link Number#toString() Number.toString()} for numbers
     *  <li> returns {@code String.valueOf(o)} for other types
     * </ul>
     * If o is {@code null}, return {@code null}.
     * @throws IllegalArgumentException If {@code String.class} has no
     *  {@code valueOf} method for the given type of {@code o}.
     */
    public static String convertToStringStrict(Object o) {
        if (o == null) {
            return null;
        } else if (o instanceof String) {
            return (String) o;
        } else if (o instanceof Number) {
            return o.toString();
        } else if (o instanceof Enum<?>) {
            return ((Enum<?>) o).name();
        } else {
            // Picks the String.valueOf overload that best fits the runtime class; valueOf(Object)
            // accepts any class, so a match exists. Reflection failures become
            // IllegalArgumentException, which areConversionEquivalent turns into false.
            try {                
                Method valueOf = MethodUtils.getMatchingAccessibleMethod(String.class, "valueOf", o.getClass());
                return (String) valueOf.invoke(null, o);
            } catch (IllegalAccessException | InvocationTargetException e) {
                throw new IllegalArgumentException("Impossible to convert " + o + " to strict string!", e);
            }
        }
    }
    
    /**
     * Converts an object to a number of specified type.
     * <p>
     * If o is a {@code String} containing a percent sign or an exponent, it first converts
     * into a {@link BigDecimal}, then into specified type; other strings are converted using
     * the {@code valueOf(String)} method of {@code cast}. If o is <b>NOT AN INSTANCE</b> of {@code cast}
     * and another {@link Number} type,
     * convert its {@link Number#toString() Number.toString()} to {@link BigDecimal};
     * otherwise keep that number instance untouched.
     * 
     * @param <T> Exact type of wanted number to convert to
     * @param cast Number type to convert to
     * @return o converting to number: null, equal to current, or converted
     * @throws IllegalArgumentException If the conversion cannot be done
     */
    public static <T extends Number> T convertToNumber(Object o, Class<T> cast) {
        if (o == null) {
            return null;
        }
        Class<?> cl = o.getClass();
        // An instance of the target type, or of a subtype, is returned as is, with no copy and no
        // range check.
        if (cast.isAssignableFrom(cl)) {
            return (T) o;
            
        } else if (o instanceof String) {
            String s = ((String) o).trim();
            // A blank string means no value rather than a conversion failure.
            if (s.isEmpty()) {
                return null;
            }
            // Percent parsing follows the default locale. The parser yields the fraction, so it is
            // scaled back by 100: "50%" parses to 0.5 and returns 50 in the requested type.
            if (s.contains("%")) {
                try {                    
                    NumberFormat percentFormat = NumberFormat.getPercentInstance();
                    BigDecimal percent = new BigDecimal(percentFormat.parse(s).toString());
                    return convertTypecastedNumber(percent.multiply(new BigDecimal(100)), cast);
                } catch (ParseException e) {
                    throw new IllegalArgumentException("Impossible to convert " + o + " to " + cast.getSimpleName(), e);
                }
            
            } else if (s.contains("e") || s.contains("E")) {
                // Only strings with an exponent take the BigDecimal path, so "1e3" becomes 1000
                // for Integer. A fractional result makes the exact integer conversions throw
                // ArithmeticException, which is not wrapped here.
                try {                    
                    BigDecimal scientific = new BigDecimal(s);
                    return convertTypecastedNumber(scientific, cast);
                } catch (NumberFormatException e) {
                    throw new IllegalArgumentException("Could not convert " + s + " to " 
                            + cast.getSimpleName() + " using scientific notation!", e);
                }
            } else {
                // Plain strings use the target type's own valueOf(String), so "1.5" fails for
                // Integer. Its NumberFormatException arrives inside InvocationTargetException and
                // is rethrown as IllegalArgumentException.
                try {
                    Method valueOf = cast.getMethod("valueOf", o.getClass());
                    return (T) valueOf.invoke(null, s);
                } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                    throw new IllegalArgumentException("Impossible to convert " + o + " to " + cast.getSimpleName(), e);
                }
            }
            
        } else if (o instanceof Number) {
            // A number of another type is rebuilt from its decimal text, e.g. Integer 5 to Long
            // gives 5L.
            return convertTypecastedNumber((Number) o, cast);
        } 
        throw new IllegalArgumentException("Impossible to convert " + o + " to number!");
    }
    
    /**
     * Converts a number instance into another type of number. Types Byte, Short, Integer,
     * Long are converting using exact value representation. Float and Double are converting using 
     * rounding procedure. If its type does not fit one of these, returns null.
     * 
     * @param <T> Exact type of wanted number to convert to
     * @param n Number to convert
     * @param cast Type of wanted number to convert to
     * @return Number converted, or {@code null} if cannot determine conversion
     * @throws ArithmeticException For Byte, Short, Integer, and Long conversion if the current
     * instance has any fraction or exceeding digits.
     */
    public static <T extends Number> T convertTypecastedNumber(Number n, Class<T> cast) {
        if (n == null) {
            return null;
        }
        // Going through toString keeps the digits as printed, so Double 0.1 becomes exactly 0.1
        // rather than its binary expansion. A NaN or infinite double throws NumberFormatException
        // here.
        BigDecimal converter = new BigDecimal(n.toString());
        // The exact variants throw ArithmeticException on a fraction or an overflow, so 1.5 to
        // Integer and 300 to Byte both fail. Float and Double round instead. Any other Number
        // type, such as BigDecimal, yields null.
        if (Integer.class.isAssignableFrom(cast)) {
            return (T) new Integer(converter.intValueExact());
            
        } else if (Long.class.isAssignableFrom(cast)) {
            return (T) new Long(converter.longValueExact());
            
        } else if (Float.class.isAssignableFrom(cast)) {
            return (T) new Float(converter.floatValue());
            
        } else if (Double.class.isAssignableFrom(cast)) {
            return (T) new Double(converter.doubleValue());
            
        } else if (Byte.class.isAssignableFrom(cast)) {
            return (T) new Byte(converter.byteValueExact());
            
        } else if (Short.class.isAssignableFrom(cast)) {
            return (T) new Short(converter.shortValueExact());
            
        } else {
            return null;
        }
    }
    
    /**
     * Attempts to compare two object instances using their types if their classes are not
     * the same. The conversion is done from objects to objects; they are not modified by this method.
     * <p>
     * Rules applied when {@code a} and {@code b} are both non-{@code null}, not equal and
     * of different classes:
     * <ul>
     *  <li> If both {@code a} and {@code b} are numbers, try to convert untyped to 
     *  {@link BigDecimal} instances then perform a {@link BigDecimal#compareTo(BigDecimal) BigDecimal.compareTo(BigDecimal)}
     *  : if it returns 0, then it is equal.
     *  <li> Otherwise, converts each instance to the class of the other one using a static
     *  {@code valueOf} method of that class, then compares with {@link Object#equals(Object) equals(Object)}.
     * </ul>
     * @param a First object instance, or {@code null}
     * @param b Second object instance, or {@code null}
     * @return {@code true} if {@code a} and {@code b} are equals, both {@code null},
     *  or equal after conversion, {@code false} otherwise.
     */
    public static boolean compareWithTypecastValue(Object a, Object b) {
        // Also true when both are null.
        if (Objects.equals(a, b)) {
            return true;
        } else if (a == null || b == null) {
            return false;
        } else {
            Class<?> ac = a.getClass();
            Class<?> bc = b.getClass();
            // Equal classes with unequal values are decided here; no conversion is tried between
            // instances of one type.
            if (ac.equals(bc)) {
                return false;
            }
            /*
             * Convert using Number storage
             */
            if (a instanceof Number && b instanceof Number) {
                return compareNumbersWithConversion((Number) a, (Number) b)
                        || compareNumbersWithConversion((Number) b, (Number) a);        
            }
            /*
             * Try each type to convert
             */
            try {
                Method valueOfA = ac.getMethod("valueOf", bc);
                if (Objects.equals(valueOfA.invoke(null, b), a)) {
                    return true;
                }
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                // ignored
            }
            try {
                Method valueOfB = bc.getMethod("valueOf", ac);
                return Objects.equals(valueOfB.invoke(null, a), b);
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                // ignored
            }
            return false;
        }
    }
    
    /**
     * Compares two Numbers perform {@link BigDecimal#compareTo(BigDecimal) BigDecimal.compareTo(BigDecimal)}
     * of the {@link Number#toString() Number.toString()}s of both.
     * All numbers are convert using {@link BigDecimal}
     */
    public static boolean compareNumbersWithConversion(Number a, Number b) {
        // Scale is ignored, so 2 and 2.00 are equal. Both values must print as valid decimals.
        return new BigDecimal(a.toString()).compareTo(new BigDecimal(b.toString())) == 0;
    }
    
    /**
     * Compares two object instances using several conversion and comparisons. 
     * Conversion does not modify instances.
     * <ul>
     *  <li> If {@code a} is a string...
     *      <ul>
     *          <li> If both are blank, return true.
     *          <li> Otherwise convert the other into strict string then perform
     *          a {@link String#equals(Object) String.equals(Object)}.
     *      </ul>
     *  <li> If both are numbers, convert as into {@link BigDecimal} then compare them.
     *  <li> Otherwise performs {@link #compareWithTypecastValue(Object, Object) compareWithTypecastValue(Object, Object)}.
     *      <ul>
     *          <li> Returns {@code true} if both instances are very the same.
     *          <li> Converts from candidate belonged type to the other candidate type
     *          and see if converted candidate is equal to the other candidate.
     *          <li> If none matching condition above, return {@code false}.
     *      </ul>
     * </ul>
     * Returns {@code false} if a conversion fails.
     */
    public static boolean areConversionEquivalent(Object a, Object b) {
        try {            
            // Only a String first argument gets the blank rule, so ("", null) is true but (null,
            // "") is false.
            if (a instanceof String) {
                String bs = convertToStringStrict(b);
                boolean aEmpty = ((String) a).trim().isEmpty();
                boolean bEmpty = bs == null || bs.trim().isEmpty();
                // The final equality does not trim, so " 5" is not equivalent to 5. Also, 5.0
                // prints as "5.0", not "5". Enums compare by name.
                return aEmpty && bEmpty || a.equals(bs);
            
            } else if (a instanceof Number && b instanceof Number) {
                return ConversionUtils.compareNumbersWithConversion((Number) a, (Number) b);
            
            } else {
                return ConversionUtils.compareWithTypecastValue(a, b);
            }
            
        } catch (IllegalArgumentException e) {
            // NumberFormatException is an IllegalArgumentException, so unparsable numbers also end
            // here as false.
            return false;
        }
    }
    
}

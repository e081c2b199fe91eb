package com.sg.lorsavan.lang.utils;

import java.util.function.Supplier;

/**
 * Utility class that perform basic operation but return a default value instead of throwing an exception.
 */
public final class SafeAccess {
    
    private SafeAccess() {
        
    }
    
    /**
     * @return If arr is not null and the given index is within array bounds, arr[] element,
     * otherwise def
     */
    public static <T> T get(T[] arr, int index, T def) {
        if (arr == null) {
            return def;
        }
        try {            
            // Negative and too large indexes throw ArrayIndexOutOfBoundsException, a subclass of
            // the caught type, so both yield def.
            return arr[index];
        } catch (IndexOutOfBoundsException e) {
            return def;
        }
    }
    
    public static <T> T get(T[] arr, int index) {
        return get(arr, index, null);
    }
    
    /**
     * @return obj if it is not null, otherwise def.
     */
    public static <T> T nc(T obj, T def) {
        return obj == null ? def : obj;
    }

    /**
     * Short for "null check". See {@link #nc(Object, Object) nc(Object, Object)}.
     * @return If the supplied value is not null and no NPE was encountered while supplying it,
     * returns that value, otherwise def.
     */
    public static <T> T nc(Supplier<T> objSupplier, T def) {
        // Lets a chain like () -> a.getB().getC() stand in for null checks: an NPE anywhere,
        // including from a null supplier, returns def. An NPE raised for any other reason is
        // hidden the same way.
        try {
            return nc(objSupplier.get(), def);
        } catch (NullPointerException ignored) {
            return def;
        }
    }
    /**
     * Converts and checks if o is a blank {@code String}
     * @see StringUtils#isBlank(CharSequence)  StringUtils.isBlank(CharSequence)
     */
    public static boolean isBlankString(Object o) {
        try {
            // Non-strings are converted first, so 0 is not blank but null is.
            String s = ConversionUtils.convertToStringStrict(o);
            return StringUtils.isBlank(s);
        } catch (Throwable e) {
            return false;
        }
    }
    
    /**
     * Shortest to write replacement for {@link #isBlankString(Object) isBlankString(Object)}
     * @see #isBlankString(Object) isBlankString(Object)
     */
    @Deprecated
    public static boolean emptyString(Object o) {
        return isBlankString(o);
    }
    
    /**
     * If the {@link Number} is null, returns null, otherwise returns {@link Number#intValue() Number.intValue()}
     */
    public static Integer asInt(Number n) {
        // A narrowing conversion: 3.9 becomes 3, and a long outside int range loses its high bits.
        return n == null ? null : n.intValue();
    }
    
    /**
     * If the {@link Number} is null, returns null, otherwise returns {@link Number#longValue() Number.longValue()}
     */
    public static Long asLong(Number n) {
        return n == null ? null : n.longValue();
    }

}

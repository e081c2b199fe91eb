package com.sg.lorsavan.lang.utils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public final class StringUtils extends org.apache.commons.lang3.StringUtils {
    
    private StringUtils() {
        
    }
    
    /**
     * Parse boolean in relaxed mode. If def is true, returns false only for false, no, n, ko or 0;
     * otherwise returns true only for true, yes, y, ok or 1.
     * If value is null, return default specified instead.
     */
    public static boolean parseBoolean(String source, boolean def) {
        if (source == null) {
            return def;
        } else {
            // Unrecognized text falls back to def, so "maybe" returns def.
            source = source.trim().toLowerCase();
            if (def) {
                return !(source.equals("false") || source.equals("no") || source.equals("n")
                        || source.equals("ko") || source.equals("0"));
            } else {
                return source.equals("true") || source.equals("yes") || source.equals("y")
                        || source.equals("ok") || source.equals("1");
            }
        }
    }
    
    /**
     * Parse an integer array based on the separator provided
     */
    public static int[] parseIntArray(String source, char separator) {
        if (source == null) {
            return new int[0];
        }
        // The inherited split treats adjacent separators as one, so "1, 2,,3" gives [1, 2, 3]. A
        // non-numeric token throws NumberFormatException.
        return Arrays.stream(split(source, separator))
                .map(String::trim)
                .filter(s -> !s.isEmpty())
                .mapToInt(Integer::parseInt)
                .toArray();
    }
    
    /**
     * Separates the String values with a specific separator, removing any empty non
     * separators if any; if removeDuplicates is true, remove potential duplicates.
     * If source is null, return null.
     * 
     * @param source String to parse
     * @param separator Non-null separator to use in source String
     * @param removeDuplicates If true, removes all duplicates found in source String
     * @return Patterns separated by this separator
     */
    public static String normalizeSeparatedList(String source, String separator, Boolean removeDuplicates) {
        if (source == null) {
            return null;
        }
        Set<String> duplicates = new HashSet<>();
        // Whitespace is removed around separators but not at the ends. With ",", "a , b,,a"
        // becomes "a,b,a", or "a,b" with duplicates removed, where the first occurrence wins.
        return Arrays.stream(source.split("([\\s]+)?" + Pattern.quote(separator) + "([\\s]+)?"))
                .filter(chunk -> !chunk.isEmpty())
                .filter(chunk -> !(removeDuplicates) || duplicates.add(chunk))
                .collect(Collectors.joining(separator));
    }
    
    /**
     * Static package validator from list of packages.
     * @param classname Package of a class
     * @param packages Set of packages
     * @return true if the class belongs to packages (including sub-packages), false otherwise
     */
    public static boolean matchPackages(String classname, Set<String> packages) {
        if (classname != null && packages != null) {            
            // Tries growing prefixes: for "com.sg.Foo" it checks "com", then "com.sg", then the
            // full name, so an exact class name in the set also matches. A name like "." splits
            // into no chunks and returns false.
            String[] chunks = classname.split("\\.");
            
            if (chunks.length < 1) {
                return false;
            }
            String partial = chunks[0];
            int k = 0;
            while (!packages.contains(partial)) {
                k++;
                if (chunks.length == k) {
                    return false;
                } else {
                    partial = partial + "." + chunks[k];
                }
            }
            return true;
        } else {
            return false;
        }
    }
    
	/**
	 * Converts a size to String by maximizing the Unit prefix for binary type:
	 * 1024 bytes per Unit (e.g. 1 MiB = 1_048_576 bytes; 0.93 GiB = 1 GB = 1_000_000_000 bytes) 
	 * 
	 * @param v Given size in bytes to convert
	 * @return String containing the formatted value of the size
	 */
	public static String formatSize(long v) {
	    // Negative sizes also print in bytes.
	    if (v < 1024) {
	        return v + " B";
	    } else {	        
    	    // z is the index of the highest set bit divided by 10, i.e. the power of 1024. For
    	    // 1536 the highest bit is 10, so z is 1 and the output is "1.5 KB". A positive long
    	    // has at most bit 62, which keeps z within 6 and inside the prefix string.
    	    int z = (63 - Long.numberOfLeadingZeros(v)) / 10;
    	    return String.format("%.1f %sB", (double)v / (1L << (z*10)), " KMGTPE".charAt(z));
	    }
	}

}

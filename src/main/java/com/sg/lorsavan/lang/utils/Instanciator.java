package com.sg.lorsavan.lang.utils;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

/**
 * Utility class that simplify object instanciation.
 */
public final class Instanciator {

    private Instanciator() {
    
    }

    /**
     * Allows to create and initialize a collection in a single line with type check
     * on the inserted values.
     * 
     * @param <T> Exact instance type returned by {@code collectionSupplier}
     * @param <V> Type of elements inserted in the collection
     * @param collectionSupplier Supplier used to create 
     * @param values List of values contained natively in an array
     * @return T instance filled with the values
     */
    @SafeVarargs
    public static <T extends Collection<V>, V> T newCheckedCollection(Supplier<T> collectionSupplier, V ... values) {
        T ret = collectionSupplier.get();
        // A null collection from the supplier is returned as is, unfilled.
        if (ret == null || values.length == 0) {
            return ret;
        }
        // Adds in argument order; how duplicates are handled is up to the supplied collection.
        Collections.addAll(ret, values);
        return ret;
    }

    /**
     * Allows to create and initialize any map in a single line without type check.
     * 
     * @param <T> Exact returned type managed by {@code mapSupplier}
     * @param mapSupplier Supplier used to create the map
     * @param keyValues Values of entries, in the following order: key, value, key, value...
     * @return A T map with entrySet that contains all values given
     * @see #newCheckedMap(Supplier, Object[], Object[]) newCheckedMap(Supplier, Object[], Object[])
     */
    public static <T extends Map> T newUncheckedMap(Supplier<T> mapSupplier, 
            Object ... keyValues) {
        T ret = mapSupplier.get();
        if (keyValues == null || keyValues.length == 0) {
            return ret;
        }
        Object key = null;
        // Even indexes are keys and odd indexes their values. A trailing key without a value is
        // dropped, e.g. ("a", 1, "b") gives {a=1}. A repeated key keeps its last value.
        for (int i = 0; i < keyValues.length; i++) {
            if (i % 2 == 0) {
                key = keyValues[i];
            } else {
                ret.put(key, keyValues[i]);
            }
        }
        return ret;
    }

    /**
     * Allows to create and initialize a {@link LinkedHashMap} in a single line without type check.
     * 
     * @param keyValues Values of entries, in the following order: key, value, key, value...
     * @return A T map with entrySet that contains all values given
     * @see #newUncheckedMap(Supplier, Object[]) newUncheckedMap(Supplier, Object[])
     */
    public static LinkedHashMap newUncheckedLinkedMap(Object ... keyValues) {
        return newUncheckedMap(LinkedHashMap::new, keyValues);
    }

    /**
     * Allows to create and initialize any map in a single line with type check
     * on the inserted data. Missing values are mapped to {@code null}.
     * 
     * @param <T> Exact returned type managed by supplier
     * @param <K> Type of entry keys
     * @param <V> Type of entry values
     * @param mapSupplier Function used to create the map instance 
     * @param keys List of entry keys
     * @param values List of entry values
     * @return A T map with entrySet that contains all values given
     */
    public static <T extends Map<K, V>, K, V> T newCheckedMap(Supplier<T> mapSupplier,
            K[] keys, V[] values) {
        T ret = mapSupplier.get();
        // With no keys, the values are ignored entirely.
        if (keys == null || keys.length == 0) {
            return ret;
        }
        // The keys drive the loop: missing values become null, surplus values are ignored, and a
        // repeated key keeps its last value.
        for (int i = 0; i < keys.length; i++) {
            ret.put(keys[i], SafeAccess.get(values, i));
        }
        return ret;
    }

    /**
     * Allows to create and initialize a {@link LinkedHashMap} in a single line with type check
     * on the inserted data.
     * 
     * @param <K> Type of entry keys
     * @param <V> Type of entry values
     * @param keys List of entry keys
     * @param values List of entry values
     * @return A T map with entrySet that contains all values given
     * @see #newCheckedMap(Supplier, Object[], Object[]) newCheckedMap(Supplier, Object[], Object[])
     */
    public static <K, V> LinkedHashMap<K, V> newCheckedLinkedMap(K[] keys, V[] values) {
        return newCheckedMap(LinkedHashMap::new, keys, values);
    }
    
    /**
     * Allows to create a mixed map with all entries of the collection of maps 
     * provided. Every call to {@link Map#putAll(Map)} calls the object implemented 
     * method; the order of each put depends on the order of the collection iterator.
     * <p>
     * If maps is {@code null} or
     * contains no map, returns an empty map instanciated by the supplier.
     * 
     * @param <T> Returned exact type
     * @param <K> Type of keys
     * @param <V> Type of values
     * @param mapSupplier Supplier used to create the map instance 
     * @param maps Collection of maps to store in a T map
     * @return For any non-null element map, a T map with all their entries
     * @see Map#putAll(Map) Map.putAll(Map)
     */
    public static <T extends Map<K, V>, K, V> T mergeMaps(Supplier<T> mapSupplier, Collection<Map<K, V>> maps) {
        T ret = mapSupplier.get();
        if (maps == null || maps.size() == 0) {
            return ret;
        }
        // Maps are applied in iteration order, so for a key present in several maps the last one
        // wins. Null entries are skipped.
        for (Map<K, V> map : maps) {
            if (map == null) {
                continue;
            }
            ret.putAll(map);
        }
        return ret;
    }
    
    /**
     * See {@link #mergeMaps(Supplier, Collection) mergeMaps(Supplier, Collection<Map<K, V>>)}
     * @see #mergeMaps(Supplier, Collection) mergeMaps(Supplier, Collection<Map<K, V>>)
     */
    @SafeVarargs
    public static <T extends Map<K, V>, K, V> T mergeMaps(Supplier<T> mapSupplier, Map<K, V>... maps) {
        return mergeMaps(mapSupplier, Arrays.asList(maps));
    }
    
}

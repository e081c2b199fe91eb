/*
 * A key-value lookup filled in bulk from a sized entry iterator; the one-argument find passes a
 * null loader.
 */
package com.sg.lorsavan.lang;

import java.util.Iterator;
import java.util.Map;
import java.util.function.Supplier;

public interface Mapping<K, V> {

    void fill(int size, Iterator<? extends Map.Entry<K, V>> iterator);

    V find(K key, Supplier<V> loader);

    default V find(K key) {
        return find(key, null);
    }

    void clear();
}

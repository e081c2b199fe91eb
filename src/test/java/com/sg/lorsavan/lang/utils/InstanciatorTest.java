/*
 * Checks Instanciator's one-call builders for collections and insertion-ordered maps, and its
 * merging of several maps into one.
 */
package com.sg.lorsavan.lang.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class InstanciatorTest {

    @Test
    void collectionsAndMapsAreMadeInOneLine() {
        assertEquals(List.of(1, 2), Instanciator.newCheckedCollection(ArrayList::new, 1, 2));
        // The toString order shows that keys keep their insertion order.
        assertEquals("{a=1, b=2}", Instanciator.newUncheckedLinkedMap("a", 1, "b", 2).toString());
        assertEquals("{a=1, b=null}",
                Instanciator.newCheckedLinkedMap(new String[] {"a", "b"}, new Integer[] {1}).toString());
        assertEquals(Map.of("a", 3, "b", 2),
                Instanciator.mergeMaps(HashMap::new, Map.of("a", 1, "b", 2), null, Map.of("a", 3)));
        // A null list of maps gives an empty map.
        assertEquals(Map.of(), Instanciator.mergeMaps(HashMap::new, (List<Map<String, Integer>>) null));
    }
}

/*
 * Tests the paging factories: each turns an index and a direction into a paging of an offset and a
 * limit. It also tests SimplePage's defaults for null arguments.
 */
package com.sg.lorsavan.lang.impl;

import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class PagingTest {

    private static String span(SimplePaging paging) {
        return paging.getOffset() + "+" + paging.getLimit();
    }

    @Test
    void factoriesPageForwardBackwardAndBothWays() {
        // Forward pages start at the index itself; with direction -2 the page still starts at 20
        // but spans 20.
        assertEquals("20+10", span(new SimpleForwardPagingFactory(10).create(20)));
        assertEquals("20+20", span(new SimpleForwardPagingFactory(10).create(20, -2)));
        // A backward page ends just before the index, 10 to 19; bidirectional pages go forward
        // from 20 with direction 1 and end at 20, from 11, with direction -1.
        assertEquals("10+10", span(new SimpleBackwardPagingFactory(10).create(20, 1)));
        assertEquals("20+10", span(new SimpleBidirectionalPagingFactory(10).create(20, 1)));
        assertEquals("11+10", span(new SimpleBidirectionalPagingFactory(10).create(20, -1)));
        // A page before the start begins at zero.
        assertEquals("0+10", span(new SimpleBackwardPagingFactory(10).create(5, 1)));

        // A null element list and null paging default to an empty list and a paging from 0 to
        // Integer.MAX_VALUE.
        SimplePage<String> page = new SimplePage<>(null, null);
        assertEquals(List.of(), page.getElements());
        assertEquals("[0 ; 2147483647]", page.getPaging().toString());
    }
}

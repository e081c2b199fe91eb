/*
 * Tests the lazy lists. The blocking list loads pages as it is read, and the asynchronous list
 * answers its placeholder until a promise completes. Other tests cover how each recovering
 * strategy handles a page that comes back shorter than asked, the scroll modes, sub-lists and a
 * loader that throws. Most tests build their list over the items helper, which records every
 * paging it is asked for, so a test can assert exactly which pages were loaded and in what order.
 */
package com.sg.lorsavan.lang.collection;

import com.sg.lorsavan.lang.Page;
import com.sg.lorsavan.lang.Paging;
import com.sg.lorsavan.lang.collection.LazyList.RecoveringStrategy;
import com.sg.lorsavan.lang.collection.LazyList.ScrollMode;
import com.sg.lorsavan.lang.impl.SimpleBidirectionalPagingFactory;
import com.sg.lorsavan.lang.impl.SimpleForwardPagingFactory;
import com.sg.lorsavan.lang.impl.SimplePage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

class LazyListTest {

    /** A loader over "item0" to "item{count - 1}", recording each paging it is asked for. */
    private static Function<Paging, Page<String>> items(int count, List<Paging> asked) {
        // The page stops at the smaller of the paging's upper bound value and count, so a paging
        // that reaches past count yields a short page: a paging [20 ; 30[ over 25 items holds
        // item20 to item24, five elements instead of ten.
        return paging -> {
            asked.add(paging);
            return new SimplePage<>(IntStream.range(paging.getOffset(), Math.min(paging.getUpper().getValue(), count))
                    .mapToObj(i -> "item" + i).collect(Collectors.toList()), paging);
        };
    }

    private static BlockingLazyList<String> blocking(int size, int count, RecoveringStrategy strategy) {
        // There are 30 nodes but only 25 items, so the page loaded for index 24 reaches past
        // item24 and comes back short; the strategy under test decides what happens to the nodes
        // it could not fill.
        BlockingLazyList<String> list = new BlockingLazyList<>(size, items(count, new ArrayList<>()), "?");
        list.setPagingFactory(new SimpleForwardPagingFactory(10));
        list.setRecoveringStrategy(strategy);
        return list;
    }

    @Test
    void blockingListLoadsPagesWhileItIsRead() {
        List<Paging> asked = new ArrayList<>();
        BlockingLazyList<String> list = new BlockingLazyList<>(30, items(30, asked), "?");
        list.setPagingFactory(new SimpleBidirectionalPagingFactory(5));

        // getEager answers the placeholder without asking for a page, while get loads one.
        assertEquals("?", list.getEager(20));
        assertEquals("item20", list.get(20));
        // With bidirectional pages of five, reading 20 loaded [20 ; 25[, so 24 needs no new page.
        assertEquals("item24", list.get(24));
        // Reading 15 after 20 pages backward: the page ends at 15 and starts four before it, at
        // 11.
        assertEquals("item15", list.get(15));
        // Only two pagings were asked, which proves index 24 was served from the first page.
        assertEquals("[20 ; 25[, [11 ; 16[", asked.stream().map(Object::toString).collect(Collectors.joining(", ")));
        // Index 10 lies in neither page and keeps its placeholder, while 11 and 12 came from the
        // second page.
        assertEquals(List.of("?", "item11", "item12"), list.snapshot().subList(10, 13));
        assertEquals(30, list.size());
    }

    @Test
    void asynchronousListAnswersThePlaceholderUntilThePageLands() {
        // The loader hands back promises that the test completes itself, so it controls when each
        // page lands; pages supplies their content later, over only 12 items.
        List<CompletableFuture<Page<String>>> promises = new ArrayList<>();
        Function<Paging, Page<String>> pages = items(12, new ArrayList<>());
        List<Paging> asked = new ArrayList<>();
        LazyList<String> list = new LazyList<>(30, paging -> {
            asked.add(paging);
            promises.add(new CompletableFuture<>());
            return promises.get(promises.size() - 1);
        }, "?");
        list.setPagingFactory(new SimpleForwardPagingFactory(10));

        // Index 14 asks for nothing new, so the first pending page already covers it; index 20
        // needs a second page.
        assertEquals("?", list.get(5));
        assertEquals("?", list.get(14));
        assertEquals(1, asked.size());
        assertEquals("?", list.get(20));
        assertEquals(2, asked.size());
        // A node is removed while the first page is still pending, leaving 29 nodes.
        list.remove(25);
        // The first page is completed from only 12 items, so it holds fewer elements than its
        // paging asked.
        promises.get(0).complete(pages.apply(asked.get(0)));

        // The completed page filled index 5, so getEager now finds the element without another
        // load.
        assertEquals("item5", list.getEager(5));
        assertEquals("item11", list.get(11));
        // The page held fewer items than asked: its unloaded nodes are gone.
        assertEquals(List.of("item11", "?"), list.snapshot().subList(11, 13));
        // Of the 30 nodes, one was removed and the short page dropped three it could not fill,
        // which leaves 26.
        assertEquals(26, list.size());
    }

    @Test
    void recoveringStrategiesTrimAShortPage() {
        // Under TRANSIENT the size falls to 25, so even the node set at 27 is gone.
        BlockingLazyList<String> trans = blocking(30, 25, RecoveringStrategy.TRANSIENT);
        trans.set(27, "x");
        assertEquals("item24", trans.get(24));
        assertEquals(25, trans.size());

        // Under TRIM the value set at 27 survives and now follows item24 at index 25.
        BlockingLazyList<String> trim = blocking(30, 25, RecoveringStrategy.TRIM);
        trim.set(27, "x");
        assertEquals("item24", trim.get(24));
        assertEquals(List.of("item24", "x"), trim.snapshot().subList(24, 26));

        BlockingLazyList<String> lock = blocking(30, 25, RecoveringStrategy.LOCK);
        // Under LOCK the list keeps only item24 after the load, so index 1 is already past the
        // end.
        assertEquals("item24", lock.get(24));
        assertEquals(List.of("item24"), lock.snapshot());
        assertThrows(IndexOutOfBoundsException.class, () -> lock.get(1));

        // Under DIRECTIONAL_LOCK the size falls to 25, the earlier nodes stay (y at 3, then a
        // placeholder at 4), and index 0 still loads.
        BlockingLazyList<String> directional = blocking(30, 25, RecoveringStrategy.DIRECTIONAL_LOCK);
        directional.set(3, "y");
        assertEquals("item24", directional.get(24));
        assertEquals(List.of("y", "?"), directional.snapshot().subList(3, 5));
        assertEquals(25, directional.size());
        assertThrows(IndexOutOfBoundsException.class, () -> directional.get(25));
        assertEquals("item0", directional.get(0));
    }

    @Test
    void scrollModesAndPlaceholders() {
        List<Paging> asked = new ArrayList<>();
        // Without a placeholder argument, unloaded nodes answer null. The list starts with 3
        // nodes, and reading 40 grows it to 41.
        BlockingLazyList<String> list = new BlockingLazyList<>(3, items(100, asked));

        assertNull(list.getEager(1));
        assertEquals("item40", list.get(40));
        assertEquals(41, list.size());
        assertNull(list.getEager(39));

        // BOUNDED refuses reads at or past the size instead of growing the list.
        list.setScrollMode(ScrollMode.BOUNDED);
        assertThrows(IndexOutOfBoundsException.class, () -> list.get(41));
        // LOCKED answers the placeholder without asking for a page, as the count of one paging
        // shows, and a negative index still throws.
        list.setScrollMode(ScrollMode.LOCKED);
        assertNull(list.get(2));
        assertEquals(1, asked.size());
        assertThrows(IndexOutOfBoundsException.class, () -> list.get(-1));
    }

    @Test
    void aSubListLoadsItsOwnPagesWithTheListsSettings() {
        BlockingLazyList<String> list = blocking(10, 10, RecoveringStrategy.TRANSIENT);
        // The sub-list spans parent indexes 4 to 7, so sub index 1 is parent 5.
        LazyList<String> sub = list.subList(4, 8);

        assertEquals("item5", sub.get(1));
        // Sub index 3 is parent 7, which the page loaded for index 1 already filled, so getEager
        // finds item7.
        assertEquals("item7", sub.getEager(3));
    }

    @Test
    void aLoaderThatThrowsFailsTheRead() {
        // One null node and a loader that always throws: the read fails with a CompletionException
        // whose cause is the loader's exception.
        LazyList<String> list = new BlockingLazyList<>(Collections.singletonList(null), paging -> {
            throw new IllegalStateException("offline");
        });

        CompletionException failure = assertThrows(CompletionException.class, () -> list.get(0));
        assertEquals("offline", failure.getCause().getMessage());
    }
}

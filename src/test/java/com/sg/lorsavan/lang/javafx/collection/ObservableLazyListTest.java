/*
 * Tests that lazily paged observable lists tell their ListChangeListeners about both loaded pages
 * and edits. One list fetches its pages at once, and the other gets them through
 * CompletableFutures that the test completes by hand. The shared listen helper turns every change
 * into strings, so a single assertEquals checks the whole sequence of notifications in order.
 */
package com.sg.lorsavan.lang.javafx.collection;

import com.sg.lorsavan.lang.Page;
import com.sg.lorsavan.lang.Paging;
import com.sg.lorsavan.lang.impl.SimplePage;
import com.sg.lorsavan.lang.impl.SimplePaging;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class ObservableLazyListTest {

    private static Page<String> page(Paging paging) {
        // Each fake page holds one item named after the requested offset, so "item1" proves that
        // offset 1 was the page asked for.
        return new SimplePage<>(List.of("item" + paging.getOffset()), paging);
    }

    /** Records each change as "added@from:removed", then its first added element as read from the listener. */
    private static List<String> listen(ObservableList<String> list) {
        List<String> heard = new ArrayList<>();
        list.addListener((ListChangeListener<String>) change -> {
            while (change.next()) {
                // An entry such as "[item1]@1:[?]" means item1 was added at index 1 in place of
                // the placeholder "?".
                heard.add(change.getAddedSubList() + "@" + change.getFrom() + ":" + change.getRemoved());
                if (change.wasAdded()) {
                    // Reading back through the list at getFrom checks that the new element is
                    // already visible while the listener runs.
                    heard.add(change.getList().get(change.getFrom()));
                }
            }
        });
        return heard;
    }

    @Test
    void blockingListTellsListenersOfLoadedPagesAndEdits() {
        ObservableList<String> list = new BlockingObservableLazyList<>(3, ObservableLazyListTest::page, "?");
        List<String> heard = listen(list);

        assertEquals("item1", list.get(1));
        list.set(0, "x");
        list.remove(2);
        // get(1) loads the page at offset 1 and replaces "?" there. set(0) replaces a placeholder
        // that was never loaded. remove(2) takes out another unloaded placeholder and adds
        // nothing.
        assertEquals(List.of("[item1]@1:[?]", "item1", "[x]@0:[?]", "x", "[]@2:[?]"), heard);
        assertEquals(List.of("x", "item1"), list);
    }

    @Test
    void asynchronousListTellsListenersWhenThePageCompletes() {
        List<CompletableFuture<Page<String>>> promises = new ArrayList<>();
        ObservableList<String> list = new ObservableLazyList<>(2, paging -> {
            // Each page request gets a fresh, uncompleted future, so the test chooses when a page
            // arrives.
            promises.add(new CompletableFuture<>());
            return promises.get(promises.size() - 1);
        }, "?");
        List<String> heard = listen(list);

        assertEquals("?", list.get(3));
        // Reading index 3 of a size-2 list is expected to return "?" at once and to grow the list
        // by two placeholders from index 2.
        assertEquals(List.of("[?, ?]@2:[]", "?"), heard);
        // Completing the first request with offset 3 and size 1 should replace only the
        // placeholder at index 3 with "item3".
        promises.get(0).complete(page(new SimplePaging(3, 1)));
        assertEquals(List.of("[?, ?]@2:[]", "?", "[item3]@3:[?]", "item3"), heard);
    }
}

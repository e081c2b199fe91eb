/*
 * Builds paging objects from an offset and a limit; when the limit is omitted it is 1.
 */
package com.sg.lorsavan.lang;

@FunctionalInterface
public interface PagingFactory<T extends Paging> {

    T create(int offset, int limit);

    default T create(int offset) {
        return create(offset, 1);
    }
}

/*
 * A page window given by offset and limit, also usable as an integer range.
 */
package com.sg.lorsavan.lang;

public interface Paging extends Range<Integer> {

    public int getOffset();

    public int getLimit();
}

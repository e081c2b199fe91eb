/*
 * A list of elements paired with the paging that describes them.
 */
package com.sg.lorsavan.lang;

import java.util.List;

public interface Page<E> {

    public List<E> getElements();

    public Paging getPaging();
}

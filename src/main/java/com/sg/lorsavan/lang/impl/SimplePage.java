/*
 * Holds one page of results, pairing its element list with the Paging window it covers. The
 * constructor routes both values through the setters, which replace a null list with an empty
 * ArrayList and a null paging with a SimplePaging running from 0 up to Integer.MAX_VALUE.
 */
package com.sg.lorsavan.lang.impl;

import com.sg.lorsavan.lang.Page;
import com.sg.lorsavan.lang.Paging;

import java.util.ArrayList;
import java.util.List;

public class SimplePage<E> implements Page<E> {
    
    private List<E> elements;
    private Paging paging;
    
    public SimplePage(List<E> elements, Paging paging) {
        setElements(elements);
        setPaging(paging);
    }

    @Override
    public List<E> getElements() {
        return elements;
    }
    
    protected void setElements(List<E> elements) {
        this.elements = elements == null ? new ArrayList<>() : elements;
    }
    
    @Override
    public Paging getPaging() {
        return paging;
    }
    
    protected void setPaging(Paging paging) {
        this.paging = paging == null ? new SimplePaging() : paging;
    }

}

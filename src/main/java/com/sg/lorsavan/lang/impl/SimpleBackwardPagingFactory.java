/*
 * Specializes BackwardPagingFactory for SimplePaging: createNew wraps each offset and limit in a
 * SimplePaging, which turns a negative offset into 0 and a non-positive limit into no limit.
 */
package com.sg.lorsavan.lang.impl;

public class SimpleBackwardPagingFactory extends BackwardPagingFactory<SimplePaging> {
    
    public SimpleBackwardPagingFactory(int pageSize) {
        super(pageSize);
    }

    @Override
    protected SimplePaging createNew(int offset, int limit) {
        return new SimplePaging(offset, limit);
    }

}

/*
 * A checked exception that carries a collection of inner throwables alongside the usual message
 * and cause.
 */
package com.sg.lorsavan.lang;

import java.util.ArrayList;
import java.util.Collection;

public class GroupedException extends Exception {

    private Collection<? extends Throwable> innerExceptions;

    public GroupedException(Collection<? extends Throwable> innerExceptions) {
        this(null, innerExceptions);
    }

    public GroupedException(String message, Collection<? extends Throwable> innerExceptions) {
        this(message, null, innerExceptions);
    }

    public GroupedException(String message, Throwable cause, Collection<? extends Throwable> innerExceptions) {
        super(message, cause);
        // A null collection becomes an empty list, so getInnerExceptions never returns null; a
        // non-null collection is kept as given.
        this.innerExceptions = innerExceptions == null ? new ArrayList<>() : innerExceptions;
    }

    public Collection<? extends Throwable> getInnerExceptions() {
        return this.innerExceptions;
    }
}

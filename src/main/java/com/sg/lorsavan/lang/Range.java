/*
 * A range over comparable values, described by its lower and upper Bound.
 */
package com.sg.lorsavan.lang;

public interface Range<C extends Comparable<C>> {

    Bound<C> getLower();

    Bound<C> getUpper();
}

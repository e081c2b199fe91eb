package com.sg.lorsavan.lang.impl;

import com.sg.lorsavan.lang.Pair;

/**
 * This class is a generic version of the {@link Pair} abstract class which represents generic pairs with
 * objects of the same type.
 *
 * @param <T>
 *          The objects the pair is made of. There are two such objects but they have the same type.
 *
 * @see Pair
 */
public class GenericPair<T> extends Pair<T> {

    /**
     * Adds nothing to Pair beyond fixing both sides to the same type.
     */
    public GenericPair(T left, T right) {
        super(left, right);
    }
}

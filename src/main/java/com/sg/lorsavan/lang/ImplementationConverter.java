/*
 * Converts in both directions between local and remote subtypes of a shared base type B.
 */
package com.sg.lorsavan.lang;

public interface ImplementationConverter<B, L extends B, R extends B> {

    R fromLocal(L local);

    L fromRemote(R remote);
}

/*
 * Declares one method, getRealHeight, that returns a height as an int.
 */
package com.torbetro.hushi.util.cz_refactor;

public interface IGetRealHeight {

    public int getRealHeight();
}

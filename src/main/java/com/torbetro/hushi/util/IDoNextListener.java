/*
 * Single-method callback interface; implementers put their follow-up action in doNext.
 */
package com.torbetro.hushi.util;

public interface IDoNextListener {
    void doNext();
}

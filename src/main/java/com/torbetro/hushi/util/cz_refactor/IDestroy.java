/*
 * Declares a single no-argument onDestroy callback for implementing classes.
 */
package com.torbetro.hushi.util.cz_refactor;

public interface IDestroy
{
    void onDestroy();
}

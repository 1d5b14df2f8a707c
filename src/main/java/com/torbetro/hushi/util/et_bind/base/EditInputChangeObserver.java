/*
 * Two callbacks: change receives the text as a String, and empty takes no arguments.
 */
package com.torbetro.hushi.util.et_bind.base;

public interface EditInputChangeObserver {
    void change(String txt);
    void empty();
}

/*
 * Exposes an int type code for an item.
 */
package com.torbetro.hushi.fragment.video;

public interface ITYPE {

    int getType();
}

/*
 * Declares an empty class with no fields or methods.
 */
package com.torbetro.hushi.fragment;

public class LiveUnopenTabFragment {
}

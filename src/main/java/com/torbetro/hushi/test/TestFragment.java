/*
 * Empty class with no fields or methods.
 */
package com.torbetro.hushi.test;

public class TestFragment {
}

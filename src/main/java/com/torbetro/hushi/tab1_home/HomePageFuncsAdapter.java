/*
 * Declares an empty public class with no members.
 */
package com.torbetro.hushi.tab1_home;

public class HomePageFuncsAdapter {
}

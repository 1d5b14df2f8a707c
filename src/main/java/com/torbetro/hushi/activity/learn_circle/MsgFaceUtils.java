/*
 * Declares an empty class with no members, so it does nothing.
 */
package com.torbetro.hushi.activity.learn_circle;

public class MsgFaceUtils {
}

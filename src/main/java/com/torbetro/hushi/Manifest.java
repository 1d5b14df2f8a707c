/*
 * Exposes the app-specific JPush message permission name as a string constant.
 */
package com.torbetro.hushi;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.torbetro.hushi.permission.JPUSH_MESSAGE";
  }
}

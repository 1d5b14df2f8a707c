/*
 * Logging contract with debug, error, info, verbose and warn levels. Each level takes a tag and a
 * message, optionally a throwable, and returns an int.
 */
package com.torbetro.hushi.activity.picture_viewer.gestures;

public interface Logger {

	int d(String tag, String msg);

	int d(String tag, String msg, Throwable tr);

	int e(String tag, String msg);

	int e(String tag, String msg, Throwable tr);

	int i(String tag, String msg);

	int i(String tag, String msg, Throwable tr);

	int v(String tag, String msg);

	int v(String tag, String msg, Throwable tr);

	int w(String tag, String msg);

	int w(String tag, String msg, Throwable tr);
}

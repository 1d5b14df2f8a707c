/*
 * Runs AppSession through JUnit so that the Robolectric runner hosts the app. It then prints each
 * failure's stack trace and exits with 0 on success or 1 on failure.
 */
package com.torbetro.hushi;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** Starts the app for a person: mvn -q test-compile exec:java@app (commands on stdin or -Dapp.commands). */
public class AppRunner {
    public static void main(String[] args) {
        // A value given with -D is kept; the property is turned off only when it is unset.
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false");
        }
        Result result = new JUnitCore().run(AppSession.class);
        for (Failure f : result.getFailures()) {
            System.out.println("FAILED: " + f.getTrace());
        }
        // Robolectric's main thread and the server keep the JVM alive otherwise.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}

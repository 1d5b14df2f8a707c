/*
 * Drives the app from a command loop inside one Robolectric test. Every command acts on the
 * activity held in current. advance then runs the main looper in 200 ms steps, builds any activity
 * the app started, makes it current and prints the screen's view tree. find turns a resource id
 * name into a view of the current activity, and dump walks the visible views and the latest dialog
 * that is still showing.
 */
package com.torbetro.hushi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.torbetro.hushi.activity.SplashActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/**
 * Not a unit test (surefire's default includes skip the name): the app hosted by Robolectric for a person,
 * from its launcher SplashActivity, against the stand-in server. Started by AppRunner. Each screen the app
 * opens is printed. Commands, from stdin or -Dapp.commands="a;b": dump | click ID | type ID TEXT |
 * wait SECONDS | back | quit.
 */
@RunWith(RobolectricTestRunner.class)
public class AppSession {

    /**
     * The screen that commands act on. Each new activity replaces it, and the previous controller
     * gets no further lifecycle calls.
     */
    private ActivityController<? extends Activity> current;

    @BeforeClass
    public static void startServer() {
        // Started once for the class, before run, and its base URL is printed.
        System.out.println("stand-in server at " + StubServer.startShared().baseUrl());
    }

    @Test
    public void run() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        // setup drives the activity through create, start and resume until it is visible.
        show(Robolectric.buildActivity(SplashActivity.class, launch).setup());
        // Gives the first screen six seconds of app time to load and move on before any command.
        advance(6);
        String script = System.getProperty("app.commands");
        // With app.commands set, each ';' becomes a line break so the same loop reads the script.
        // Otherwise commands come from stdin.
        BufferedReader in = new BufferedReader(script != null ? new StringReader(script.replace(';', '\n'))
                : new InputStreamReader(System.in, StandardCharsets.UTF_8));
        System.out.println("commands: dump | click ID | type ID TEXT | wait SECONDS | back | quit");
        String line;
        while ((line = in.readLine()) != null) {
            // Splits into at most three parts, so text for type keeps its spaces: "type name hello
            // world" gives [type, name, hello world]. A blank line gives [""].
            String[] parts = line.trim().split("\\s+", 3);
            try {
                switch (parts[0]) {
                    case "":
                        break;
                    case "quit":
                        return;
                    case "dump":
                        dump(current.get());
                        break;
                    case "click":
                        find(parts[1]).performClick();
                        advance(1);
                        break;
                    case "type":
                        ((EditText) find(parts[1])).setText(parts.length > 2 ? parts[2] : "");
                        advance(0);
                        break;
                    case "wait":
                        advance(Integer.parseInt(parts[1]));
                        break;
                    case "back":
                        current.get().onBackPressed();
                        advance(1);
                        break;
                    default:
                        System.out.println("unknown command: " + line);
                }
            } catch (RuntimeException e) {
                // A missing argument, a bad number, an unknown id or a view that is not an
                // EditText is printed, and the loop goes on.
                System.out.println("error: " + e);
            }
        }
    }

    /** Lets the app's clock run for some seconds, with its requests, and follows the screens it opens. */
    private void advance(int seconds) throws InterruptedException {
        // Runs seconds*5+1 steps of 200 ms: wait 2 runs 11 steps, which is 2.2 s of app time, and
        // 0 still runs one step.
        for (int i = 0; i <= seconds * 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            // Real time passes between steps so work on other threads can progress before the
            // looper runs again.
            Thread.sleep(60);
            // At most one started activity is taken per step.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                try {
                    @SuppressWarnings("unchecked")
                    Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                    show(Robolectric.buildActivity(type, next).setup());
                } catch (ClassNotFoundException e) {
                    System.out.println("the app asked for " + next.getComponent().getClassName() + ", which is not here");
                }
            }
        }
        // Runs whatever is already due before the screen is printed.
        shadowOf(Looper.getMainLooper()).idle();
        if (current != null) {
            dump(current.get());
        }
    }

    private void show(ActivityController<? extends Activity> controller) {
        current = controller;
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== opened " + controller.get().getClass().getSimpleName());
    }

    private View find(String idName) {
        Activity activity = current.get();
        // getIdentifier gives 0 for an unknown name, which is reported the same way as a view
        // missing from the screen.
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        View v = id == 0 ? null : activity.findViewById(id);
        if (v == null) throw new IllegalArgumentException("no view with id " + idName);
        return v;
    }

    static void dump(Activity activity) {
        System.out.println("---- screen of " + activity.getClass().getSimpleName() + " ----");
        dump(activity.getWindow().getDecorView().findViewById(android.R.id.content), "");
        // Only the most recent dialog is printed, and only while it is still showing.
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("---- dialog ----");
            dump(dialog.getWindow().getDecorView(), "");
        }
        System.out.println("----");
    }

    private static void dump(View v, String indent) {
        // An invisible or gone view is skipped together with its whole subtree.
        if (v.getVisibility() != View.VISIBLE) return;
        StringBuilder sb = new StringBuilder(indent).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                sb.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (RuntimeException ignored) {
                // an id without a name
            }
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(" \"").append(((TextView) v).getText()).append('"');
        }
        if (v.isClickable()) sb.append(" (clickable)");
        System.out.println(sb);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), indent + "  ");
            }
        }
    }
}

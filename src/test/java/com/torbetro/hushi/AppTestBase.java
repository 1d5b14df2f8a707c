/*
 * Robolectric base for the app's screen tests: one StubServer per JVM, reset together with the
 * static User before each test, plus helpers that drive the app as a user would. startToMain and
 * logIn build the usual starting state. post and enc let a test talk to the server directly.
 * waitFor, settle and next advance the main looper and hand over activities the app started, so
 * tests must call them in the order the app opens screens. pay runs the payment screen and hands
 * its result back, and find, withText, shownText and shownTexts walk view trees to locate views.
 */
package com.torbetro.hushi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.torbetro.hushi.activity.MainActivity;
import com.torbetro.hushi.activity.SplashActivity;
import com.torbetro.hushi.bean.User;
import com.torbetro.hushi.config.HttpConfig;
import com.torbetro.hushi.util.SPUtil;
import com.torbetro.hushi.wxapi.WXPayEntryActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import stubserver.StubServer;

/**
 * Base of the app's tests: the stand-in server runs once per JVM (its address reaches the app through the
 * hushi.server property before any app class reads HttpConfig) and is reset to its data file before each test.
 * Requests run on real threads and answer on the main looper, so steps wait with {@link #waitFor}.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Shared by every subclass and assigned only in startServer, so a test must not stop it or
     * rely on data another test left in it.
     */
    protected static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = StubServer.startShared();
    }

    @Before
    public void resetServer() {
        // Restoring the data file keeps password changes and registrations made by one test from
        // reaching the next one.
        server.reset();
        // User holds the logged-in user statically, so a login kept by an earlier test in the same
        // JVM would otherwise carry over.
        User.setUser(null);
    }

    /** A later start (no guide): the launcher, its countdown, then the main screen once the home data is shown. */
    protected static MainActivity startToMain() {
        Context app = RuntimeEnvironment.getApplication();
        // With the flag false, the splash takes the later-start path the helper's doc describes.
        SPUtil.saveBoolean(app, "isFirstLaunched", false);
        Intent launch = new Intent(Intent.ACTION_MAIN).setClass(app, SplashActivity.class);
        Robolectric.buildActivity(SplashActivity.class, launch).setup();
        // Lets the splash screen's own work and any requests finish before its countdown is
        // advanced.
        settle();
        // Moves looper time six seconds ahead so the countdown's delayed start of MainActivity
        // runs; a countdown longer than that would leave next with no intent and fail.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        MainActivity main = next(MainActivity.class);
        TextView examDays = main.findViewById(R.id.tv_exam_remain_days);
        // The label only gets this prefix once the home request has answered and been bound, so
        // its text marks the page as ready.
        waitFor("the home page data", () -> examDays.getText().toString().startsWith("距离考试: "));
        return main;
    }

    /**
     * Keeps a login for a stored user as LoginHandler_Module keeps one after LOGIN answers: the user JSON under
     * "userdata", "isLogin", and User. For jobs whose test does not start at the login screen.
     */
    protected static User logIn(String phone, String password) {
        // Both values go through enc, so a password holding '&', '=' or spaces cannot split or
        // corrupt the form.
        String reply = post(HttpConfig.LOGIN, "username=" + enc(phone) + "&password=" + enc(password));
        // "data" is kept as the raw JSON string for "userdata"; it is parsed as an array whose
        // first element is the user, so a reply with an empty array fails here.
        String data = JSON.parseObject(reply).getString("data");
        Context app = RuntimeEnvironment.getApplication();
        SPUtil.saveBoolean(app, "isLogin", true);
        SPUtil.saveString(app, "userdata", data);
        User.setUser(JSON.parseArray(data, User.class).get(0));
        return User.getInstance();
    }

    /** A request to the stand-in server made by the test itself (to set up or check state). */
    protected static String post(String url, String form) {
        try {
            // Any failure, including an HTTP error status (HttpURLConnection throws from
            // getInputStream for those), becomes an AssertionError naming the URL.
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            // Sending a body turns the request into a POST.
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                // The loop stops when read returns -1 at the end of the stream; the buffer is
                // never empty, so read cannot return 0 before then.
                for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
                // The reply is decoded as UTF-8 whatever charset the server declares.
                return body.toString("UTF-8");
            }
        } catch (Exception e) {
            throw new AssertionError("request failed: " + url, e);
        }
    }

    /**
     * Form-encodes one value; for example "a b&c" becomes "a+b%26c". UTF-8 is always supported, so
     * the catch only satisfies the checked exception.
     */
    protected static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    protected static void waitFor(String what, BooleanSupplier condition) {
        // The deadline uses wall-clock time, not looper time, because the requests being waited
        // for run on real threads.
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            // Posted callbacks run before each check, so a reply delivered to the looper is seen
            // on the next pass; the 20 ms sleep lets request threads make progress.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            sleep(20);
        }
        // fail throws, so the method only returns normally after the condition has held.
        fail("timed out waiting for " + what);
    }

    /** Lets posted work and requests in flight finish. */
    protected static void settle() {
        // About 300 ms of real time in 15 rounds, idling between sleeps; anything slower is not
        // waited for and needs waitFor instead.
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(20);
        }
        // A final idle runs whatever was posted during the last sleep.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts, as the app asked, the next activity the app started, which must be of the given class. */
    protected static <T extends Activity> T next(Class<T> type) {
        // getNextStartedActivity removes the intent from the application's queue, so each started
        // activity is handed out once, in the order it was started.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity was started", intent);
        // Comparing class names needs an explicit component on the intent; an implicit intent
        // fails here with a NullPointerException.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Built from the app's own intent so its extras reach the screen; setup runs it through
        // create, start, resume and visible.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /**
     * The payment screen's intent, once the latest screen started for a result is the payment screen itself
     * (the screen that started it may have been started for a result too).
     */
    protected static Intent paymentScreen(Activity payer) {
        waitFor("the payment screen", () -> {
            // Peeking leaves the entry queued, so polling does not consume it and pay can still
            // take it.
            ShadowActivity.IntentForResult latest = shadowOf(payer).peekNextStartedActivityForResult();
            return latest != null && WXPayEntryActivity.class.getName().equals(latest.intent.getComponent().getClassName());
        });
        // The condition has just held, so this peek returns the entry that was checked.
        return shadowOf(payer).peekNextStartedActivityForResult().intent;
    }

    /** The payment screen started for a result runs and hands its answer back. */
    protected static void pay(Activity payer) {
        paymentScreen(payer);
        // Taking the entry off the queue means a later paymentScreen call waits for a new payment
        // instead of matching this one.
        Intent payment = shadowOf(payer).getNextStartedActivityForResult().intent;
        // The payment screen sets its result while it is set up, and those values are read back
        // right after.
        WXPayEntryActivity screen = Robolectric.buildActivity(WXPayEntryActivity.class, payment).setup().get();
        // receiveResult calls the payer's onActivityResult with the request code it used when it
        // started this intent.
        shadowOf(payer).receiveResult(payment, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        settle();
    }

    /** The first view of the type under the view (the view itself included), or null. */
    protected static <T extends View> T find(View view, Class<T> type) {
        // Depth-first and parent-first: a matching view wins over its children, and earlier
        // children over later ones.
        if (type.isInstance(view)) return type.cast(view);
        // The instanceof check is part of the loop condition, so a leaf view never enters the
        // loop.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /** The text view under the view, shown or not, whose text is exactly the given one, or null. */
    protected static TextView withText(View view, String text) {
        // contentEquals compares the characters exactly, so styling spans are ignored but case and
        // whitespace must match.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** The shown text view under the view whose text is exactly the given one, or null. */
    protected static TextView shownText(View view, String text) {
        // A hidden view (INVISIBLE or GONE) hides its whole subtree, so the search stops there;
        // ancestors above the starting view are not checked.
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = shownText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** The texts of the shown text views under the view, in order, each followed by the separator. */
    protected static String shownTexts(View view, String separator) {
        if (view.getVisibility() != View.VISIBLE) return "";
        StringBuilder out = new StringBuilder();
        // Buttons and edit texts are TextViews and count too; for example a shown group with "A",
        // hidden "B" and "C" gives "A|C|" with separator "|".
        if (view instanceof TextView) out.append(((TextView) view).getText()).append(separator);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(shownTexts(((ViewGroup) view).getChildAt(i), separator));
        }
        return out.toString();
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Restores the interrupt flag; after that Thread.sleep throws at once, so waitFor and
            // settle keep idling but no longer pause.
            Thread.currentThread().interrupt();
        }
    }
}

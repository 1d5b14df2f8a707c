/*
 * Helpers that account tests use to drive the app and read back what it shows. A screen is opened
 * with open and filled with type. getCode taps the countdown button and records it, so that
 * stopCountdowns can cancel it after the test. The code is then read from the last message
 * SmsSender holds, and a server answer is parsed for its "result" field. The app's feedback is
 * read either from the latest dialog's title or by walking the view tree for the last snackbar
 * text.
 */
package com.torbetro.hushi.account;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.btsj.dpmodule_yuntx.SmsSender;
import com.torbetro.hushi.AppTestBase;
import com.torbetro.hushi.R;
import com.torbetro.hushi.view.TimerButton;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** What the account tests share: typing, reading the app's tips, the SMS code, the server's result code. */
abstract class AccountTestBase extends AppTestBase {

    /**
     * Every timer button tapped through getCode in one test, read only by stopCountdowns; JUnit
     * makes a new instance for each test, so the list starts empty each time.
     */
    private final List<TimerButton> countdowns = new ArrayList<>();

    /** The user has let the app read SMS (SmsMaster asks for it before it sends a code). */
    @Before
    public void allowReadingSms() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_SMS);
    }

    /** Taps "获取验证码" and lets the code go out. */
    void getCode(Activity screen) {
        TimerButton button = screen.findViewById(R.id.timer_button);
        // Recorded before the click, so the countdown is still cancelled afterwards even if the
        // click or settle throws.
        countdowns.add(button);
        button.performClick();
        settle();
    }

    /** Stops the countdowns the test started: their timer threads would tick on into later tests. */
    @After
    public void stopCountdowns() {
        for (TimerButton button : countdowns) button.cancel();
        settle();
    }

    /**
     * Replaces the whole text of the field; an id that is not an EditText fails with
     * ClassCastException.
     */
    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** The code of the last SMS, which the SMS stand-in must have sent to this phone. */
    static String smsCode(String phone) {
        String message = SmsSender.lastMessage();
        assertNotNull("no SMS was sent", message);
        // The message must begin with the phone and ": ", for example "13800000001: ..."; on
        // failure the whole message is shown.
        assertTrue(message, message.startsWith(phone + ": "));
        // The code is the last six characters of the message, so "13800000001: ... 123456" gives
        // "123456"; a message shorter than six characters throws.
        return message.substring(message.length() - 6);
    }

    /** The result code the server answers to a request the test makes. */
    static int result(String url, String form) {
        // fastjson's getIntValue gives 0 when the answer has no "result" key.
        return JSON.parseObject(post(url, form)).getIntValue("result");
    }

    /** The text of the last tip dialog (ToastUtil's "toast"). */
    static String tip() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null when no dialog was shown or the latest one has no tv_title, so a test can expect no
        // tip without a NullPointerException.
        TextView title = dialog == null ? null : (TextView) dialog.findViewById(R.id.tv_title);
        return title == null ? null : title.getText().toString();
    }

    /** The text of the last snackbar on the screen (the event handlers' "toast"). */
    static String snack(Activity screen) {
        settle();
        // A one-element array lets the recursive find hand back its match; later matches overwrite
        // earlier ones, so the last snackbar text in tree order wins.
        TextView[] last = new TextView[1];
        find(screen.getWindow().getDecorView(), last);
        return last[0] == null ? null : last[0].getText().toString();
    }

    private static void find(View view, TextView[] last) {
        // The view itself is checked before its children, so a match deeper or later in the tree
        // replaces one found earlier.
        if (view.getId() == android.support.design.R.id.snackbar_text) last[0] = (TextView) view;
        // The instanceof test in the loop condition ends the walk at plain views before any cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            find(((ViewGroup) view).getChildAt(i), last);
        }
    }

    /** A screen started with the Intent the app builds for it (FindPasswordStepTwoActivity gets the phone). */
    static <T extends Activity> T open(Class<T> type, String phone) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        // The extra is added only when a phone is given; null opens the screen with a bare Intent.
        if (phone != null) intent.putExtra("phone", phone);
        // setup() takes the activity through create, start and resume before it is returned.
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return screen;
    }
}

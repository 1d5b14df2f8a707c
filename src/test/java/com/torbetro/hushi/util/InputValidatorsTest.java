/*
 * Runs each validator through a real EditInputBinder on a bare activity with one field and one
 * button, and records what the button callback receives. check() drives three inputs in order:
 * empty, bad and good. It asserts that only the good input reaches onNext, and that a bad input
 * shows the expected tip dialog.
 */
package com.torbetro.hushi.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.torbetro.hushi.AppTestBase;
import com.torbetro.hushi.util.et_bind.EmailValidator;
import com.torbetro.hushi.util.et_bind.EmptyValidator;
import com.torbetro.hushi.util.et_bind.PasswordValidator;
import com.torbetro.hushi.util.et_bind.PhoneValidator;
import com.torbetro.hushi.util.et_bind.SmsCodeValidator;
import com.torbetro.hushi.util.et_bind.base.BaseEditTextValidator;
import com.torbetro.hushi.util.et_bind.base.EditInputBinder;
import com.torbetro.hushi.util.et_bind.base.IButtonCallBack;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The validators of the login and register forms, as EditInputBinder runs them when the button is pressed. */
public class InputValidatorsTest extends AppTestBase {

    /**
     * Set by onNext to the texts of the bound fields; null means the click was stopped.
     */
    private String[] passed;
    /**
     * Tracks the lock callbacks; the binder reports the button unlocked once the field has text.
     */
    private boolean unlocked;

    private void check(BaseEditTextValidator validator, String good, String bad, String tip) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EditText field = new EditText(activity);
        Button button = new Button(activity);
        new EditInputBinder(activity).et(field, validator).bt(button, new IButtonCallBack() {
            @Override
            public void onNext(View view, TextView[] ets, String[] txt) {
                passed = txt;
            }

            @Override
            public void onButtonUnLocked(View view) {
                unlocked = true;
            }

            @Override
            public void onButtonLocked(View view) {
                unlocked = false;
            }
        });
        // Cleared so that an onNext from an earlier call to check can't make the empty case pass.
        passed = null;
        field.setText("");
        button.performClick();
        assertNull("empty field passed " + validator.getClass().getSimpleName(), passed);
        assertTrue(!unlocked);

        if (bad != null) {
            field.setText(bad);
            // Any text unlocks the button; the validator's rule is applied only on the click,
            // which is when the tip appears.
            assertTrue(unlocked);
            button.performClick();
            assertNull(bad + " passed", passed);
            // settle runs before the dialog is read, so a tip shown through the looper is already
            // in place.
            settle();
            TextView message = ShadowDialog.getLatestDialog().findViewById(com.torbetro.hushi.R.id.tv_title);
            assertEquals(tip, message.getText().toString());
        }
        field.setText(good);
        button.performClick();
        // txt holds one text per bound field in binding order, so with one field the text is at
        // index 0.
        assertEquals(good, passed[0]);
    }

    @Test
    public void phoneNumbers() {
        check(new PhoneValidator(), "13812345678", "1381234567", "请输入正确的手机号");
        check(new PhoneValidator(), "15900000000", "12345678901", "请输入正确的手机号");
    }

    @Test
    public void smsCodesHaveSixCharacters() {
        check(new SmsCodeValidator(), "123456", "12345", "请输入正确的验证码");
    }

    @Test
    public void emailAddresses() {
        check(new EmailValidator(), "nurse@example.com", "nurse@example", "请输入正确的邮箱");
    }

    @Test
    public void passwordAndPlainFieldsOnlyNeedText() {
        // There is no bad value because these validators refuse only the empty field, so the bad
        // branch is skipped.
        check(new PasswordValidator(), "x", null, null);
        check(new EmptyValidator(), "任意", null, null);
    }
}

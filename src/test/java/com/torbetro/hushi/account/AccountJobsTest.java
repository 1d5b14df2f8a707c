package com.torbetro.hushi.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torbetro.hushi.AppTestBase;
import com.torbetro.hushi.R;
import com.torbetro.hushi.activity.LoginActivity;
import com.torbetro.hushi.activity.MainActivity;
import com.torbetro.hushi.bean.User;
import com.torbetro.hushi.util.SPUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The account jobs of jobs.md 2.A, each from the screen the user reaches it from. */
public class AccountJobsTest extends AppTestBase {

    @Test
    public void logInWithPasswordFromTheHomeTitle() {
        MainActivity main = startToMain();
        main.findViewById(R.id.lin_save1).performClick();
        LoginActivity login = next(LoginActivity.class);
        type(login, R.id.et_user_name, "13800000001");
        type(login, R.id.et_password, "123456");
        login.findViewById(R.id.btn_login).performClick();
        waitFor("the login screen to close", login::isFinishing);
        // the home fragment gets the screen's result as Android hands it back
        shadowOf(main).receiveResult(login.getIntent(), shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        settle();

        assertEquals(View.GONE, main.findViewById(R.id.lin_save1).getVisibility());
        assertEquals("13800000001", User.getInstance().getUser_login());
        assertTrue(SPUtil.getBoolean(main, "isLogin", false));
        assertEquals("rong-1", SPUtil.getString(main, "rYToken", ""));
    }

    static void type(android.app.Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** The text of the last tip dialog (the app's "toast"). */
    static String tip() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView title = dialog == null ? null : (TextView) dialog.findViewById(R.id.tv_title);
        return title == null ? null : title.getText().toString();
    }
}

/*
 * Listens for changes to the SMS store and reads the body of the newest inbox message. It pulls
 * out the first run of four to six digits as a code and posts it to the given handler with the
 * given what. It remembers the last code it posted, so the same code is sent only once. A missing
 * permission, an empty inbox or a body with no code posts nothing.
 */
package com.torbetro.hushi.observer;

import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import com.socks.library.KLog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 短信变化时读取收件箱最新一条短信，取出其中的验证码（4到6位数字），以 what 发给 handler，obj 为验证码
 */
public class SmsObserver extends ContentObserver {
    private static final String TAG = "SmsObserver";
    private static final Uri SMS_INBOX = Uri.parse("content://sms/inbox");
    /**
     * The lookarounds make the digit run stand alone: "码 123456 有效" yields "123456", while a
     * 7-digit run such as "1234567" yields no match rather than a slice of it.
     */
    private static final Pattern CODE_PATTERN = Pattern.compile("(?<!\\d)\\d{4,6}(?!\\d)");

    private final Activity mActivity;
    private final Handler mHandler;
    private final int what;
    /**
     * Starts null and is compared against each new code; a later message carrying the same digits
     * is also not posted.
     */
    private String lastCode;

    public SmsObserver(Activity activity, Handler handler, int what) {
        // The handler given here makes onChange run on that handler's thread, which is also the
        // thread that receives the posted message.
        super(handler);
        this.mActivity = activity;
        this.mHandler = handler;
        this.what = what;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        String code = readLatestCode();
        // 同一条短信会触发多次onChange，只发一次
        if (code != null && !code.equals(lastCode)) {
            lastCode = code;
            mHandler.obtainMessage(what, code).sendToTarget();
        }
    }

    private String readLatestCode() {
        Cursor cursor = null;
        try {
            cursor = mActivity.getContentResolver().query(SMS_INBOX, new String[]{"body"},
                    null, null, "date desc");
            if (cursor != null && cursor.moveToFirst()) {
                String body = cursor.getString(cursor.getColumnIndex("body"));
                if (body != null) {
                    Matcher matcher = CODE_PATTERN.matcher(body);
                    if (matcher.find()) {
                        // Only the first matching run is returned; later runs in the same body are
                        // ignored.
                        return matcher.group();
                    }
                }
            }
        } catch (SecurityException e) {
            // 没有读短信权限
            KLog.e(TAG, "no READ_SMS permission");
        } finally {
            // The cursor is closed on every path, including when the query throws.
            if (cursor != null) {
                cursor.close();
            }
        }
        // Null covers no cursor, an empty inbox, a null body, no match and a denied query.
        return null;
    }
}

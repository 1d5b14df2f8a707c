/**
 * Stand-in for the Ping++ / WeChat payment screen, which the app starts by class name
 * (<package>.wxapi.WXPayEntryActivity) with the charge JSON under the Ping++ extra
 * "com.pingplusplus.android.PaymentActivity.CHARGE". No payment SDK or provider is served, so it
 * takes no payment: it finishes at once with RESULT_OK and "pay_result" = "cancel", unless a test
 * set the next answer with setNextResultForTest, which applies once.
 */
package com.torbetro.hushi.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class WXPayEntryActivity extends Activity {

    private static final String TAG = "WXPayEntryActivity";
    private static String nextResult;

    /** Test hook: the next payment screen answers payResult ("success", "fail", "cancel", "invalid"), once. */
    public static synchronized void setNextResultForTest(String payResult) {
        nextResult = payResult;
    }

    private static synchronized String takeResult() {
        String result = nextResult != null ? nextResult : "cancel";
        nextResult = null;
        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String result = takeResult();
        Log.i(TAG, "no payment provider, pay_result=" + result);
        Intent data = new Intent();
        data.putExtra("pay_result", result);
        setResult(Activity.RESULT_OK, data);
        finish();
    }
}

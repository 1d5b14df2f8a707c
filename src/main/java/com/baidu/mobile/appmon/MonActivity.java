/*
 * Handles an incoming intent URI without showing any UI. It reads the "sk" query parameter and
 * acts when sk differs from the stored value or its activation is unconfirmed. It then stores sk
 * with "is" false and starts ActivateMarkThread to send a signed ping. That thread sets "is" true
 * on a success status. The activity finishes at the end of onCreate in every case.
 */
package com.baidu.mobile.appmon;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class MonActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // With no data URI, this line throws; the catch swallows it, so the activity just
            // finishes.
            Uri data = getIntent().getData();
            String sk = data.getQueryParameter("sk");
            if (sk != null && !sk.equals("")) {
                SharedPreferences preferences = getSharedPreferences(
                        "__appmon_sdk", Context.MODE_PRIVATE);
                String lastSk = preferences.getString("sk", "");
                boolean isActivate = preferences.getBoolean("is", false);
                
                // The same sk is sent again on each launch until a ping succeeds, and a new sk
                // always resets the confirmation flag.
                if(!sk.equals(lastSk) || !isActivate) {
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("sk", sk);
                    editor.putBoolean("is", false);
                    editor.commit();
                    
                    List<NameValuePair> baseParam = StatUtils.buildBaseParams(this);
                    // Unlike the install ping, sk is added before signing, so vk covers it.
                    baseParam.add(new BasicNameValuePair("sk", sk));
                    String vk = StatUtils.buildSignature(baseParam);
                    baseParam.add(new BasicNameValuePair("vk", vk));
                    
                    String params = URLEncodedUtils.format(baseParam, "utf-8");
                    // The preferences are later written through the application context, which
                    // stays valid after this activity finishes.
                    ActivateMarkThread thread = new ActivateMarkThread(getApplicationContext(), 
                            "http://applog.example/dz.zb?type=350&" + params);
                    thread.start();
                }
            }
        } catch (Exception e) { }
        finish();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
    /**
     * Sends one GET and sets "is" true only on a 2xx or 3xx status. Errors and other statuses
     * leave it false, so a later launch with the same sk tries again.
     */
    class ActivateMarkThread extends Thread {
        
        private String url;
        private Context context;

        public ActivateMarkThread(Context context, String url) {
            this.url = url;
            this.context = context;
        }

        @Override
        public void run() {
            try {
                boolean isSend = StatUtils.pingUrl(url);
                if (isSend) {
                    SharedPreferences preferences = context.getSharedPreferences(
                            "__appmon_sdk", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean("is", true);
                    editor.commit();
                }
            } catch (Exception e) {

            }
        }
    }
}

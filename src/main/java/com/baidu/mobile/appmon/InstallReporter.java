/*
 * Runs once on a worker thread and reports install state. If the private preference flag "ac" is
 * unset, it sends a signed install ping and sets the flag only on a success status. On the first
 * run in this process, it then records an event tagged install or open, with the server clock
 * offset and round-trip delay. Any exception ends the run silently.
 */
package com.baidu.mobile.appmon;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.mobstat.StatService;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

final class InstallReporter extends Thread {
    
    final Context appContext;
    
    InstallReporter(Context context) {
        appContext = context;
    }
    
    @Override
    public void run() {
        try {
            String action = "open";
            SharedPreferences preferences = appContext.getSharedPreferences(
                    "__appmon_sdk", Context.MODE_PRIVATE);
            boolean isActive = preferences.getBoolean("ac", false);
            if (!isActive) {
                List<NameValuePair> baseParam = StatUtils.buildBaseParams(appContext);
                // The signature covers only the base parameters, because vk is appended after it
                // is computed.
                String vk = StatUtils.buildSignature(baseParam);
                baseParam.add(new BasicNameValuePair("vk", vk));
                String params = URLEncodedUtils.format(baseParam, "utf-8");
                boolean isSend = StatUtils.pingUrl("http://applog.example/dz.zb?type=351&"
                        + params);
                if (isSend) {
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean("ac", true);
                    editor.commit();
                }
                // action becomes install whenever the flag was unset, whether or not the ping
                // succeeded; a failed ping leaves the flag unset, so the next run retries.
                action = "install";
            }
            
            if (!ActiveManager.statReported) {
                ActiveManager.statReported = true;
                // If fetchServerTime throws, the event is skipped, but statReported is already
                // true, so no later run in this process tries again.
                StatUtils.ServerTime serverTime = StatUtils.fetchServerTime();
                StatService.onEvent(appContext, "__monsdk_installuser", action + "_" +
                        serverTime.offset + "_" + serverTime.delay);
            }
        } catch (Exception e) {
        }
        super.run();
    }
}

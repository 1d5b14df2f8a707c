/*
 * Helpers shared by both pings. buildBaseParams gathers device and app fields in a fixed order,
 * and buildSignature hashes their values into vk. pingUrl sends a GET and reports whether the
 * status is 2xx or 3xx. fetchServerTime estimates the server's clock offset. Every HTTP call uses
 * a fresh client with 10-second connect and read timeouts.
 */
package com.baidu.mobile.appmon;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.baidu.mobstat.StatService;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class StatUtils {
    
    /**
     * Joins each value followed by a comma, appends a fixed suffix, and returns the lowercase hex
     * MD5. For values 1.2 and abc, the hashed text starts "1.2,abc,". Reordering the list changes
     * vk. A null list gives an empty string.
     */
    public static String buildSignature(List<NameValuePair> list) {
        String vk = "";
        
        if (list != null) {
            StringBuilder sb = new StringBuilder();
            int size = list.size();
            for (int i = 0; i < size; i++) {
                sb.append(list.get(i).getValue() + ",");
            }
            vk = md5(sb.append("mobads,").toString());
        }
        return vk;
    }
    
    /**
     * Fields that need a permission are added only when it is granted, so the list length varies.
     * Any exception stops collection and returns the fields gathered so far.
     */
    public static List<NameValuePair> buildBaseParams(Context context) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        try {
            params.add(new BasicNameValuePair("v", "1.2"));
            
            if (hasPermission(context, "android.permission.READ_PHONE_STATE")) {
                String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                        .getDeviceId();
                params.add(new BasicNameValuePair("id", imei));
            }
            
            if (hasPermission(context, "android.permission.ACCESS_WIFI_STATE")) {
                String mac = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE))
                        .getConnectionInfo().getMacAddress();
                params.add(new BasicNameValuePair("mac", mac));
            }
            
            params.add(new BasicNameValuePair("mdl", Build.MODEL));
            params.add(new BasicNameValuePair("vs", Build.VERSION.RELEASE));
            params.add(new BasicNameValuePair("vi", Build.VERSION.SDK));
            
            String cuid = StatService.getCuid(context);
            params.add(new BasicNameValuePair("cid", cuid));
            
            // t is milliseconds since the epoch, so the signature differs between calls.
            String t = new Date().getTime() + "";
            params.add(new BasicNameValuePair("t", t));
            
            String pk = context.getPackageName();
            params.add(new BasicNameValuePair("pk", pk));
        } catch (Exception e) {
            
        }
        
        return params;
    }
    
    public static HttpClient newHttpClient() {
        HttpParams httpParameters = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParameters, 10000);
        HttpConnectionParams.setSoTimeout(httpParameters, 10000);
        DefaultHttpClient client = new DefaultHttpClient(httpParameters);
        return client;
    }
    
    /**
     * Hashes str in the platform default charset, so the digest of non-ASCII text depends on that
     * charset. Returns null only if MD5 is unavailable.
     */
    private static String md5(String str) {
        byte[] bytes = str.getBytes();
        char[] hexChars = { '0', '1', '2', '3', '4', '5', '6', '7', '8',
                '9', 'a', 'b', 'c', 'd', 'e', 'f' };
        String result = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(bytes);
            byte[] md = digest.digest();
            int j = md.length;
            char[] temp = new char[j * 2];
            int i = 0;
            // Each byte becomes two hex digits, high nibble first. The & 0xf after the shift drops
            // the sign-extended bits, so byte 0xA3 gives "a3". The loop runs 16 times, the MD5
            // digest length.
            for (int k = 0; i < 16; ++i) {
                byte byte0 = md[i];
                temp[k++] = hexChars[byte0 >>> 4 & 0xf];
                temp[k++] = hexChars[byte0 & 0xf];
            }
            result = new String(temp);
        } catch (NoSuchAlgorithmException e) {
            
        }
        return result;
    }
    
    public static boolean hasPermission(Context context, String permisson) {
        // -1 is PackageManager.PERMISSION_DENIED, and any other result counts as granted.
        return context.checkCallingOrSelfPermission(permisson) != -1;
    }
    
    /**
     * Network errors propagate to the caller. A 2xx or 3xx status returns true, while statuses
     * such as 404 or 500 return false.
     */
    public static boolean pingUrl(String url) throws Exception {
        HttpClient client = newHttpClient();
        HttpGet get = new HttpGet(url);
        HttpResponse response;
        
        response = client.execute(get);
        int responseCode = response.getStatusLine().getStatusCode();
        if (responseCode < 200 || responseCode >= 400) {
            return false;
        } else {
            return true;
        }
    }
    
    /**
     * Both fields are in milliseconds.
     */
    static class ServerTime {
        long offset = 0;
        long delay = 0;
    }
    
    /**
     * Treats the response body as a server timestamp parsed as a double. The offset averages the
     * server time minus the finish and start times. With start 1000, finish 1200 and server 1150,
     * offset is (-50 + 150) / 2 = 50 and delay is 200. A non-success status throws instead.
     */
    public static ServerTime fetchServerTime() throws Exception {
        HttpClient client = StatUtils.newHttpClient();
        ServerTime serverTime = new ServerTime();
        
        HttpGet get = new HttpGet("http://applog.example/btime");
        
        long startTime = new Date().getTime();
        HttpResponse response = client.execute(get);
        long finishTime = new Date().getTime();

        int responseCode = response.getStatusLine().getStatusCode();
        if (responseCode < 200 || responseCode >= 400) {
            throw new Exception("request status is " + responseCode);
        }
        
        long realTime = (long) Double.parseDouble(EntityUtils.toString(response.getEntity()));
        serverTime.offset = (realTime - finishTime + realTime - startTime) / 2;
        serverTime.delay = finishTime - startTime;
        
        return serverTime;
    }
}

/**
 * Stand-in for the SMS sender of the app's unpublished module dpmodule_yuntx, which no registry
 * serves. Each call makes a random six-digit code, "sends" it by writing the message (code
 * included) to the log under the tag "SmsSender" and to lastMessage(), reports success through the
 * CCPRestAPIMaster's observer and returns the code. No message leaves the device.
 */
package com.example.btsj.dpmodule_yuntx;

import android.util.Log;

import java.security.SecureRandom;

public class SmsSender {

    private static final String TAG = "SmsSender";
    private static final SecureRandom RANDOM = new SecureRandom();
    private static volatile String lastMessage;

    private final CCPRestAPIMaster master;

    public SmsSender(CCPRestAPIMaster master) {
        this.master = master;
    }

    /** Test hook: the last message "sent", as "phone: text", or null if none was. */
    public static String lastMessage() {
        return lastMessage;
    }

    public String getVerificationCode(String phone) {
        String code = newCode();
        send(phone, "您的验证码是 " + code);
        master.reportSuccess("短信");
        return code;
    }

    public String getVoiceCode(String phone) {
        String code = newCode();
        send(phone, "语音验证码 " + code);
        master.reportSuccess("语音");
        return code;
    }

    private static String newCode() {
        return String.valueOf(100000 + RANDOM.nextInt(900000));
    }

    private static void send(String phone, String text) {
        lastMessage = phone + ": " + text;
        Log.i(TAG, "no SMS gateway, message to " + phone + ": " + text);
    }
}

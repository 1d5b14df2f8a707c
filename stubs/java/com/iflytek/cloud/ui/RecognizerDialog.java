/**
 * Stand-in for the iFlytek MSC recognizer dialog (com.iflytek.cloud.ui.RecognizerDialog), which no registry
 * serves. There is no microphone or speech engine here: show() opens no window; on the main thread it reports the
 * text set with setSpokenText (for tests and the start command) as one final result in the SDK's dictation JSON
 * ({"sn":1,"ls":true,"ws":[{"cw":[{"w":text}]}]}), or, with no text set, the error "没有听到声音".
 */
package com.iflytek.cloud.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecognizerDialog extends Dialog {

    private static final String TAG = "RecognizerDialog";
    private static final int ERROR_NO_SPEECH = 10118;

    private static String sSpokenText;

    private RecognizerDialogListener mListener;

    public RecognizerDialog(Context context, final InitListener listener) {
        super(context);
        if (listener != null) {
            // Initialization always succeeds here with code 0, posted to the main thread; the real
            // SDK passes a nonzero code to onInit when its engine cannot be set up.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(0);
                }
            });
        }
    }

    /** The text that "is heard" by every later show(); null or empty means silence. */
    public static void setSpokenText(String text) {
        sSpokenText = text;
    }

    public void setListener(RecognizerDialogListener listener) {
        mListener = listener;
    }

    @Override
    public void show() {
        final String text = sSpokenText;
        Log.i(TAG, "show: no microphone in this build, heard " + (TextUtils.isEmpty(text) ? "nothing" : "\"" + text + "\""));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mListener == null) {
                    return;
                }
                if (TextUtils.isEmpty(text)) {
                    mListener.onError(new SpeechError(ERROR_NO_SPEECH, "没有听到声音"));
                } else {
                    mListener.onResult(new RecognizerResult(toResultJson(text)), true);
                }
            }
        });
    }

    private static String toResultJson(String text) {
        try {
            JSONObject word = new JSONObject().put("sc", 0).put("w", text);
            JSONObject segment = new JSONObject().put("bg", 0).put("cw", new JSONArray().put(word));
            return new JSONObject().put("sn", 1).put("ls", true).put("bg", 0).put("ed", 0)
                    .put("ws", new JSONArray().put(segment)).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}

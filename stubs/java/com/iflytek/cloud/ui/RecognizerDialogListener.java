/**
 * Stand-in for the iFlytek MSC recognizer dialog callback (com.iflytek.cloud.ui.RecognizerDialogListener), which
 * no registry serves.
 */
package com.iflytek.cloud.ui;

import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

public interface RecognizerDialogListener {

    void onResult(RecognizerResult result, boolean isLast);

    void onError(SpeechError error);
}

/**
 * Stand-in for the iFlytek MSC recognition result (com.iflytek.cloud.RecognizerResult), which no registry serves:
 * the result as the SDK's JSON string.
 */
package com.iflytek.cloud;

public class RecognizerResult {

    private final String mResultString;

    public RecognizerResult(String resultString) {
        mResultString = resultString;
    }

    public String getResultString() {
        return mResultString;
    }
}

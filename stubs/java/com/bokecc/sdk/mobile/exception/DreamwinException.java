/**
 * Stand-in for the Bokecc (CC video) SDK (com.bokecc.sdk.mobile.exception), which no registry
 * serves: a failure with its ErrorCode.
 */
package com.bokecc.sdk.mobile.exception;

public class DreamwinException extends Exception {

    private final ErrorCode errorCode;

    public DreamwinException(ErrorCode errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }
}

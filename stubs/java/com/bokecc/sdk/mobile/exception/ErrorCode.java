/**
 * Stand-in for the Bokecc (CC video) SDK (com.bokecc.sdk.mobile.exception), which no registry
 * serves: the kinds of failure it reports.
 */
package com.bokecc.sdk.mobile.exception;

public enum ErrorCode {
    NETWORK_ERROR(101),
    PROCESS_FAIL(102),
    INVALID_REQUEST(103);

    private final int value;

    ErrorCode(int value) {
        this.value = value;
    }

    public int Value() {
        return value;
    }
}

/**
 * Stand-in for the Baijiayun network library (com.baijiahulian.common.networkv2), which no
 * registry serves: a failed request, with the HTTP or service code (-1 when the request did not
 * get an answer).
 */
package com.baijiahulian.common.networkv2;

public class HttpException extends Exception {

    private final int code;

    public HttpException(int code, String message) {
        super(message);
        this.code = code;
    }

    public HttpException(BJResponse response) {
        super(response.getMessage());
        this.code = response.getCode();
    }

    public HttpException(Exception cause) {
        super(cause.getMessage() != null ? cause.getMessage() : cause.toString(), cause);
        this.code = -1;
    }

    public int getCode() {
        return code;
    }
}

/** Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: the result handed to onSuccess. */
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

    /** The body text for String callbacks, the written file for downloads. */
    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}

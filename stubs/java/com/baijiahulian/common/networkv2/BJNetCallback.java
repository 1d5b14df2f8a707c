/**
 * Stand-in for the Baijiayun network library (com.baijiahulian.common.networkv2), which no
 * registry serves: the result of an asynchronous request, delivered on the network thread.
 */
package com.baijiahulian.common.networkv2;

public abstract class BJNetCallback {

    public abstract void onFailure(HttpException error);

    public abstract void onResponse(BJResponse response);
}

/**
 * Stand-in for the Baijiayun player SDK (com.baijiahulian.player.callback), which no registry
 * serves: an RxJava 1 action taking any value, for subscribing to timers.
 */
package com.baijiahulian.player.callback;

import rx.functions.Action1;

public abstract class ActionCallback implements Action1<Object> {
}

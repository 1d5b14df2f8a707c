/*
 * Observable selected tab, holding TAB_CHAT or TAB_ASK_ANSWER; it is null until first set.
 */
package com.torbetro.hushi.gensee.module;

import android.databinding.ObservableField;

public class FunctionTabInfo {

    public final static int TAB_CHAT = 0;
    public final static int TAB_ASK_ANSWER = 1;

    public final ObservableField<Integer> selectedTab = new ObservableField<>();
}

/*
 * A single-method interface that any class can implement to learn which card index was picked.
 */
package com.torbetro.hushi.activity.wallet;

/**
 * 回调所选银行卡的position
 */
public interface OnBankcardSlected {

    public void onBankcardSelectedListener(int position);
}

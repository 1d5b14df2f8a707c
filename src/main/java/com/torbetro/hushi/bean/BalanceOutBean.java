/*
 * Pairs a double balance with a list of BalanceDetailBean records; the list stays null until
 * assigned.
 */
package com.torbetro.hushi.bean;

import java.util.List;

/**
 * <p>
 * ${提现}
 */

public class BalanceOutBean {

    public double balance;

    public List<BalanceDetailBean> list;

}

/*
 * Extends BaseEditBean with seven String fields, each paired with a plain getter and setter that
 * store and return the value unchanged.
 */
package com.torbetro.hushi.bean;

import com.torbetro.hushi.tab5_my.bean.BaseEditBean;

/**
 * <p>
 * ${账户明细}
 */

public class BalanceDetailBean extends BaseEditBean{

    /**
     * The fields are public, so direct access and the accessors read and write the same storage;
     * none is validated, and each stays null until assigned.
     */
    public String balance;
    public String money;
    public String t_id;
    public String tradetime;
    public String tstatus;
    public String uid;
    public String wyid;


    /**
     * Setters accept null and empty strings as given, and balance and money stay text here, with
     * no conversion to numbers.
     */
    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getBalance() {
        return balance;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getMoney() {
        return money;
    }

    public void setT_id(String t_id) {
        this.t_id = t_id;
    }

    public String getT_id() {
        return t_id;
    }

    public void setTradetime(String tradetime) {
        this.tradetime = tradetime;
    }

    public String getTradetime() {
        return tradetime;
    }

    public void setTstatus(String tstatus) {
        this.tstatus = tstatus;
    }

    public String getTstatus() {
        return tstatus;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    public void setWyid(String wyid) {
        this.wyid = wyid;
    }

    public String getWyid() {
        return wyid;
    }



}

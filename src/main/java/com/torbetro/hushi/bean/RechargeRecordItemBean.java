/*
 * Holds one recharge record: a boxed amount, a time and a channel name, each with a getter and a
 * setter.
 */
package com.torbetro.hushi.bean;

/**
 * One wallet recharge of WALLET_RECHARGE_RECORD: rmoney in fen, rtime in milliseconds, pay_type the
 * channel ("alipay" or "wx").
 */
public class RechargeRecordItemBean {
    /**
     * A boxed Double, so it is null when the amount was never set, and unboxing it then throws.
     */
    private Double rmoney;
    /**
     * A primitive long, so a time that was never set reads 0.
     */
    private long rtime;
    private String pay_type;

    public Double getRmoney() {
        return rmoney;
    }

    public void setRmoney(Double rmoney) {
        this.rmoney = rmoney;
    }

    public long getRtime() {
        return rtime;
    }

    public void setRtime(long rtime) {
        this.rtime = rtime;
    }

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }
}

/*
 * Data holder for one withdrawal record: amount, time, user id, status, status time and record id,
 * each behind a getter and setter.
 */
package com.torbetro.hushi.bean;

public class WithdrawRecordItemBean {
    private Double wmoney;

    private Long wtime;

    public Double getWmoney() {
        return wmoney;
    }

    public void setWmoney(Double wmoney) {
        this.wmoney = wmoney;
    }

    /**
     * Boxed types default to null, so assigning a getter result to an int or long before the value
     * is set throws NullPointerException.
     */
    private Integer uid;
    private Integer wstatus;
    private Integer wstatustime;
    private Integer w_id;

    public Integer getUid() {
        return uid;
    }

    public void setUid(Integer uid) {
        this.uid = uid;
    }

    public Integer getWstatus() {
        return wstatus;
    }

    public void setWstatus(Integer wstatus) {
        this.wstatus = wstatus;
    }

    public Integer getWstatustime() {
        return wstatustime;
    }

    public void setWstatustime(Integer wstatustime) {
        this.wstatustime = wstatustime;
    }

    public Integer getW_id() {
        return w_id;
    }

    public void setW_id(Integer w_id) {
        this.w_id = w_id;
    }

    public Long getWtime() {
        return wtime;
    }

    public void setWtime(Long wtime) {
        this.wtime = wtime;
    }
}

/*
 * Holds a user's paper statistics (exam count, right and wrong counts, rank and percentage), each
 * behind a plain getter and setter.
 */
package com.torbetro.hushi.bean;

public class PaperDatabaseBean {
    /*{"result":1,
    "info":{"examcount":5,"truecount":4,"errorcount":0,"paiming":"0",
    "bfb":"99%"},
    "data":{"examcount":5,"truecount":4,"errorcount":0,"paiming":"0","bfb":"99%"}}*/

    private int examcount;
    /**
     * In the sample above, truecount 4 and errorcount 0 add up to less than examcount 5, so the
     * three counts need not sum.
     */
    private int truecount;
    private int errorcount;
    private int paiming;
    private int bfb;

    public int getExamcount() {
        return examcount;
    }

    public void setExamcount(int examcount) {
        this.examcount = examcount;
    }

    public int getTruecount() {
        return truecount;
    }

    public void setTruecount(int truecount) {
        this.truecount = truecount;
    }

    public int getErrorcount() {
        return errorcount;
    }

    public void setErrorcount(int errorcount) {
        this.errorcount = errorcount;
    }

    public int getPaiming() {
        return paiming;
    }

    public void setPaiming(int paiming) {
        this.paiming = paiming;
    }

    public int getBfb() {
        return bfb;
    }

    public void setBfb(int bfb) {
        this.bfb = bfb;
    }
}

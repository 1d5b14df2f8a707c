/*
 * Holds five integer counters, a total plus four counts whose names pair red_bag and noname with
 * pub and join. Each has a plain getter and setter, and toString prints all five. No counter is
 * computed from another; "all" is stored as set, not summed from the others.
 */
package com.torbetro.hushi.activity.learn_circle;

public class NoticeBean {
    /**
     * Each counter is an int field and starts at zero until its setter runs.
     */
    private int all;
    private int red_bag_my_pub_count;
    private int red_bag_my_join_count;
    private int noname_my_pub_count;
    private int noname_my_join_count;

    public int getAll() {
        return all;
    }

    public void setAll(int all) {
        this.all = all;
    }

    public int getRed_bag_my_pub_count() {
        return red_bag_my_pub_count;
    }

    public void setRed_bag_my_pub_count(int red_bag_my_pub_count) {
        this.red_bag_my_pub_count = red_bag_my_pub_count;
    }

    public int getRed_bag_my_join_count() {
        return red_bag_my_join_count;
    }

    public void setRed_bag_my_join_count(int red_bag_my_join_count) {
        this.red_bag_my_join_count = red_bag_my_join_count;
    }

    public int getNoname_my_pub_count() {
        return noname_my_pub_count;
    }

    public void setNoname_my_pub_count(int noname_my_pub_count) {
        this.noname_my_pub_count = noname_my_pub_count;
    }

    public int getNoname_my_join_count() {
        return noname_my_join_count;
    }

    public void setNoname_my_join_count(int noname_my_join_count) {
        this.noname_my_join_count = noname_my_join_count;
    }

    @Override
    public String toString() {
        // Prints the fields in declaration order as name=value pairs inside braces. A fresh
        // instance gives NoticeBean{all=0, red_bag_my_pub_count=0, red_bag_my_join_count=0,
        // noname_my_pub_count=0, noname_my_join_count=0}.
        return "NoticeBean{" +
                "all=" + all +
                ", red_bag_my_pub_count=" + red_bag_my_pub_count +
                ", red_bag_my_join_count=" + red_bag_my_join_count +
                ", noname_my_pub_count=" + noname_my_pub_count +
                ", noname_my_join_count=" + noname_my_join_count +
                '}';
    }
}

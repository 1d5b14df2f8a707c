/*
 * Holds one past attempt at a stage paper: ids, answer counts, time used, answer time, score and
 * title, each private behind a getter and setter.
 */
package com.torbetro.hushi.bean;

public class StageRecordBean {

    /**
     * id : 51439
     * paperid : 788
     * total_count : 1
     * error_count : 0
     * true_count : 1
     * empty_count : 0
     * answer_time : 1484727339
     * use_time : 1
     * score : 100
     * p_title : 2016年中医执业医师综合笔试阶段考二
     */

    private int id;
    /**
     * paperid is an int here, while PaperAnsweredResultBean keeps it as a String.
     */
    private int paperid;
    /**
     * memid is absent from the sample above and stays 0 when not set.
     */
    private int memid;
    /**
     * In the sample, total_count 1 splits into true_count 1, error_count 0 and empty_count 0.
     * Nothing here checks that the three add up to the total.
     */
    private int total_count;
    private int error_count;
    private int true_count;
    private int empty_count;
    private int use_time;
    /**
     * Held as a long, unlike the other counts; the sample value 1484727339 still fits an int.
     */
    private long answer_time;
    /**
     * The sample gives score 100 for one right answer out of one.
     */
    private int score;
    private String p_title;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPaperid() {
        return paperid;
    }

    public void setPaperid(int paperid) {
        this.paperid = paperid;
    }

    public int getMemid() {
        return memid;
    }

    public void setMemid(int memid) {
        this.memid = memid;
    }

    public int getTotal_count() {
        return total_count;
    }

    public void setTotal_count(int total_count) {
        this.total_count = total_count;
    }

    public int getError_count() {
        return error_count;
    }

    public void setError_count(int error_count) {
        this.error_count = error_count;
    }

    public int getTrue_count() {
        return true_count;
    }

    public void setTrue_count(int true_count) {
        this.true_count = true_count;
    }

    public int getEmpty_count() {
        return empty_count;
    }

    public void setEmpty_count(int empty_count) {
        this.empty_count = empty_count;
    }

    public int getUse_time() {
        return use_time;
    }

    public void setUse_time(int use_time) {
        this.use_time = use_time;
    }

    public long getAnswer_time() {
        return answer_time;
    }

    public void setAnswer_time(long answer_time) {
        this.answer_time = answer_time;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getP_title() {
        return p_title;
    }

    public void setP_title(String p_title) {
        this.p_title = p_title;
    }
}

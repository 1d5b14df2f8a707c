/*
 * Bundles the seven answer-submit values (user, paper, score, right count, token, wrong questions
 * and time used), all as Strings.
 */
package com.torbetro.hushi.bean;

public class QuestionSubmitBean {
    public String uid;
    public String pid;
    public String score;
    public String true_count;
    public String token;
    public String error_exam;
    public String use_time;

    /**
     * Takes every field in declaration order; nothing is checked or converted, so nulls pass
     * straight through.
     */
    public QuestionSubmitBean(String uid, String pid, String score, String true_count, String token, String error_exam, String use_time) {
        this.uid = uid;
        this.pid = pid;
        this.score = score;
        this.true_count = true_count;
        this.token = token;
        this.error_exam = error_exam;
        this.use_time = use_time;
    }
}

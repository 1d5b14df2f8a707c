/*
 * Extends the submit values with counts of unanswered and wrong questions plus exam, order and
 * condition fields. Three constructors chain, so each larger one first fills the smaller set.
 */
package com.torbetro.hushi.bean;

public class QuestionSubmitParamsBean {
    /**
     * 多少道题未做
     */
    public String not_do_count;
    public String error_count;
    /**
     * 选做所有章节的试卷 其他可以直接定义为""
     */
    public String exam_id_more;
    public String order_id;
    public String condition;



    public String uid;
    public String pid;
    public String score;
    public String true_count;
    public String token;
    public String error_exam;
    public String use_time;

    /**
     * Delegates the first seven values to the seven-argument constructor, then sets the two
     * counts.
     */
    public QuestionSubmitParamsBean(String uid, String pid, String score, String true_count, String token, String error_exam, String use_time, String not_do_count, String error_count) {
        this(uid, pid, score, true_count, token, error_exam, use_time);
        this.not_do_count = not_do_count;
        this.error_count = error_count;

    }

    /**
     * Base constructor; not_do_count, error_count, exam_id_more, order_id and condition all stay
     * null.
     */
    public QuestionSubmitParamsBean(String uid, String pid, String score, String true_count, String token, String error_exam, String use_time) {
        this.uid = uid;
        this.pid = pid;
        this.score = score;
        this.true_count = true_count;
        this.token = token;
        this.error_exam = error_exam;
        this.use_time = use_time;
    }


    /**
     * Chains through the nine-argument constructor, so all twelve fields end up set. Per the note
     * above, exam_id_more is passed as "" unless all chapters are chosen.
     */
    public QuestionSubmitParamsBean(String uid, String pid, String score, String true_count, String token, String error_exam, String use_time, String not_do_count, String error_count, String exam_id_more, String order_id, String condition) {
        this(uid, pid, score, true_count, token, error_exam, use_time, not_do_count, error_count);
        this.exam_id_more = exam_id_more;
        this.order_id = order_id;
        this.condition = condition;
    }
}

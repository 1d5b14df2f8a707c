/*
 * Holds the ids of the questions answered wrongly in one record; examid stays null until set, and
 * the list is stored as given.
 */
package com.torbetro.hushi.activity.person;

import java.util.List;

/**
 * 一次答题记录中答错的题: the data of ANSWER_RECORD_OF_ERROR_URL, {"examid":[501,502]}.
 */
public class AnswerRecordDetailErrListBean {
    private List<Integer> examid;

    public AnswerRecordDetailErrListBean() {
    }

    public List<Integer> getExamid() {
        return examid;
    }

    public void setExamid(List<Integer> examid) {
        this.examid = examid;
    }

    @Override
    public String toString() {
        return "AnswerRecordDetailErrListBean{examid=" + examid + "}";
    }
}

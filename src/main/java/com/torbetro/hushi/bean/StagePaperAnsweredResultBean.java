/*
 * Adds a list of stage records to a finished paper's result, reusing every field of
 * PaperAnsweredResultBean.
 */
package com.torbetro.hushi.bean;

import java.util.List;

public class StagePaperAnsweredResultBean extends PaperAnsweredResultBean {
    /**
     * Null until setRlist is called.
     */
    private List<StageRecordBean> rlist;

    public List<StageRecordBean> getRlist() {
        return rlist;
    }

    public void setRlist(List<StageRecordBean> rlist) {
        this.rlist = rlist;
    }
}

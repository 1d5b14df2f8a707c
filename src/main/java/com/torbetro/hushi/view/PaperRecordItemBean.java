/*
 * Holds one answer record as public fields and compares records by id alone, so equals and
 * hashCode agree when records are used in sets, maps or list lookups.
 */
package com.torbetro.hushi.view;

import com.torbetro.hushi.tab5_my.bean.BaseEditBean;

/**
 * One answer record (答题记录) of the WRONG_TOPIC_RECORD list: the paper, when it was answered and
 * the score, plus the paper settings needed to answer it again. Two records are equal when their
 * ids are, so a reloaded record matches the one shown before.
 */
public class PaperRecordItemBean extends BaseEditBean {

    /** Record id, used to delete the record or open its detail. */
    public String id;
    public String paperid;
    public String p_title;
    public String score;
    /** Answer time in ms since the epoch, as a numeric string. */
    public String answer_time;
    /** Paper time limit in minutes. */
    public int p_time;
    public int show_analysis;
    public int is_remind;
    public String pass_info;
    public String nopass_info;
    public String good_info;

    public String getId() {
        return id;
    }

    public String getP_title() {
        return p_title;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PaperRecordItemBean)) {
            return false;
        }
        PaperRecordItemBean other = (PaperRecordItemBean) o;
        // Only id counts: two records with the same id are equal even when score or answer_time
        // differ, and two records whose ids are both null are equal.
        return id == null ? other.id == null : id.equals(other.id);
    }

    @Override
    public int hashCode() {
        // Matches equals, and a null id hashes to 0.
        return id == null ? 0 : id.hashCode();
    }
}

/*
 * Observable model of one feedback reason. The constructor fixes its position and label, checked
 * starts false, and the bound view reads str and checked through the Bindable getters.
 */
package com.torbetro.hushi.bean.module;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

import com.torbetro.hushi.util.CacheManager;

/**
 * 试题反馈页的一个反馈原因 (one check box of activity_paper_item_question_feedback): its label and
 * whether it is checked. The screen's binding reads str and checked.
 */
public class PaperItemQuestionModule extends BaseObservable {
    /** 原因在列表中的位置 */
    private int id;
    private String str;
    /**
     * Starts false, as the constructor never sets it.
     */
    private boolean checked;
    /** Told when this reason changes (the screen rechecks its submit button). */
    private CacheManager.SingleBeanResultObserver<Integer> onDataChangeListener;

    public PaperItemQuestionModule(int id, String str) {
        this.id = id;
        this.str = str;
    }

    @Bindable
    public String getStr() {
        return str;
    }

    @Bindable
    public boolean isChecked() {
        return checked;
    }

    /**
     * Replaces any earlier listener; only one can be held at a time.
     */
    public void setOnDataChangeListener(CacheManager.SingleBeanResultObserver<Integer> onDataChangeListener) {
        this.onDataChangeListener = onDataChangeListener;
    }
}

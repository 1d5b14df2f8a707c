/*
 * Holds test-paper results, namely rank, total answers, right and wrong counts and a centre
 * percent, as bindable ints that start at 0, each setter storing its value and raising its BR id
 * so bound views refresh.
 */
package com.torbetro.hushi.bean.module;

import com.torbetro.hushi.BR;
import android.databinding.BaseObservable;
import android.databinding.Bindable;

public class TestPapgerModule extends BaseObservable {
    /**
     * The counts are independent: right and wrong are not checked against answer_total_count, and
     * center_percent_son is set directly rather than computed.
     */
    private int current_rank = 0;
    private int answer_total_count = 0;
    private int right_count = 0;
    private int wrong_count = 0;
    private int center_percent_son = 0;

    @Bindable
    public int getCenter_percent_son() {
        return center_percent_son;
    }

    /**
     * Notifies on every call, even when the value is unchanged.
     */
    public void setCenter_percent_son(int center_percent_son) {
        this.center_percent_son = center_percent_son;
        notifyPropertyChanged(BR.center_percent_son);
    }

    @Bindable
    public int getCurrent_rank() {
        return current_rank;
    }

    public void setCurrent_rank(int current_rank) {
        this.current_rank = current_rank;
        notifyPropertyChanged(BR.current_rank);
    }

    @Bindable
    public int getAnswer_total_count() {
        return answer_total_count;
    }

    public void setAnswer_total_count(int answer_total_count) {
        this.answer_total_count = answer_total_count;
        notifyPropertyChanged(BR.answer_total_count);
    }

    @Bindable
    public int getRight_count() {
        return right_count;
    }

    public void setRight_count(int right_count) {
        this.right_count = right_count;
        notifyPropertyChanged(BR.right_count);
    }

    @Bindable
    public int getWrong_count() {
        return wrong_count;
    }

    public void setWrong_count(int wrong_count) {
        this.wrong_count = wrong_count;
        notifyPropertyChanged(BR.wrong_count);
    }
}

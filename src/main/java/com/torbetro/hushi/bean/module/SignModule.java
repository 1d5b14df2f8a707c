/*
 * Holds sign-in state as observable fields made in the constructor, so bound views refresh when
 * the month, consecutive-day count or today's flag is set.
 */
package com.torbetro.hushi.bean.module;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableInt;

/**
 * 签到数据源类
 */

public class SignModule {
    public ObservableInt currentMonth ;//当前月份
    public ObservableInt continuedSignDays ;//连续签到天数
    public ObservableBoolean isSignedToday;//当天是否签到过

    public SignModule(){
        currentMonth = new ObservableInt();
        continuedSignDays = new ObservableInt();
        isSignedToday = new ObservableBoolean();
    }

}

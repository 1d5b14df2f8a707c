/*
 * Observable course state for data binding: the live State, a playing flag, two titles and a
 * video/document swap flag, plus labels for the three states. The fields start empty, so each
 * reads null or false until set.
 */
package com.torbetro.hushi.gensee.module;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;

public class CourseInfo {

    public enum State{
        PLAYING, NOT_START, PAUSE
    }

    public static final String PLAYING_NOW = "直播中";
    public static final String PLAYING_NOT = "未开始";
    public static final String PLAYING_PAUSE = "已暂停";

    public ObservableField<State> mState = new ObservableField<>();
    public final ObservableBoolean isPlaying = new ObservableBoolean();
    public final ObservableField<String> playTitle = new ObservableField<>();
    public final ObservableField<String> courseTitle = new ObservableField<>();
    public final ObservableBoolean isVedioDocExchanged = new ObservableBoolean();
}

/*
 * Holds observable controller state for data binding: login, video playing, current screen
 * orientation, speaker and microphone flags. The constructor sets the defaults: portrait
 * orientation, audio on, and mic, login and video off.
 */
package com.torbetro.hushi.gensee.module;

import android.content.pm.ActivityInfo;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableInt;

public class ControllerStateInfo {

    /**
     * These are static, so every new instance sets them again. They hold the sensor-portrait and
     * sensor-landscape orientation constants.
     */
    public static final ObservableInt SCREEN_VERTICAL = new ObservableInt();
    public static final ObservableInt SCREEN_HORIZONTAL = new ObservableInt();

    public final ObservableBoolean isUserLogin = new ObservableBoolean();
    public final ObservableBoolean isVideoPlayed = new ObservableBoolean();

    public final ObservableInt now_screen_orientation = new ObservableInt();

    public final ObservableBoolean isAudioVoiceOpened = new ObservableBoolean();
    public final ObservableBoolean isMicOpened = new ObservableBoolean();

    public ControllerStateInfo(){
        SCREEN_VERTICAL.set(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        SCREEN_HORIZONTAL.set(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

        now_screen_orientation.set(SCREEN_VERTICAL.get());
        isAudioVoiceOpened.set(true);
        isMicOpened.set(false);
        isUserLogin.set(false);
        isVideoPlayed.set(false);
    }
}

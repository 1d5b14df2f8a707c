/**
 * Stand-in for the HzSDK marketing SDK's request bean (com.pelnovik.hezisdk.bean.HzSDKBean), which no registry
 * serves: the user, the event or display position asked for, and the look of the activity page's title bar.
 */
package com.pelnovik.hezisdk.bean;

import com.pelnovik.hezisdk.listener.HzSDKListener;

public class HzSDKBean {

    private String userName;
    private String mobile;
    private String event;
    private String positionKey;
    private int hzBackIcon;
    private int hzBarBackground;
    private int hzRightIcon;
    private int hzBarTitleColor;
    private boolean iconAutoTransparent;
    private boolean iconAutoHidden;
    private boolean iconAutoPullOver;
    private HzSDKListener hzSDKListener;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getPositionKey() {
        return positionKey;
    }

    public void setPositionKey(String positionKey) {
        this.positionKey = positionKey;
    }

    public int getHzBackIcon() {
        return hzBackIcon;
    }

    public void setHzBackIcon(int hzBackIcon) {
        this.hzBackIcon = hzBackIcon;
    }

    public int getHzBarBackground() {
        return hzBarBackground;
    }

    public void setHzBarBackground(int hzBarBackground) {
        this.hzBarBackground = hzBarBackground;
    }

    public int getHzRightIcon() {
        return hzRightIcon;
    }

    public int getHzBarTitleColor() {
        return hzBarTitleColor;
    }

    public void setIconAutoTransparent(boolean iconAutoTransparent) {
        this.iconAutoTransparent = iconAutoTransparent;
    }

    public void setIconAutoHidden(boolean iconAutoHidden) {
        this.iconAutoHidden = iconAutoHidden;
    }

    public void setIconAutoPullOver(boolean iconAutoPullOver) {
        this.iconAutoPullOver = iconAutoPullOver;
    }

    public void setHzSDKListener(HzSDKListener hzSDKListener) {
        this.hzSDKListener = hzSDKListener;
    }
}

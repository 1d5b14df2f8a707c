/*
 * Notice whose content is a string, plus the version number it announces.
 */
package com.torbetro.hushi.bean.notice;

/**
 * 升级更新的通知：versionCode 为新版本号，NoticeManager 只取比已安装版本新的
 */
public class AppUpdateNoticeBean extends AbsNoticeBean<String> {

    private int versionCode;

    public AppUpdateNoticeBean() {
    }
}

/*
 * Holds patch update info: the patch location, the version code it targets, a force flag and a
 * text to show, each with a getter and setter.
 */
package com.torbetro.hushi.bean;

/**
 * 补丁更新信息
 */
public class PatchInfoBean {

    /**
     * patchurl :
     * targetVersionCode : int
     * force : int
     * updateInfo :
     */

    private String patchurl;
    /**
     * Stays 0 when no value is set.
     */
    private int targetVersionCode;
    /**
     * Kept as an int rather than a boolean, so callers decide which values count as forced.
     */
    private int force;
    private String updateInfo;

    public String getPatchurl() {
        return patchurl;
    }

    public void setPatchurl(String patchurl) {
        this.patchurl = patchurl;
    }

    public int getTargetVersionCode() {
        return targetVersionCode;
    }

    public void setTargetVersionCode(int targetVersionCode) {
        this.targetVersionCode = targetVersionCode;
    }

    public int getForce() {
        return force;
    }

    public void setForce(int force) {
        this.force = force;
    }

    public String getUpdateInfo() {
        return updateInfo;
    }

    public void setUpdateInfo(String updateInfo) {
        this.updateInfo = updateInfo;
    }

}

/*
 * Share info subtype that returns the inherited default instance cast to itself.
 */
package com.torbetro.hushi.share;

/**
 * 在线考试结果分享信息
 *
 */
public class PaperShareInfo extends ShareInfo {
    @Override
    public PaperShareInfo getDefaultInstance() {
        return (PaperShareInfo) super.getDefaultInstance();
    }
}

/*
 * Holds one video entry as public fields with no logic; Serializable lets it be written with Java
 * serialization, and isPlayingNow starts false.
 */
package com.torbetro.hushi.bean;

import java.io.Serializable;

public class ChapterVedioBean implements Serializable {
    public String sid;
    public String chid;
    public String ctitle;
    public String stitle;
    public String thumbs;
    /**
     * playnum, commentsnum and goodsnum are ints, so unset counts read 0 rather than null.
     */
    public int playnum;
    public int commentsnum;
    public int goodsnum;
    public String paths;
    public String information;
    public String v_iscc;
    /**
     * bjy视频使用
     * 是否加密
     */
    public int encrypt;
    /**
     * bjy视频使用
     */
    public long paths_bjy;
    /**
     * bjy视频使用
     */
    public String token_bjy;
    public String tname;
    public boolean isPlayingNow = false;
}

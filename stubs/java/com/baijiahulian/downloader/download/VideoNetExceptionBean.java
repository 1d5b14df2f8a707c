/**
 * Stand-in for the Baijiayun downloader (com.baijiahulian.downloader.download), which no registry
 * serves: why the video information for a download could not be had.
 */
package com.baijiahulian.downloader.download;

public class VideoNetExceptionBean {

    public int code;
    public String msg;

    public VideoNetExceptionBean(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}

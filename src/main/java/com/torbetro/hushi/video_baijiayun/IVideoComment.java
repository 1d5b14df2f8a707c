/*
 * Lets callers update a comment count, show comments for a chapter video, and get a fragment by
 * index.
 */
package com.torbetro.hushi.video_baijiayun;

import com.torbetro.hushi.base.BaseFragmentByCZ;
import com.torbetro.hushi.bean.ChapterVedioBean;

/**
 * 业务相关
 */
public interface IVideoComment {

    void refreshCommentCount(int vCommentCount);

    void showComment(ChapterVedioBean chapterVedioBean);

    BaseFragmentByCZ getFragment(int which);
}

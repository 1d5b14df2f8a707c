/*
 * Binds the generic grouped download list to Baijiayun download tasks: the constructor only passes
 * the group titles and child lists to the base adapter, and each child row is titled by
 * getChildTitle.
 */
package com.torbetro.hushi.video_baijiayun.group;

import android.content.Context;

import com.baijiahulian.downloader.download.DownloadInfo;
import com.torbetro.hushi.download.VideoP_BaseExpandableListAdapter;

import java.util.List;
import java.util.Map;

/**
 * Downloaded Baijiayun videos grouped by course; rows show the task's file name.
 */
public class BJYVideoP_BaseExpandableListAdapter extends VideoP_BaseExpandableListAdapter<DownloadInfo> {

    public BJYVideoP_BaseExpandableListAdapter(Context context, List<String> groupData, Map<Integer, List<DownloadInfo>> childData) {
        super(context, groupData, childData);
    }

    @Override
    protected CharSequence getChildTitle(DownloadInfo child) {
        // The file name comes straight from the task; a null child throws NullPointerException
        // here.
        return child.getFileName();
    }
}

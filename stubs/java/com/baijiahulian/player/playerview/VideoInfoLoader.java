/**
 * Stand-in for the Baijiayun downloader's video-info loader (com.baijiahulian.player.playerview),
 * which no registry serves: asks the video service for a video's play information through the
 * tree's PlayerInfoLoader and hands the VideoItem (or the failure) to the callback.
 */
package com.baijiahulian.player.playerview;

import com.baijiahulian.common.networkv2.HttpException;
import com.baijiahulian.player.bean.VideoItem;

public class VideoInfoLoader {

    public interface LoadCallback {
        void onSuccess(Object entity);

        void onFailure(HttpException ex);
    }

    private final PlayerInfoLoader loader;

    public VideoInfoLoader(long partnerId, String uuid) {
        loader = new PlayerInfoLoader(partnerId, uuid);
    }

    public void loadVideoInfo(int vid, long sessionId, int deploy, String token, final LoadCallback callback) {
        loader.loadVideoInfo(vid, sessionId, deploy, token, new PlayerInfoLoader.LoadCallback<VideoItem>() {
            @Override
            public void onSuccess(VideoItem data) {
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(HttpException error) {
                callback.onFailure(error);
            }
        });
    }
}

/*
 * Declares the two sides of the bottom control bar. IPlayer is what the bar may query and command:
 * play, pause, seek, section switching and rotation. BottomView is what the player pushes back to
 * it: onBind first, then orientation, play-state, duration, position and buffering updates.
 */
package com.baijiahulian.player.playerview;

import com.baijiahulian.player.bean.VideoItem;

/**
 * 底部控制栏 合约
 */

public interface IPlayerBottomContact {

    interface IPlayer {
        int getOrientation();

        boolean isPlaying();

        VideoItem getVideoItem();

        void onPlaySection(int position);

        boolean hasNext();

        void pauseVideo();

        void playVideo();

        void switchOrientation();

        void seekVideo(int progress);
    }

    interface BottomView {
        void onBind(IPlayer player);

        void setOrientation(int orientation);

        void setIsPlaying(boolean isPlaying);

        void setDuration(int duration);

        void setCurrentPosition(int pos);

        void onBufferingUpdate(int percent);
    }
}

/**
 * Stand-in for the Baijiayun player SDK's bottom bar (com.baijiahulian.player.playerview), which
 * no registry serves: keeps the duration, position and playing state BJPlayerView reports; a click
 * on the bar pauses or plays.
 */
package com.baijiahulian.player.playerview;

import android.view.View;

public class BJBottomViewPresenter implements IPlayerBottomContact.BottomView {

    private IPlayerBottomContact.IPlayer mPlayer;
    private int orientation;
    private boolean isPlaying;
    private int duration;
    private int position;
    private int bufferPercent;

    public BJBottomViewPresenter(View root) {
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPlayer == null) {
                    return;
                }
                if (mPlayer.isPlaying()) {
                    mPlayer.pauseVideo();
                } else {
                    mPlayer.playVideo();
                }
            }
        });
    }

    @Override
    public void onBind(IPlayerBottomContact.IPlayer player) {
        this.mPlayer = player;
        setOrientation(player.getOrientation());
    }

    @Override
    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    @Override
    public void setIsPlaying(boolean isPlaying) {
        this.isPlaying = isPlaying;
    }

    @Override
    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public void setCurrentPosition(int pos) {
        this.position = pos;
    }

    @Override
    public void onBufferingUpdate(int percent) {
        this.bufferPercent = percent;
    }
}

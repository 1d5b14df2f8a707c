/**
 * Stand-in for the Baijiayun player SDK's centre layer (com.baijiahulian.player.playerview), which
 * no registry serves: shows the loading, warning and error texts BJPlayerView sends in a TextView
 * on the centre view (updated on the main thread, as the player may report from other threads).
 * A tap on a shown warning (e.g. not on Wi-Fi) stops the network check and plays.
 */
package com.baijiahulian.player.playerview;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baijiahulian.player.bean.VideoItem;

public class BJCenterViewPresenter implements IPlayerCenterContact.CenterView {

    private final View root;
    private final TextView messageView;
    private IPlayerCenterContact.IPlayer mPlayer;
    private boolean warningShown;

    public BJCenterViewPresenter(View root) {
        this.root = root;
        messageView = new TextView(root.getContext());
        messageView.setTextColor(Color.WHITE);
        messageView.setGravity(Gravity.CENTER);
        messageView.setVisibility(View.GONE);
        messageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (warningShown && mPlayer != null) {
                    mPlayer.setEnableNetWatcher(false);
                    mPlayer.playVideo();
                }
            }
        });
        if (root instanceof ViewGroup) {
            ((ViewGroup) root).addView(messageView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
    }

    private void show(final String message, final boolean warning) {
        root.post(new Runnable() {
            @Override
            public void run() {
                warningShown = warning;
                messageView.setText(message);
                messageView.setVisibility(message == null ? View.GONE : View.VISIBLE);
            }
        });
    }

    @Override
    public void onBind(IPlayerCenterContact.IPlayer player) {
        this.mPlayer = player;
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
    }

    @Override
    public void showWarning(String message) {
        show(message, true);
    }

    @Override
    public void showError(int code, String message) {
        show(message, false);
    }

    @Override
    public void showError(int code, int index) {
        show("播放出错（" + code + "）", false);
    }

    @Override
    public void showProgressSlide(int value) {
    }

    @Override
    public void showVolumeSlide(int value, int maxVolume) {
    }

    @Override
    public void showBrightnessSlide(int value) {
    }

    @Override
    public void showLoading(String message) {
        show(message, false);
    }

    @Override
    public void dismissLoading() {
        show(null, false);
    }

    @Override
    public boolean onBackTouch() {
        return false;
    }

    @Override
    public boolean isDialogShowing() {
        return false;
    }

    @Override
    public void setOrientation(int orientation) {
    }

    @Override
    public void onVideoInfoLoaded(VideoItem videoItem) {
    }
}

/*
 * Inflates the live room's video layout and passes its GSVideoView to the player on every view
 * creation. The activity may call the visibility setter before or after that point: the flag field
 * holds the wish, onCreateView applies it, and later calls change the live view directly. The
 * z-order calls, by contrast, need the view to exist.
 */
package com.torbetro.hushi.gensee.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torbetro.hushi.R;
import com.gensee.player.Player;
import com.gensee.view.GSVideoView;

/**
 * Hosts the live room's video view and hands it to the player it was built with. The activity
 * may set the view's visibility before the view exists; it is applied once the view is made.
 */
public class ViedoFragment extends Fragment {

    private Player mPlayer;
    private GSVideoView mGSVideoView;
    /**
     * Defaults to true, so the video shows unless the visibility setter asked otherwise first.
     */
    private boolean videoViewVisible = true;

    public ViedoFragment(Player mPlayer) {
        this.mPlayer = mPlayer;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.imvideoview, null);
        mGSVideoView = (GSVideoView) view.findViewById(R.id.imvideoview);
        // Applies any visibility chosen before the view existed.
        mGSVideoView.setVisibility(videoViewVisible ? View.VISIBLE : View.GONE);
        // A recreated view is handed to the player again, replacing the one from the earlier view.
        mPlayer.setGSVideoView(mGSVideoView);
        return view;
    }

    /**
     * Call only after onCreateView, like DocFragment.setOnTop.
     */
    public void setOnTop(boolean isTop) {
        // Both flags move together: true puts the video surface above the window and above other
        // media surfaces.
        mGSVideoView.setZOrderOnTop(isTop);
        mGSVideoView.setZOrderMediaOverlay(isTop);
    }

    public void setVideoViewVisible(boolean visible) {
        videoViewVisible = visible;
        // Before onCreateView only the flag is stored.
        if (mGSVideoView != null) {
            mGSVideoView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}

/*
 * Hosts a live-session document view. onCreateView inflates the layout, makes the GSDocViewGx
 * transparent and touch-disabled, and registers it with the Player given to the constructor.
 * setOnTop sets the view's surface layering, and onDestroy releases the view.
 */
package com.torbetro.hushi.gensee.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torbetro.hushi.R;
import com.gensee.player.Player;
import com.gensee.view.GSDocViewGx;

public class DocFragment extends Fragment {

    private GSDocViewGx mGlDocView;
    private View mView;
    private Player mPlayer;

    public DocFragment(){
    }

    public DocFragment(Player mPlayer){
        this.mPlayer = mPlayer;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.imdoc, null);
        mGlDocView = (GSDocViewGx) mView.findViewById(R.id.imGlDocView);
        mGlDocView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        mGlDocView.setTouchforbidden(true);
        // With the no-argument constructor mPlayer stays null, so the view is never registered
        // with a player.
        if (mPlayer != null) {
            mPlayer.setGSDocViewGx(mGlDocView);
        }
        return mView;
    }

    /**
     * Only valid after onCreateView; before that, mGlDocView is null.
     */
    public void setOnTop(boolean isTop){
        mGlDocView.setZOrderOnTop(isTop);
        mGlDocView.setZOrderMediaOverlay(isTop);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mGlDocView != null) {
            mGlDocView.destroy();
        }
    }
}

/**
 * Stand-in for the Baijiayun player SDK (com.baijiahulian.player.playerview), which no registry
 * serves: how BJPlayerView and its top bar talk to each other.
 */
package com.baijiahulian.player.playerview;

import android.view.View;

public interface IPlayerTopContact {

    interface IPlayer {
        int getOrientation();

        boolean onBackPressed();
    }

    interface TopView {
        void onBind(IPlayer player);

        void setTitle(String title);

        void setOrientation(int orientation);

        void setOnBackClickListener(View.OnClickListener listener);
    }
}

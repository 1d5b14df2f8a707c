/*
 * Controls the player's top bar and switches it between two layouts. Portrait shows the vertical
 * back button on an opaque controller background; landscape shows the horizontal back button and
 * the title on a transparent background. Back clicks are routed to the bound player. onBind stores
 * the IPlayer and applies its orientation at once, so both back buttons reach the player only
 * after onBind has run.
 */
package com.baijiahulian.player.playerview;

import android.content.res.Configuration;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.baijiahulian.player.R;
import com.baijiahulian.player.util.ViewFinder;

/**
 * BjPlayer 顶部 view 实现
 */

public class BJTopViewPresenter implements IPlayerTopContact.TopView {
    private ViewFinder finder;
    private IPlayerTopContact.IPlayer mPlayer;

    /**
     * The horizontal back button is wired here and ignores the result of onBackPressed; the null
     * check covers clicks that arrive before onBind.
     */
    public BJTopViewPresenter(View root) {
        finder = ViewFinder.with(root);

        finder.id(R.id.bjplayer_top_back_horizontal_btn)
                .clicked(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mPlayer != null) mPlayer.onBackPressed();
                    }
                });
    }

    @Override
    public void onBind(IPlayerTopContact.IPlayer player) {
        this.mPlayer = player;
        // player must be non-null because it is dereferenced immediately.
        setOrientation(mPlayer.getOrientation());
    }

    @Override
    public void setTitle(String title) {
        finder.id(R.id.bjplayer_top_title_tv).text(title);
    }

    @Override
    public void setOrientation(int orientation) {
        // Every value other than portrait, including undefined, takes the landscape branch.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            finder.id(R.id.bjplayer_top_back_vertical_btn).visible();

            finder.id(R.id.bjplayer_top_back_horizontal_btn).gone();
            finder.id(R.id.bjplayer_top_title_tv).gone();

            finder.rootView().setBackgroundColor(
                    ContextCompat.getColor(finder.view().getContext(), R.color.bjplayer_controller_bg));
        } else {
            finder.id(R.id.bjplayer_top_back_vertical_btn).gone();

            finder.id(R.id.bjplayer_top_back_horizontal_btn).visible();
            finder.id(R.id.bjplayer_top_title_tv).visible();

            finder.rootView().setBackgroundColor(
                    ContextCompat.getColor(finder.view().getContext(), android.R.color.transparent));
        }
    }

    @Override
    public void setOnBackClickListener(final View.OnClickListener listener) {
        finder.id(R.id.bjplayer_top_back_vertical_btn)
                .clicked(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mPlayer != null) {
                            if (!mPlayer.onBackPressed()) {
                                listener.onClick(v);
                            }
                        } else {
                            listener.onClick(v);
                        }
                    }
                });
    }
}

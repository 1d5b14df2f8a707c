package com.bigkoo.convenientbanner.listener;

/**
 * Stand-in for ConvenientBanner (com.bigkoo.convenientbanner), which no registry serves: told the
 * position of the banner page that was clicked.
 */
public interface OnItemClickListener {

    void onItemClick(int position);
}

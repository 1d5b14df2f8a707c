package com.bigkoo.convenientbanner.holder;

/**
 * Stand-in for ConvenientBanner (com.bigkoo.convenientbanner), which no registry serves: makes a
 * new page holder for each page of a banner.
 */
public interface CBViewHolderCreator<H extends Holder> {

    H createHolder();
}

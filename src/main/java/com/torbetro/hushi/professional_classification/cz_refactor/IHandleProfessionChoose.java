/*
 * Declares the save and get contract for a tab's chosen class, with getSuffix() supplying the key
 * that keeps tabs apart; the TAB_ constants are the suffix values the handlers return.
 */
package com.torbetro.hushi.professional_classification.cz_refactor;

import com.torbetro.hushi.bean.HomePageChoosedClassBean;
import com.torbetro.hushi.share.ParseListener;
import com.torbetro.hushi.util.CacheManager;

public interface IHandleProfessionChoose {
    public static String TAB_HOMEPAGE = "TAB_HOMEPAGE";
    public static String TAB_SELFTESTING = "TAB_SELFTESTING";
    public static String TAB_STUDY = "TAB_STUDY";
    public static String TAB_SHOPMALL = "TAB_ShopMall";

    public void save(int groupPosition, int childPosition, ParseListener<Boolean> parseListener);

    public void get(CacheManager.SingleBeanResultObserver<HomePageChoosedClassBean> resultObserver);

    public String getSuffix();
}

/*
 * Saves and reads the self-test tab's choice under TAB_SELFTESTING. When nothing is stored there,
 * reading falls back to the home page's choice, so a self-test tab with no saved choice starts
 * from the home page selection.
 */
package com.torbetro.hushi.professional_classification.cz_refactor;

import android.content.Context;

import com.torbetro.hushi.bean.HomePageChoosedClassBean;
import com.torbetro.hushi.util.CacheManager;

public class ProfessionChooseHandlerOnSelfTestPage extends BaseProfessionChooseHandler {

    public ProfessionChooseHandlerOnSelfTestPage(Context context) {
        super(context);
    }

    @Override
    public void get(final CacheManager.SingleBeanResultObserver<HomePageChoosedClassBean> resultObserver) {
        cacheManager.getHomePageChooseClassInfo(new CacheManager.SingleBeanResultObserver<HomePageChoosedClassBean>() {
            @Override
            public void result(HomePageChoosedClassBean data) {
                // The fallback goes through a fresh home-page handler, which delivers its result
                // straight to the caller's observer, so that result may also be null.
                if (data == null) {
                    //降级
                    ProfessionChooseHandlerOnHomePage professionChooseHandlerOnHomePage = new ProfessionChooseHandlerOnHomePage(mContext);
                    professionChooseHandlerOnHomePage.get(resultObserver);
                } else {
                    resultObserver.result(data);
                }
            }
        }, getSuffix());
    }

    @Override
    public String getSuffix() {
        return TAB_SELFTESTING;
    }
}

/*
 * Supplies the shopping-mall tab's chosen-profession data. get first runs the base handler's get,
 * then asks the cache for the entry keyed by the "TAB_ShopMall" suffix. A cached value goes
 * straight to the caller's observer. A null one makes a home-page handler serve the same observer,
 * so the tab shows the home page's choice until it has its own.
 */
package com.torbetro.hushi.fragment.shopping_mall;

import android.content.Context;

import com.torbetro.hushi.bean.HomePageChoosedClassBean;
import com.torbetro.hushi.professional_classification.cz_refactor.BaseProfessionChooseHandler;
import com.torbetro.hushi.professional_classification.cz_refactor.ProfessionChooseHandlerOnHomePage;
import com.torbetro.hushi.util.CacheManager;

public class ProfessionChooseHandlerShopMall extends BaseProfessionChooseHandler {


    public ProfessionChooseHandlerShopMall(Context mContext) {
        super(mContext);
    }

    @Override
    public void get(CacheManager.SingleBeanResultObserver<HomePageChoosedClassBean> resultObserver) {
        // The base call runs before the cache lookup, with the same observer.
        super.get(resultObserver);

        cacheManager.getHomePageChooseClassInfo(new CacheManager.SingleBeanResultObserver<HomePageChoosedClassBean>() {
            @Override
            public void result(HomePageChoosedClassBean data) {
                // Null means nothing is cached under this tab's suffix yet.
                if (data == null) {
                    // 借用首页的数据
                    ProfessionChooseHandlerOnHomePage professionChooseHandlerOnHomePage = new ProfessionChooseHandlerOnHomePage(mContext);
                    professionChooseHandlerOnHomePage.get(resultObserver);
                }else{
                    resultObserver.result(data);
                }
            }
        }, getSuffix());
    }

    /**
     * This suffix keeps this tab's cache entry apart from entries stored under other suffixes.
     */
    @Override
    public String getSuffix() {
        return "TAB_ShopMall";
    }

}

/*
 * Stores and reads the class a user picked, keeping one saved choice per tab by passing the
 * subclass's getSuffix() to CacheManager on both paths. save turns a (group, child) position in
 * the locally loaded class tree into a HomePageChoosedClassBean before storing it.
 */
package com.torbetro.hushi.professional_classification.cz_refactor;

import android.content.Context;
import android.util.Pair;

import com.torbetro.hushi.bean.HomePageChoosedClassBean;
import com.torbetro.hushi.professional_classification.FinalClassInfoNode;
import com.torbetro.hushi.share.ParseListener;
import com.torbetro.hushi.util.CacheManager;
import com.torbetro.hushi.util.NiceSpinnerDataUtil;
import com.torbetro.hushi.util.TransferUtil;

import java.util.Map;

public abstract class BaseProfessionChooseHandler implements IHandleProfessionChoose {
    protected final CacheManager cacheManager;
    protected Context mContext;

    public BaseProfessionChooseHandler(Context context) {
        this.mContext = context;
        cacheManager = CacheManager.getInstance(context);
    }

    @Override
    public void save(final int groupPosition, final int childPosition, final ParseListener<Boolean> parseListener) {
        // The position only has meaning against the tree loaded here; if loading fails, the empty
        // onError means parseListener receives no callback at all.
        NiceSpinnerDataUtil.getDataFromLocal(mContext, new ParseListener<Map<String, FinalClassInfoNode>>() {
            @Override
            public void onSuccess(Map<String, FinalClassInfoNode> o) {
                HomePageChoosedClassBean homePageChoosedClassBean = TransferUtil.convertPostionToHomePageChoosedClassBean(new Pair<Integer, Integer>(groupPosition, childPosition), o);
                cacheManager.putHomePageChooseClassInfo(homePageChoosedClassBean, getSuffix(), parseListener);
            }

            @Override
            public void onError() {

            }
        });
    }

    @Override
    public void get(final CacheManager.SingleBeanResultObserver<HomePageChoosedClassBean> resultObserver) {
        cacheManager.getHomePageChooseClassInfo(resultObserver, getSuffix());
    }
}

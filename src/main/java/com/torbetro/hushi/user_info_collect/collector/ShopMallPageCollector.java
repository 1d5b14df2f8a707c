/*
 * Single eagerly created collector that posts shop page visit times to URL_SHOP_INFO_SAVE; its
 * constructor replaces TAG with a label that getName returns.
 */
package com.torbetro.hushi.user_info_collect.collector;

import com.torbetro.hushi.config.HttpConfig;

/**
 * 访问商品信息(单例)
 */
public class ShopMallPageCollector extends BasePageCollector {

    private static ShopMallPageCollector instance = new ShopMallPageCollector(HttpConfig.URL_SHOP_INFO_SAVE);

    private ShopMallPageCollector(String url) {
        super(url);
        this.TAG = "商品信息采集器";
    }

    @Override
    public String getName() {
        return TAG;
    }

    public static ShopMallPageCollector getInstance() {
        return instance;
    }
}

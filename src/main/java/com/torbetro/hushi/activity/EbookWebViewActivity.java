/*
 * Wraps the base web view screen with shop-page tracking: the entry time is recorded when the view
 * is built, and on destroy UploadInfoService is started to collect that page visit.
 */
package com.torbetro.hushi.activity;

import android.content.Intent;
import android.os.Bundle;

import com.torbetro.hushi.service.UploadInfoService;
import com.torbetro.hushi.user_info_collect.collector.ShopMallPageCollector;

public class EbookWebViewActivity extends BaseWebViewActivity {
    private ShopMallPageCollector shopMallPageCollector;
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        shopMallPageCollector = ShopMallPageCollector.getInstance();
        shopMallPageCollector.recordEnterTime();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The service is started after super.onDestroy, with shop_type "2" and the book_id extra
        // from the starting intent as shop_id.
        Intent intent = new Intent(this,UploadInfoService.class);
        intent.setAction("0");//0:收集商城页面信息
        intent.putExtra("shop_type","2");
        intent.putExtra("shop_id",getIntent().getStringExtra("book_id"));
        startService(intent);
    }
}

/*
 * Shows the user's account balance and up to four recent balance records, fetched through
 * CreditNetMaster page 1 once the views are injected. The same fetch runs again when the recharge
 * screen, opened with request code 108, returns RESULT_OK, so the balance text and list refresh
 * after a top-up. A tap on the detail row opens the full record screen instead.
 */
package com.torbetro.hushi.tab5_my;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.activity.wallet.RechargeActivity;
import com.torbetro.hushi.base.BaseFragmentByCZ;
import com.torbetro.hushi.bean.BalanceDetailBean;
import com.torbetro.hushi.bean.BalanceOutBean;
import com.torbetro.hushi.common.request.CreditNetMaster;
import com.torbetro.hushi.tab5_my.activity.WalletDetailActivity;
import com.torbetro.hushi.tab5_my.adapter.BalanceRecordAdapter;
import com.torbetro.hushi.util.CacheManager;
import com.torbetro.hushi.util.NumUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

public class MyWalletFragment extends BaseFragmentByCZ {


    @ViewInject(R.id.tv_avalable_account)
    TextView tv_total_credits;
    private BalanceRecordAdapter accoutRecordAdapter;

    public static MyWalletFragment create() {
        return new MyWalletFragment();
    }

    /**
     * Left empty: the fetch starts from initViewsAndEvents, not on lazy load.
     */
    @Override
    protected void onLazyLoad() {

    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        // Injection must come first, because the ListView and balance TextView stay null until the
        // annotated fields are filled.
        ViewUtils.inject(this, rootView);

        creditNetMaster = new CreditNetMaster(mContext);
        accoutRecordAdapter = new BalanceRecordAdapter(mContext);

        listv_some_charge_list.setAdapter(accoutRecordAdapter);
        getData(creditNetMaster, accoutRecordAdapter);
    }

    /**
     * Sets the balance text and replaces the adapter's rows. When the list is null or empty the
     * adapter keeps whatever it already showed.
     */
    private void getData(CreditNetMaster creditNetMaster , final BalanceRecordAdapter accoutRecordAdapter){
        creditNetMaster.getAccountList(1, new CacheManager.SingleBeanResultObserver<BalanceOutBean>() {
            @Override
            public void result(BalanceOutBean data) {
                String totalMoney = NumUtil.return2InString(Double.valueOf(data.balance));
                tv_total_credits.setText(totalMoney+"元");

                List<BalanceDetailBean> balanceDetailBeanList = data.list;
                // Caps the rows at four: a list of 7 records becomes subList(0,4), items 0 to 3,
                // while a list of 3 is used whole.
                if(balanceDetailBeanList!=null&&balanceDetailBeanList.size()>0){
                    if(balanceDetailBeanList.size()<=4){
                        accoutRecordAdapter.replaceAll(balanceDetailBeanList);
                    }else{
                        accoutRecordAdapter.replaceAll(balanceDetailBeanList.subList(0,4));
                    }
                }
            }
        });
    }
    @OnClick(                            //有关onClick方法
            {R.id.tv_recharge, R.id.rl_account_detail}
    )
    public void buttonClick(View view) {
        switch (view.getId()) {
            case R.id.tv_recharge:
                // 108 must match the request code checked in onActivityResult, or the refresh
                // never fires.
                skipForResult(RechargeActivity.class,108);
                break;
            case R.id.rl_account_detail:

                skip(WalletDetailActivity.class, false);
                break;
        }
    }

    @ViewInject(R.id.listv_some_charge_list)
    ListView listv_some_charge_list;

    private CreditNetMaster creditNetMaster;


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_wallet;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reuses the CreditNetMaster and adapter created in initViewsAndEvents rather than
        // building new ones.
        if(requestCode==108&&resultCode==Activity.RESULT_OK){
           getData(creditNetMaster, accoutRecordAdapter);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}

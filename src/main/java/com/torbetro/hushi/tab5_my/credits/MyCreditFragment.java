/*
 * Builds the credit summary screen. After view injection it creates the two requesters, fills the
 * sign-in area, and loads page 1 of the credit history to show the total score and a preview of up
 * to four records. The sign-in button opens SignActivity with request code 105, and
 * onActivityResult matches that code to rerun refreshSignData, so the streak and signed state are
 * redrawn on return. The record list kept from that first page is what the detail link hands to
 * CreditDetailActivity.
 */
package com.torbetro.hushi.tab5_my.credits;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.activity.SignActivity;
import com.torbetro.hushi.base.BaseFragmentByCZ;
import com.torbetro.hushi.bean.User;
import com.torbetro.hushi.common.request.CreditNetMaster;
import com.torbetro.hushi.common.request.SignRequester;
import com.torbetro.hushi.share.ParseListener;
import com.torbetro.hushi.tab5_my.activity.CreditDetailActivity;
import com.torbetro.hushi.tab5_my.activity.MyCreditUseHelpActivityNewByCZ;
import com.torbetro.hushi.tab5_my.adapter.CreditsRecordAdapter;
import com.torbetro.hushi.tab5_my.bean.CreditBean;
import com.torbetro.hushi.tab5_my.bean.CreditOutBean;
import com.torbetro.hushi.util.CacheManager;
import com.torbetro.hushi.util.SPUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.Serializable;
import java.util.List;

public class MyCreditFragment extends BaseFragmentByCZ{
    @ViewInject(R.id.tv_continued_sign_days)
    TextView tv_continued_sign_days;//连续签到天数
    @ViewInject(R.id.tv_total_credits)
    TextView tv_total_credits;//当前积分
    @ViewInject(R.id.tv_signed_state)
    TextView tv_signed_state;//签到状态
    @ViewInject(R.id.listv_some_credits_list)
    ListView listv_some_credits_list;
    /**
     * Set from the page-1 reply and null until that reply arrives. This is the list the detail
     * click passes on.
     */
    private List<CreditBean> creditBeanList;

    private CreditNetMaster creditNetMaster;
    private SignRequester signRequester;

    public static MyCreditFragment create() {
        MyCreditFragment myCreditFragment = new MyCreditFragment();
        return myCreditFragment;
    }
    @Override
    protected void onLazyLoad() {

    }

    @Override
    protected void initViewsAndEvents(View view) {
        // Must run first, because every @ViewInject field used below stays null until injection
        // fills it.
        ViewUtils.inject(this, view);
        creditNetMaster = new CreditNetMaster(mContext);
        signRequester = new SignRequester(mContext);

        // Called only after both requesters exist, because it uses signRequester when a user is
        // logged in.
        refreshSignData();

        final CreditsRecordAdapter creditsRecordAdapter = new CreditsRecordAdapter(mContext);
        listv_some_credits_list.setAdapter(creditsRecordAdapter);

        // Only page 1 is requested, so both the preview and the list later sent to the detail
        // screen come from the first page.
        creditNetMaster.getIntegral_List(1,new CacheManager.SingleBeanResultObserver<CreditOutBean>() {
            @Override
            public void result(CreditOutBean data) {
                if (data!=null){
                    //历史积分
                    tv_total_credits.setText(String.valueOf( data.score));
                    //记录列表
                    creditBeanList = data.list;
                    if (creditBeanList != null && creditBeanList.size()>0) {
                        // Caps the preview at four rows. A list of 10 records shows indexes 0 to 3
                        // through subList(0, 4), and a list of 3 is added whole.
                        if (creditBeanList.size() <= 4) {
                            creditsRecordAdapter.addAll(creditBeanList);
                        } else {
                            creditsRecordAdapter.addAll(creditBeanList.subList(0, 4));
                        }
                    }
                }
            }
        });
    }

    private void refreshSignData() {
        //连续签到天数
        tv_continued_sign_days.setText("已连续签到:"
                .concat( SPUtil.getString(mContext, "continuedSignDays","0")
                        .concat("天")));
        //签到状态
        tv_signed_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 105 must match the check in onActivityResult, or the sign state is
                // not refreshed on return.
                skipForResult(SignActivity.class, 105);
            }
        });

        // Only a logged-in user is asked about today's sign-in. Logged-out users and failed
        // requests both get the visible, enabled unsigned button.
        if (User.hasLogin(mContext)){
            signRequester.isSignedTodday(new ParseListener<Boolean>() {
                @Override
                public void onError() {
                    tv_signed_state.setVisibility(View.VISIBLE);
                    tv_signed_state.setEnabled(true);
                    tv_signed_state.setText("未签到");
                }

                @Override
                public void onSuccess(Boolean isSignedToday) {
                    // Once signed, the button gets a gray background and is disabled, so it cannot
                    // reopen SignActivity. The unsigned branch only re-enables it and resets the
                    // text.
                    if (isSignedToday) {
                        tv_signed_state.setBackgroundResource(R.drawable.shape_enabled_gray);
                        tv_signed_state.setTextColor(getResources().getColor(R.color.main_TextSize));
                        tv_signed_state.setText("今日已签到");
                        tv_signed_state.setEnabled(false);
                    } else {
                        tv_signed_state.setEnabled(true);
                        tv_signed_state.setText("未签到");
                    }

                }
            });
        }else {
            tv_signed_state.setVisibility(View.VISIBLE);
            tv_signed_state.setEnabled(true);
            tv_signed_state.setText("未签到");
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_credit;
    }

    @OnClick({R.id.tv_help, R.id.rl_credit_detail})
    public void buttonClick(View v) {
        switch (v.getId()) {
            case R.id.tv_help://使用帮助
                skip(MyCreditUseHelpActivityNewByCZ.class,false);
                break;
            case R.id.rl_credit_detail://历史积分点击
                // Sends the list kept from page 1 under the key "creditBeanList". If that reply
                // has not arrived yet, the value sent is null.
                skip("creditBeanList",(Serializable) creditBeanList, CreditDetailActivity.class,false);
                break;
        }
    }
//    跳转界面（可以跳转回来）
    @Override
    protected void skipForResult(Class<?> clazz, int requestCode) {
        Intent intent = new Intent(mContext, clazz);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result code from the sign screen, including a cancel, triggers the refresh, as long
        // as the request code is 105.
        if (105 == requestCode) {
            refreshSignData();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}

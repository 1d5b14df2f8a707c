/*
 * Lists credit records in pages. The swipe-edit base class asks getData for a page, which it
 * fetches through a CreditNetMaster created on first use. Each CreditBean in the reply is drawn by
 * bindData into one row of layout_adapter_credit. A row shows the record time, a title chosen by
 * the numeric type, and the score with a sign and colour chosen by the status.
 */
package com.torbetro.hushi.tab5_my.credits;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.base.BaseSwipeEditFragment;
import com.torbetro.hushi.common.request.CreditNetMaster;
import com.torbetro.hushi.tab5_my.adapter.IEdit;
import com.torbetro.hushi.tab5_my.bean.CreditBean;
import com.torbetro.hushi.tab5_my.bean.CreditOutBean;
import com.torbetro.hushi.util.CacheManager;

import org.byteam.superadapter.internal.SuperViewHolder;

/**
 * 描述:我的积分的详细页面
 */
public class CreditDetailFragment extends BaseSwipeEditFragment<CreditBean>{
    /**
     * Created on the first getData call and reused for every later page.
     */
    private CreditNetMaster creditnetmaster;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_adapter_credit;
    }

    @Override
    protected void bindData(SuperViewHolder holder, int viewType, int layoutPosition, IEdit item) {
        CreditBean creditBean = (CreditBean) item;
        TextView tv_time = holder.findViewById(R.id.tv_time);
        TextView tv_account = holder.findViewById(R.id.tv_account);
        TextView tv_title = holder.findViewById(R.id.tv_title);

        tv_time.setText(creditBean.getStime());
        String stype = creditBean.getStype();
        if (stype != null) {
            // stype must parse as an integer. Values 0 to 3 map to the sign-in, accepted-answer,
            // top-up and post-deduction titles, and any other number sets no title.
            switch (Integer.parseInt(creditBean.getStype())){
                case 0:
                    tv_title.setText("签到奖励积分");
                    break;
                case 1:
                    tv_title.setText("采纳奖励积分");
                    break;
                case 2:
                    tv_title.setText("充值增加积分");
                    break;
                case 3:
                    tv_title.setText("发布帖子扣除积分");
                    break;
            }
        }
        String sstatus = creditBean.getSstatus();
        if(sstatus!= null){
            // Only the exact status "add" gets a plus sign and the highlight colour, so a score of
            // 5 shows "+5". Any other non-null status shows "-5" in gray, and a null status sets
            // neither text nor colour.
            if (creditBean.getSstatus().equals("add")){
                tv_account.setText("+".concat(creditBean.getScore()));
                tv_account.setTextColor(getResources().getColor(R.color.btn_find_corrected_answears));
            }else {
                tv_account.setText("-".concat(creditBean.getScore()));
                tv_account.setTextColor(getResources().getColor(R.color.gray));
            }

        }
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(mContext);
    }

    @Override
    protected RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }

    @Override
    protected void getData(boolean refresh, int currentPage, final CacheManager.ResultObserver resultObserver) {
        if (creditnetmaster==null){
            creditnetmaster = new CreditNetMaster(mContext);
        }
        // Only data.list is forwarded to the base class's observer, and the score in the reply is
        // not used here. A failed request is passed on as error.
        creditnetmaster.getIntegral_List(currentPage,new CacheManager.SingleBeanResultObserver<CreditOutBean>() {
            @Override
            public void result(CreditOutBean data) {
                resultObserver.result(data.list);
            }
            @Override
            public void error() {
                resultObserver.error();
            }
        });
    }

    @Override
    public void delete() {

    }
}

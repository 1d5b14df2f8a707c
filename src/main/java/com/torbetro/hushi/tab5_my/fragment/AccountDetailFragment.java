/*
 * Shows the user's balance history as a paged list. getData asks CreditNetMaster for one page of
 * account records. It unwraps the list field of the BalanceOutBean reply and hands it to the base
 * class's observer. bindData then renders each BalanceDetailBean as a row with a title, a signed
 * amount coloured by type, and the formatted trade time.
 */
package com.torbetro.hushi.tab5_my.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.base.BaseSwipeEditFragment;
import com.torbetro.hushi.bean.BalanceDetailBean;
import com.torbetro.hushi.bean.BalanceOutBean;
import com.torbetro.hushi.common.request.CreditNetMaster;
import com.torbetro.hushi.tab5_my.adapter.IEdit;
import com.torbetro.hushi.util.CacheManager;
import com.torbetro.hushi.util.DateUtil;
import com.torbetro.hushi.util.NumUtil;

import org.byteam.superadapter.internal.SuperViewHolder;

public class AccountDetailFragment extends BaseSwipeEditFragment<BalanceDetailBean> {

    /**
     * Created on the first getData call and reused for every later page.
     */
    private CreditNetMaster creditnetmaster;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_adapter_wallet;
    }

    @Override
    protected void bindData(SuperViewHolder holder, int viewType, int layoutPosition, IEdit item) {
        BalanceDetailBean balanceDetailBean = (BalanceDetailBean) item;
        TextView tv_title = (TextView) holder.findViewById(R.id.tv_title);
        TextView tv_account = (TextView) holder.findViewById(R.id.tv_account);
        TextView tv_time = (TextView) holder.findViewById(R.id.tv_time);
        // The money string goes through Double.parseDouble before NumUtil.return2InString formats
        // it, so a null value throws NullPointerException and a non-numeric one throws
        // NumberFormatException; for "12.5" the formatter receives 12.5.
        String moneyStr = NumUtil.return2InString(Double.valueOf(Double.parseDouble(balanceDetailBean.getMoney())));
        // "re" (recharge) and "hba" (red packet received) get a plus sign and the highlight
        // colour. "wi" (withdrawal) and "hbd" (red packet sent) get a minus sign and gray. Any
        // other code gets an unsigned gray "transaction" row. A null tstatus throws here.
        if (balanceDetailBean.getTstatus().equals("re")) {
            tv_title.setText("充值");
            tv_account.setText("+￥" + moneyStr);
            tv_account.setTextColor(mContext.getResources().getColor(R.color.btn_find_corrected_answears));
        } else if (balanceDetailBean.getTstatus().equals("wi")) {
            tv_title.setText("提现");
            tv_account.setText("-￥" + moneyStr);
            tv_account.setTextColor(mContext.getResources().getColor(R.color.gray));
        } else if (balanceDetailBean.getTstatus().equals("hba")) {
            tv_title.setText("收红包");
            tv_account.setText("+￥" + moneyStr);
            tv_account.setTextColor(mContext.getResources().getColor(R.color.btn_find_corrected_answears));
        } else if (balanceDetailBean.getTstatus().equals("hbd")) {
            tv_title.setText("发红包");
            tv_account.setText("-￥" + moneyStr);
            tv_account.setTextColor(mContext.getResources().getColor(R.color.gray));
        } else {
            tv_title.setText("交易");
            tv_account.setText("￥" + moneyStr);
            tv_account.setTextColor(mContext.getResources().getColor(R.color.gray));
        }
        // tradetime holds a long as decimal text, which is parsed and given to
        // DateUtil.longToDate; a non-integer value throws NumberFormatException.
        long longTime=Long.parseLong(balanceDetailBean.getTradetime());
        tv_time.setText(DateUtil.longToDate(longTime));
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
    protected void getData(final boolean refresh, int currentPage, final CacheManager.ResultObserver resultObserver) {
        if (creditnetmaster == null) {
            creditnetmaster = new CreditNetMaster(mContext);
        }
        creditnetmaster.getAccountList(currentPage, new CacheManager.SingleBeanResultObserver<BalanceOutBean>() {
            @Override
            public void result(BalanceOutBean data) {
                // Only the list field reaches the base observer; the rest of the reply is dropped.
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

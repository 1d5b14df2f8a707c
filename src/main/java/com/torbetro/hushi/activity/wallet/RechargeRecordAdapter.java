/*
 * Binds recharge records to an EasyRecyclerView that uses one row layout. Each row shows the
 * payment channel, the record time and the amount. The channel has "alipay" and "wx" replaced with
 * Chinese labels, and the time is formatted by DateUtil. The constructor keeps the caller's list
 * by reference, so a caller that changes that list must notify the adapter itself.
 */
package com.torbetro.hushi.activity.wallet;

import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.bean.RechargeRecordItemBean;
import com.torbetro.hushi.util.DateUtil;
import com.torbetro.hushi.util.NumUtil;
import com.camnter.easyrecyclerview.adapter.EasyRecyclerViewAdapter;
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder;

import java.util.List;

public class RechargeRecordAdapter extends EasyRecyclerViewAdapter {
    private List<RechargeRecordItemBean> mData;

    public RechargeRecordAdapter(List<RechargeRecordItemBean> data) {
        this.mData = data;
    }

    @Override
    public int getRecycleViewItemType(int position) {
        // There is only one row type, which matches the single layout returned by getItemLayouts.
        return 0;
    }

    @Override
    public int[] getItemLayouts() {
        return new int[]{R.layout.adapter_recharge_record};
    }

    @Override
    public void onBindRecycleViewHolder(EasyRecyclerViewHolder viewHolder, int position) {
        TextView tv_pay_channel = (TextView) viewHolder.findViewById(R.id.tv_pay_channel);
        TextView tv_pay_time = (TextView) viewHolder.findViewById(R.id.tv_pay_time);
        TextView tv_pay_num = (TextView) viewHolder.findViewById(R.id.tv_pay_num);
        RechargeRecordItemBean rechargeRecordItemBean = mData.get(position);
        tv_pay_channel.setText(getFriendlyType(rechargeRecordItemBean.getPay_type()));
        tv_pay_time.setText(DateUtil.longToDate(rechargeRecordItemBean.getRtime()));
        // Amounts are stored in hundredths of a yuan, so 1234 reaches NumUtil as 12.34 and gets a
        // "+￥" prefix. When rmoney is null the text is left untouched, so a recycled row can keep
        // the previous record's amount.
        if (rechargeRecordItemBean.getRmoney() != null) {
            tv_pay_num.setText("+￥" + NumUtil.return2InString(rechargeRecordItemBean.getRmoney() / 100.0));
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * Any other channel string is returned unchanged. A null pay type throws here, because equals
     * is called on it.
     */
    private String getFriendlyType(String originType) {
        if (originType.equals("alipay")) {
            originType = "支付宝支付";
        } else if (originType.equals("wx")) {
            originType = "微信支付";
        }
        return originType;
    }
}

/*
 * Binds withdrawal records to an EasyRecyclerView with one row layout, showing the time, the
 * amount and the handling status. It shares the list given at construction with
 * WithDrawRecordActivity, which refills that list and then calls notifyDataSetChanged.
 */
package com.torbetro.hushi.activity.wallet;

import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.bean.WithdrawRecordItemBean;
import com.torbetro.hushi.util.DateUtil;
import com.torbetro.hushi.util.NumUtil;
import com.camnter.easyrecyclerview.adapter.EasyRecyclerViewAdapter;
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder;

import java.util.List;

public class WithdrawRecordAdapter extends EasyRecyclerViewAdapter {
    private List<WithdrawRecordItemBean> mData;

    public WithdrawRecordAdapter(List<WithdrawRecordItemBean> data) {
        this.mData = data;
    }

    @Override
    public int getRecycleViewItemType(int position) {
        return 0;
    }

    @Override
    public int[] getItemLayouts() {
        return new int[]{R.layout.adapter_withdraw_record};
    }

    @Override
    public void onBindRecycleViewHolder(EasyRecyclerViewHolder viewHolder, int position) {
        TextView tv_pay_time = (TextView) viewHolder.findViewById(R.id.tv_pay_time);
        TextView tv_pay_num = (TextView) viewHolder.findViewById(R.id.tv_pay_num);
        TextView tv_pay_status = (TextView) viewHolder.findViewById(R.id.tv_pay_status);
        WithdrawRecordItemBean withdrawRecordItemBean = mData.get(position);
        tv_pay_time.setText(DateUtil.longToDate(withdrawRecordItemBean.getWtime()));
        // wmoney is in hundredths, so 5000 reaches NumUtil as 50.0 and is shown with a leading
        // minus. A null wmoney would throw when unboxed.
        tv_pay_num.setText("-" + NumUtil.return2InString(withdrawRecordItemBean.getWmoney() / 100.0));
        // Status 0 shows as pending. Every other value, including unknown codes, shows as
        // processed.
        tv_pay_status.setText(withdrawRecordItemBean.getWstatus() == 0 ? "待处理" : "已处理");
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }
}

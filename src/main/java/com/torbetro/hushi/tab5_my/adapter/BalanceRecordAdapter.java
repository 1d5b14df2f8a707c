/*
 * Binds balance records into rows of layout_adapter_wallet, one row per BalanceDetailBean, each
 * showing a title, a signed amount and the trade time. The status code of the record picks the
 * title, the sign and the color of the amount. The amount and time arrive as strings, are parsed,
 * and are then formatted by NumUtil and DateUtil.
 */
package com.torbetro.hushi.tab5_my.adapter;

import android.content.Context;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.bean.BalanceDetailBean;
import com.torbetro.hushi.util.DateUtil;
import com.torbetro.hushi.util.NumUtil;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.internal.SuperViewHolder;

public class BalanceRecordAdapter extends SuperAdapter<BalanceDetailBean> {

    public BalanceRecordAdapter(Context context) {
        // No initial item list is passed, so rows only appear for data the SuperAdapter is given
        // after construction.
        super(context, null, R.layout.layout_adapter_wallet);
    }

    @Override

    public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, BalanceDetailBean realHuIndent) {
        TextView tv_title = (TextView) holder.findViewById(R.id.tv_title);
        TextView tv_account = (TextView) holder.findViewById(R.id.tv_account);
        TextView tv_time = (TextView) holder.findViewById(R.id.tv_time);

        // Money must parse as a double, or Double.parseDouble throws NumberFormatException and the
        // row is not bound; NumUtil.return2InString then produces the shown text.
        String moneyStr=NumUtil.return2InString(Double.valueOf(Double.parseDouble(realHuIndent.getMoney())));
        // Codes "re" and "hba" show a plus sign in the highlight color, "wi" and "hbd" a minus
        // sign in gray, and "hba" and "hbd" share one title. Any other code falls to the last
        // branch, which shows the bare amount with no sign or currency prefix.
        if (realHuIndent.getTstatus().equals("re")) {
            tv_title.setText("充值");
            tv_account.setText("+￥"+moneyStr);
            tv_account.setTextColor(mContext.getResources().getColor(R.color.btn_find_corrected_answears));
        }else if (realHuIndent.getTstatus().equals("wi")) {
            tv_title.setText("提现");
            tv_account.setText("-￥"+moneyStr);
            tv_account.setTextColor(mContext.getResources().getColor(R.color.gray));
        }else if (realHuIndent.getTstatus().equals("hba")) {
            tv_title.setText("红包");
            tv_account.setText("+￥"+moneyStr);
            tv_account.setTextColor(mContext.getResources().getColor(R.color.btn_find_corrected_answears));
        }else if (realHuIndent.getTstatus().equals("hbd")) {
            tv_title.setText("红包");
            tv_account.setText("-￥"+moneyStr);
            tv_account.setTextColor(mContext.getResources().getColor(R.color.gray));
        }else  {
            tv_title.setText("￥交易");
            tv_account.setText(moneyStr);
            tv_account.setTextColor(mContext.getResources().getColor(R.color.gray));
        }
        // Tradetime is a numeric string parsed as a long for DateUtil.longToDate; a non-numeric
        // value throws NumberFormatException here.
        long longTime = Long.parseLong(realHuIndent.getTradetime());
        tv_time.setText(DateUtil.longToDate(longTime));
    }
}

/*
 * Fills each credit-record row with the record's time, a title picked from its numeric type code,
 * and a signed score colored by direction. onBind looks up the three TextViews on every bind and
 * stores them in fields, so the fields point at the most recently bound row.
 */
package com.torbetro.hushi.tab5_my.adapter;

import android.content.Context;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.tab5_my.bean.CreditBean;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.internal.SuperViewHolder;

public class CreditsRecordAdapter extends SuperAdapter<CreditBean> {

    private TextView tv_time;
    private TextView tv_account;
    private TextView tv_title;

    public CreditsRecordAdapter(Context context) {
        super(context, null, R.layout.layout_adapter_credit);

    }

    @Override
    public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, CreditBean item) {
        tv_time = (TextView) holder.findViewById(R.id.tv_time);
        tv_account = (TextView) holder.findViewById(R.id.tv_account);
        tv_title = (TextView) holder.findViewById(R.id.tv_title);
        tv_time.setText(item.getStime());
        String stype = item.getStype();
        if(stype!=null){
            // stype must be numeric text, since Integer.parseInt is applied to it. Codes 0 to 3
            // map to the sign-in, adoption, recharge and posting titles.
            if(Integer.parseInt(item.getStype())==0){
                tv_title.setText("签到奖励积分");
            }else if(Integer.parseInt(item.getStype())==1){
                tv_title.setText("采纳奖励积分");
            }else if(Integer.parseInt(item.getStype())==2){
                tv_title.setText("充值增加积分");
            }else if(Integer.parseInt(item.getStype())==3){
                tv_title.setText("发布帖子扣除积分");
            }
        }

        String sstatus = item.getSstatus();
        if(sstatus!=null){
            // Only the exact status "add" gives a plus sign and the highlight color, so a score of
            // "10" shows +10. Any other non-null status shows -10 in gray.
            if(item.getSstatus().equals("add")){
                tv_account.setText("+".concat(item.getScore()));
                tv_account.setTextColor(mContext.getResources().getColor(R.color.btn_find_corrected_answears));
            }else{
                tv_account.setText("-".concat(item.getScore()));
                tv_account.setTextColor(mContext.getResources().getColor(R.color.gray));
            }
        }
    }
}

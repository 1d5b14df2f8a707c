/*
 * List rows for balance history, showing the balance after a trade, the trade amount, a type label
 * and the trade date. Amounts arrive as numeric strings in hundredths and are divided by 100
 * before formatting. The trade time arrives as a string of seconds.
 */
package com.torbetro.hushi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.bean.BalanceDetailBean;
import com.torbetro.hushi.util.NumUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class BalanceDetailAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<BalanceDetailBean> mList;

	public BalanceDetailAdapter(Context mContext,
			ArrayList<BalanceDetailBean> mList) {
		this.mContext = mContext;
		this.mList = mList;
	}

	@Override
	public int getCount() {
		// A null list makes this throw, because the constructor does not check it.
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_balance_detail,
					null);
			holder.tv_money = (TextView) convertView
					.findViewById(R.id.tv_avalable_money_money);//余额
			holder.tv_sum_money = (TextView) convertView
					.findViewById(R.id.tv_operate_money);//充值或者提现的额度
			holder.tv_present_time = (TextView) convertView
					.findViewById(R.id.tv_present_time);//交易时间
			holder.tv_type = (TextView) convertView
					.findViewById(R.id.tv_type);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		BalanceDetailBean balanceDetailBean = mList.get(position);
		//balance-余额
		holder.tv_money.setText(NumUtil.return2InString(Double.parseDouble(balanceDetailBean.getBalance())/100));
		//money-交易金额
		String moneyStr = NumUtil.return2InString(Double.parseDouble(balanceDetailBean.getMoney())/100);
		// Only "re" (recharge) gets a "+" prefix. "wi" and all other codes get no added sign, so
		// any minus has to come from the money value itself.
		if(balanceDetailBean.getTstatus().equals("re")){
			holder.tv_type.setText("充值");
			holder.tv_sum_money.setText("+"+moneyStr);
		}else if(balanceDetailBean.getTstatus().equals("wi")){
			holder.tv_type.setText("提现");
			holder.tv_sum_money.setText(moneyStr);
		}else{
			holder.tv_type.setText("交易");
			holder.tv_sum_money.setText(moneyStr);
		}

		// 时间转换
		long longTime = Long.parseLong(balanceDetailBean.getTradetime());
		// The stored time is in seconds and Date expects milliseconds, so 86400 becomes 86400000.
		Date d = new Date(longTime * 1000);
		// A new formatter is built for each row and uses the default locale and time zone. The
		// pattern writes year, month and day with Chinese unit characters.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
		String date = sdf.format(d);
		holder.tv_present_time.setText(date);
		return convertView;
	}

	public class ViewHolder {
		private TextView tv_money;
		private TextView tv_sum_money;
		private TextView tv_type;
		private TextView tv_present_time;
	}

}

/*
 * Lists the user's unpaid orders and opens payment for one of them. getData delegates paging to a
 * lazily created UserRequester, which reports to the base class's observer. bindData shows each
 * order with thumbnail, name, title, price and a fixed 去支付 label. A row tap starts
 * Best_SellerCustom_DetailsActivity with that order's number, price, title and thumbnail. delete
 * is empty, so the edit action changes nothing in this list.
 */
package com.torbetro.hushi.tab5_my.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.activity.homeProfessional.Best_SellerCustom_DetailsActivity;
import com.torbetro.hushi.base.BaseSwipeEditFragment;
import com.torbetro.hushi.bean.OrderBean;
import com.torbetro.hushi.common.request.UserRequester;
import com.torbetro.hushi.config.HttpConfig;
import com.torbetro.hushi.tab5_my.adapter.IEdit;
import com.torbetro.hushi.util.BitmapUtilsGenerator;
import com.torbetro.hushi.util.CacheManager;
import com.lidroid.xutils.BitmapUtils;

import org.byteam.superadapter.internal.SuperViewHolder;

public class ToPayOrderFragmentNewByCZ extends BaseSwipeEditFragment<OrderBean> {

    /**
     * Created on the first getData call and reused for every later page.
     */
    private UserRequester userRequester;
    /**
     * One loader with place_icon_teacher_custom as its default image, created with the fragment
     * and shared by every row it binds.
     */
    private final BitmapUtils bitmapUtils = BitmapUtilsGenerator.getInstance(mContext,R.drawable.place_icon_teacher_custom);

    @Override
    protected int getLayoutId() {
        return R.layout.item_myorder_to_pay;
    }

    @Override
    protected void bindData(SuperViewHolder holder, int viewType, int layoutPosition, IEdit item) {
        OrderBean myBuyCourseBean = (OrderBean) item;
        TextView tv_tName = holder.findViewById(R.id.tv_tName);
        TextView tv_payState = holder.findViewById(R.id.tv_payState);
        TextView tv_coursename = holder.findViewById(R.id.tv_coursename);
        TextView tv_coursePrice = holder.findViewById(R.id.tv_course_price);
        ImageView img_icon = holder.findViewById(R.id.img_icon);
        // The image URL is HttpConfig.HEADIMAGE followed by the order's thumb.
        bitmapUtils.display(img_icon, HttpConfig.HEADIMAGE + myBuyCourseBean.thumb);
        tv_tName.setText(myBuyCourseBean.username);
        tv_payState.setText("去支付");
        tv_coursename.setText(myBuyCourseBean.title);
        String money = myBuyCourseBean.money;
        if (money != null && !money.isEmpty()) {
            // Divided by 100 with no currency prefix: "1990" shows as "19.9"; null or empty leaves
            // the view unchanged.
            tv_coursePrice.setText("" + Double.parseDouble(money) / 100);
        }
    }


    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(mContext);
    }

    @Override
    protected void getData(boolean refresh, int currentPage, CacheManager.ResultObserver resultObserver) {
        if (userRequester == null) {
            userRequester = new UserRequester(mContext);
        }
        // Paging, parsing and the result or error callbacks all happen inside UserRequester; this
        // fragment only passes the page and observer along.
        userRequester.getToPayOrder(currentPage, resultObserver);
    }

    @Override
    public void delete() {
    }


    @Override
    public void onItemClick(View itemView, int viewType, int position) {
        // The base behaviour runs first, then the payment screen is opened.
        super.onItemClick(itemView, viewType, position);

        Intent it = new Intent(mContext, Best_SellerCustom_DetailsActivity.class);
        it.putExtra("activity_title","支付");
        // position indexes the adapter's data list, so the extras come from the order shown in the
        // tapped row.
        it.putExtra("order_sn",getAdapterData().get(position).order_sn);
        String money = getAdapterData().get(position).money;
        // d_price follows the same division as the row: "1990" gives "19.9", and a null or empty
        // money sends an empty string so the extra is always present.
        if (money != null && !money.isEmpty()) {
            it.putExtra("d_price",""+Double.parseDouble(money)/100);
        } else {
            it.putExtra("d_price","");
        }
        it.putExtra("d_title",getAdapterData().get(position).title);
        it.putExtra("d_thumb",getAdapterData().get(position).thumb);
        it.putExtra("tag",2);
        startActivity(it);
    }
}

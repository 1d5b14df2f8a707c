/*
 * Lists the user's paid orders page by page. getData passes the base class's observer straight to
 * UserRequester.getAlReadyPayOrder, so that call both fetches and delivers each page. bindData
 * fills each OrderBean row with an avatar, the user name, a fixed paid label, the course title and
 * the price.
 */
package com.torbetro.hushi.tab5_my.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.base.BaseSwipeEditFragment;
import com.torbetro.hushi.bean.OrderBean;
import com.torbetro.hushi.common.request.UserRequester;
import com.torbetro.hushi.config.HttpConfig;
import com.torbetro.hushi.tab5_my.adapter.IEdit;
import com.torbetro.hushi.util.BitmapUtilsGenerator;
import com.torbetro.hushi.util.CacheManager;
import com.lidroid.xutils.BitmapUtils;

import org.byteam.superadapter.internal.SuperViewHolder;

public class AlreadyPayedOrderFragmentNewByCZ extends BaseSwipeEditFragment<OrderBean> {
    private UserRequester userRequester;


    /**
     * A single BitmapUtils instance, built with the place_icon_teacher_custom drawable, serves the
     * avatars of all rows.
     */
    private final BitmapUtils bitmapUtils = BitmapUtilsGenerator.getInstance(mContext, R.drawable.place_icon_teacher_custom);

    @Override
    protected int getLayoutId() {
        return R.layout.item_myorder_already_payed;
    }

    @Override
    protected void bindData(SuperViewHolder holder, int viewType, int layoutPosition, IEdit item) {
        OrderBean orderBean = (OrderBean) item;

        TextView tv_tName = holder.findViewById(R.id.tv_tName);
        TextView tv_payState = holder.findViewById(R.id.tv_payState);
        TextView tv_coursename = holder.findViewById(R.id.tv_coursename);
        TextView tv_coursePrice = holder.findViewById(R.id.tv_course_price);
        ImageView img_icon = holder.findViewById(R.id.img_icon);

        bitmapUtils.display(img_icon, HttpConfig.HEADIMAGE+ orderBean.thumb);
        tv_tName.setText(orderBean.username);
        tv_payState.setText("已付款");
        tv_coursename.setText(orderBean.title);
        String money = orderBean.money;
        // Money is divided by 100 and shown with Double's default text: "1990" shows as "19.9" and
        // "2000" as "20.0". A null or empty value skips the update, so a recycled view keeps the
        // text it already had.
        if(money!=null&&!money.isEmpty()){
            tv_coursePrice.setText(""+Double.parseDouble(money)/100);
        }
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(mContext);
    }

    @Override
    protected void getData(boolean refresh, int currentPage, CacheManager.ResultObserver resultObserver) {
        if (userRequester == null) {
            // Created on the first load and reused for later pages.
            userRequester = new UserRequester(mContext);
        }
        userRequester.getAlReadyPayOrder(currentPage, resultObserver);
    }

    @Override
    public void delete() {

    }
}

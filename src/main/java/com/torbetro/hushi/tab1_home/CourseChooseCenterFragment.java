/*
 * Shows the home page list of recommended courses for the user's chosen major. getData first
 * resolves the chosen type and class through ProfessionChooseHandlerOnHomePage, then fetches that
 * page of lessons from ShopNetMaster and forwards the list or the error to the base class's
 * observer. A local broadcast sent when a major is chosen on the home page forces a refresh; the
 * receiver is registered in onAttach and released in onDestroy. Tapping a row stores its position,
 * and when the ripple finishes, CourseDetailActivity opens for that row.
 */
package com.torbetro.hushi.tab1_home;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.activity.CourseDetailActivity;
import com.torbetro.hushi.activity.homeProfessional.HomeProfessionalChooseActivity;
import com.torbetro.hushi.base.BaseSwipeEditFragment;
import com.torbetro.hushi.bean.HomePageChoosedClassBean;
import com.torbetro.hushi.bean.TeacherGoodLessonBean;
import com.torbetro.hushi.common.request.ShopNetMaster;
import com.torbetro.hushi.config.HttpConfig;
import com.torbetro.hushi.professional_classification.cz_refactor.ProfessionChooseHandlerOnHomePage;
import com.torbetro.hushi.tab5_my.adapter.IEdit;
import com.torbetro.hushi.util.BitmapUtilsGenerator;
import com.torbetro.hushi.util.CacheManager;
import com.torbetro.hushi.view.RippleViewByCZ;
import com.torbetro.hushi.view.study_circle.DividerLine;

import java.util.List;

import org.byteam.superadapter.internal.SuperViewHolder;

/**
 * Description 主页上的课程推荐 <br/>
 */
public class CourseChooseCenterFragment extends BaseSwipeEditFragment<TeacherGoodLessonBean> {

    private LocalBroadcastManager localBroadcastManager;
    private BroadcastReceiver titleUpdateReceiver;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        localBroadcastManager = LocalBroadcastManager.getInstance(mContext);
        titleUpdateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                forceToRefresh();
            }
        };
        // Each broadcast of the major-chosen action calls forceToRefresh, so the list reloads for
        // the new major.
        localBroadcastManager.registerReceiver(titleUpdateReceiver, new IntentFilter(HomeProfessionalChooseActivity.CODE_CHOOSE_MAJOR_SUCCESS_ON_HOME_PAGE));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.list_item_best_seller2;
    }

    @Override
    protected void bindData(SuperViewHolder holder, int viewType, int layoutPosition, IEdit item) {
        TeacherGoodLessonBean tbean = (TeacherGoodLessonBean) item;
        // The thumb path is appended to the HEADIMAGE base URL, with a teacher placeholder
        // drawable shown until the image loads.
        BitmapUtilsGenerator.getInstance(mContext, R.drawable.place_icon_teacher_custom).display(holder.findViewById(R.id.img_icon), HttpConfig.HEADIMAGE + tbean.thumb);
        TextView tv_title = holder.findViewById(R.id.tv_title);
        TextView tv_content = holder.findViewById(R.id.tv_content);
        TextView tv_joined_count = holder.findViewById(R.id.tv_joined_count);
        RippleViewByCZ rippleview_root = holder.findViewById(R.id.rippleview_root);

        // An empty title is replaced with placeholder text so the row keeps its height.
        if (tbean.d_title.equals("")) {//防止数据为空时，title为空而无法占位
            tv_title.setText("暂无课程名称");
        } else {
            tv_title.setText(tbean.d_title);
        }
        //课程时间：如果无值则为空，有值则赋值
        if (tbean.d_date != null && !tbean.d_date.isEmpty() && !tbean.d_date.equals("0")) {
            tv_content.setVisibility(View.VISIBLE);
            tv_content.setText("开课时间:".concat(tbean.d_date));
        } else {
            tv_content.setVisibility(View.GONE);
        }
        //已报人数和总计人数
        tv_joined_count.setText("已报" + tbean.bk_count + "/" + tbean.total_count);

        // The listener opens whatever selectPosition holds when the ripple ends, not the position
        // bound here, so it depends on onItemClick having stored the tapped row first.
        rippleview_root.setOnRippleCompleteListener(new RippleViewByCZ.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleViewByCZ rippleView) {
                skipByPosition(selectPosition);
            }
        });
    }

    @Override
    protected RecyclerView.ItemDecoration getItemDecoration() {
        // A 16-unit divider in light grey separates the rows.
        DividerLine dividerLine = new DividerLine(1);
        dividerLine.setSize(16);
        dividerLine.setColor(Color.parseColor("#f0eff4"));
        return dividerLine;
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(mContext);
    }

    protected ShopNetMaster shopNetMaster;
    private ShoppingMallFragmentNewByCZ.IntentData intentdata;
    private ProfessionChooseHandlerOnHomePage professionChooseHandlerOnHomePage;

    @Override
    protected void getData(final boolean ifRefresh, final int page, final CacheManager.ResultObserver resultObserver) {
        // The handler and shopNetMaster below are created once on first use and reused for later
        // pages and refreshes.
        if (professionChooseHandlerOnHomePage == null) {
            professionChooseHandlerOnHomePage = new ProfessionChooseHandlerOnHomePage(mContext);
        }
        professionChooseHandlerOnHomePage.get(new CacheManager.SingleBeanResultObserver<HomePageChoosedClassBean>() {
            @Override
            public void result(HomePageChoosedClassBean data) {
                // When no major has been chosen (null data), resultObserver is told of an error so
                // the refresh completes.
                if (data != null) {
                    // IntentData takes tid and cid from the chosen major, with "0" as the third
                    // value; only tid and cid are used for the request.
                    intentdata = new ShoppingMallFragmentNewByCZ.IntentData(data.getTypeBean().getTid(), data.getClassBean().getCid(), "0");
                    if (shopNetMaster == null) {
                        shopNetMaster = new ShopNetMaster(mContext);
                    }
                    // The page number passes straight through, and the lesson list is handed to
                    // resultObserver unchanged.
                    shopNetMaster.getGood_Lesson(intentdata.tid, intentdata.cid, page, new CacheManager.ResultObserver<TeacherGoodLessonBean>() {
                        @Override
                        public void result(List<TeacherGoodLessonBean> data) {
                            resultObserver.result(data);
                        }

                        @Override
                        public void error() {
                            resultObserver.error();
                        }
                    });
                } else {
                    // With no major chosen (null data), reporting an error lets the refresh finish
                    // instead of waiting.
                    resultObserver.error();
                }
            }
        });
    }

    @Override
    public void delete() {

    }

    private int selectPosition;

    @Override
    public void onItemClick(View itemView, int viewType, int position) {
        super.onItemClick(itemView, viewType, position);
        // Stored so that the ripple completion in bindData knows which row to open.
        selectPosition = position;
    }

    /**
     * Reads the row at postion from the adapter data and passes its d_id, bk_count and total_count
     * as extras to CourseDetailActivity.
     */
    private void skipByPosition(int postion) {
        Intent intent = new Intent();
        intent.putExtra("d_id", getAdapterData().get(postion).d_id);
        intent.putExtra("bk_count", getAdapterData().get(postion).bk_count);
        intent.putExtra("total_count", getAdapterData().get(postion).total_count);
        intent.setClass(mContext, CourseDetailActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onAttach so the receiver stops calling forceToRefresh
        // after the fragment is destroyed.
        localBroadcastManager.unregisterReceiver(titleUpdateReceiver);
    }
}

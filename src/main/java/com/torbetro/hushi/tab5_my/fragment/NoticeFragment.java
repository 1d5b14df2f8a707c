/*
 * Shows the user's notices in an editable list with the swipe refresh layout turned off, marks
 * unread ones, and on tap opens a notice's link or its detail screen. NoticeManager supplies the
 * whole list on each load, and the list is handed to the base observer on the main thread. After
 * the rows are filled, the shared edit operator is told whether the list has any. delete removes
 * the checked notices from the adapter at once, then asks NoticeManager to delete them and reports
 * success on the main thread.
 */
package com.torbetro.hushi.tab5_my.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.activity.MApplication;
import com.torbetro.hushi.base.BaseSwipeEditFragment;
import com.torbetro.hushi.base.BaseSwipeFragment;
import com.torbetro.hushi.bean.notice.AbsNoticeBean;
import com.torbetro.hushi.bean.notice.NoticeManager;
import com.torbetro.hushi.tab5_my.activity.NoticeDetailActivity;
import com.torbetro.hushi.tab5_my.adapter.IEdit;
import com.torbetro.hushi.tab5_my.adapter.IEditOperator;
import com.torbetro.hushi.util.CacheManager;
import com.torbetro.hushi.util.SystemUtil;
import com.torbetro.hushi.util.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.byteam.superadapter.internal.SuperViewHolder;

public class NoticeFragment extends BaseSwipeEditFragment<AbsNoticeBean> {
    private NoticeManager noticeManager;
    private SystemUtil systemUtil;


    /**
     * Replaces the static edit-operator reference shared with the other edit fragments, and turns
     * off the swipe refresh layout through the controller.
     */
    public static NoticeFragment create(IEditOperator editOperator) {
        editOperatorReference = new WeakReference<>(editOperator);
        NoticeFragment fragment = new NoticeFragment();
        fragment.setController(new BaseSwipeFragment.Controller().showSwipeRefreshLayout(false).build());
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_notice_adapter_item;
    }

    @Override
    protected void bindData(SuperViewHolder holder, int viewType, int layoutPosition, IEdit item) {
        // Hides the divider under the last row only: with 5 rows, position 4 gets GONE and
        // positions 0 to 3 stay VISIBLE.
        holder.findViewById(R.id.divider_view).setVisibility(layoutPosition == mEditableAdapter.getItemCount() - 1 ? View.GONE : View.VISIBLE);
        AbsNoticeBean noticeBean = (AbsNoticeBean) item;
        // The unread marker shows only for notices that have not been read.
        holder.findViewById(R.id.iv_has_read).setVisibility(noticeBean.isRead() ? View.GONE : View.VISIBLE);
        TextView tv_title = (TextView) holder.findViewById(R.id.tv_title);
        String content = noticeBean.getContent();
        // Shows the full content as the title.
        tv_title.setText(content);
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(mContext);
    }

    @Override
    protected void getData(boolean refresh, int currentPage, final CacheManager.ResultObserver resultObserver) {
        if (noticeManager == null) {
            noticeManager = new NoticeManager(mContext);
        }
        // Neither currentPage nor refresh is passed on, so each load asks for the whole notice
        // list.
        noticeManager.getNoticeInfoFromServer(new CacheManager.ResultObserver<AbsNoticeBean>() {
            @Override
            public void result(final List<AbsNoticeBean> data) {
                // The list arrives on the manager's worker thread; the views are filled on the main thread.
                MApplication.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        resultObserver.result(data, new CacheManager.DataFilledObserver() {
                            @Override
                            public void onDataFilled() {
                                if (editOperatorReference.get() != null) {
                                    editOperatorReference.get().showEditOperatorOpener(tabIndex, !isEmpty());
                                }
                            }
                        });
                    }
                });
            }

            @Override
            public void error() {
                // The error path calls the observer directly, without posting to the main thread.
                resultObserver.error();
                if (editOperatorReference.get() != null) {
                    editOperatorReference.get().showEditOperatorOpener(tabIndex, !isEmpty());
                }
            }
        });

    }

    @Override
    public void delete() {
        // Rows leave the adapter before the server call, whatever delNoticeBean later reports. An
        // empty selection still calls delNoticeBean, with an empty list.
        List<AbsNoticeBean> datas = mEditableAdapter.getData();
        List<AbsNoticeBean> toDelBeans = new ArrayList<>();
        for (AbsNoticeBean data : datas) {
            if (data.isChecked()) {
                toDelBeans.add(data);
            }
        }
        mEditableAdapter.removeAll(toDelBeans);
        // noticeManager is created in getData, so delete depends on a load having run first.
        noticeManager.delNoticeBean(toDelBeans, new CacheManager.SingleBeanResultObserver<Boolean>() {
            @Override
            public void result(Boolean data) {
                MApplication.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.snakeBarToast(mContext, "删除成功");
                        notifyDataSetChangedForParent();
                        if (editOperatorReference.get() != null) {
                            editOperatorReference.get().showEditOperatorOpener(tabIndex, !isEmpty());
                        }
                    }
                });
            }

            @Override
            public void error() {
                super.error();
            }
        });

        // This runs once delNoticeBean returns, independent of its callbacks.
        if (editOperatorReference.get() != null) {
            editOperatorReference.get().showEditOperator(false);
        }
    }

    @Override
    public void onItemClick(View itemView, int viewType, int position) {
        super.onItemClick(itemView, viewType, position);
        // enableItemClick comes from the base class; when it is false, a tap does only what
        // super.onItemClick does.
        if (enableItemClick) {
            if (systemUtil == null) {
                systemUtil = new SystemUtil(mContext);
            }
            AbsNoticeBean data = (AbsNoticeBean) mEditableAdapter.getData().get(position);
            String linkUrl = data.getLinkUrl();
            // A non-empty link opens through SystemUtil.goToLink. A null or empty link calls skip
            // with the bean and NoticeDetailActivity instead.
            if (!TextUtils.isEmpty(linkUrl)) {
                systemUtil.goToLink(linkUrl);
            } else {
                skip("data", data, NoticeDetailActivity.class, false);
            }
        }
    }
}

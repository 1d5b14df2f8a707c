/*
 * Shows a paged, swipe-editable list of the user's reminders for live courses that have not
 * started, letting each one be cancelled. The base class asks getData for each page and renders
 * rows with getLayoutId, getLayoutManager and bindData. Each row's button opens a confirmation
 * dialog; on confirm, cancelMyRemind is called and the row is removed from mEditableAdapter when
 * the server reports success.
 */
package com.torbetro.hushi.tab5_my;

import android.content.DialogInterface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.base.BaseSwipeEditFragment;
import com.torbetro.hushi.bean.home_profrssional.LiveCourseBean;
import com.torbetro.hushi.common.request.UserRequester;
import com.torbetro.hushi.tab5_my.adapter.IEdit;
import com.torbetro.hushi.util.CacheManager;
import com.torbetro.hushi.util.ToastUtil;
import com.torbetro.hushi.util.cz_refactor.DialogFactory;

import java.util.List;

import org.byteam.superadapter.internal.SuperViewHolder;

/**
 * 未开直播提醒
 */

public class MyRemindFragment extends BaseSwipeEditFragment<LiveCourseBean> {
    @Override
    protected int getLayoutId() {
        return R.layout.adapter_open_remind;
    }

    /**
     * Created lazily by whichever needs it first, getData or a confirmed cancel, and then shared
     * by both.
     */
    private UserRequester userRequester;

    @Override
    protected void bindData(SuperViewHolder holder, int viewType, int layoutPosition, IEdit item) {
        // The base class hands items as IEdit; this cast relies on getData supplying only
        // LiveCourseBean items.
        final LiveCourseBean liveCourseBean = (LiveCourseBean) item;

        TextView btn_next = holder.findViewById(R.id.btn_next);
        TextView tv_live_time = holder.findViewById(R.id.tv_live_time);
        TextView tv_live_type_name = holder.findViewById(R.id.tv_live_type_name);
        TextView tv_live_name = holder.findViewById(R.id.tv_live_name);
        TextView tv_live_type = holder.findViewById(R.id.tv_live_type);
        TextView tv_teacher = holder.findViewById(R.id.tv_teacher);

        tv_live_name.setText(liveCourseBean.getLivename());
        tv_live_type_name.setText(liveCourseBean.getLivetype());
        tv_live_type.setText(liveCourseBean.getTypes());
        tv_teacher.setText(liveCourseBean.getLiveteacher());
        // Builds "date start-stop"; for example livetime "Mon", start "09:00" and stop "10:30"
        // give "Mon 09:00-10:30".
        tv_live_time.setText(liveCourseBean.getLivetime().concat(" ").concat(liveCourseBean.getStart_time()).concat("-").concat(liveCourseBean.getStop_time()));

        btn_next.setText("取消提醒");
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog's negative button passes no listener; only the positive button starts
                // the cancel request.
                new DialogFactory.TipDialogBuilder(mContext).
                        message("取消后将不能收到短信提醒")
                        .negativeButton("放弃", null)
                        .positiveButton("仍然取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                if (userRequester == null){
                                    userRequester = new UserRequester(mContext);
                                }
                                userRequester.cancelMyRemind(liveCourseBean.getR_id(), new CacheManager.SingleBeanResultObserver<Integer>() {
                                    @Override
                                    public void result(Integer data) {
                                        // 0 means success and removes the row; 1 shows a failure
                                        // message; any other value changes nothing and shows
                                        // nothing.
                                        if (data == 0) {
                                            ToastUtil.snakeBarToast(mContext, "取消提醒成功");
                                            // Removes by the bean captured for this row, not by
                                            // position, so it targets the right item even if rows
                                            // shifted while the request ran.
                                            mEditableAdapter.remove(liveCourseBean);
                                        } else if (data == 1) {
                                            ToastUtil.snakeBarToast(mContext, "取消提醒失败");
                                        }
                                    }
                                });
                            }
                        })
                        .create();


            }
        });
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(mContext);
    }

    @Override
    protected void getData(boolean refresh, int currentPage, final CacheManager.ResultObserver resultObserver) {
        if (userRequester == null){
            userRequester = new UserRequester(mContext);
        }
        // currentPage comes from the base class; each result or error is passed straight to its
        // observer, which handles refresh and paging.
        userRequester.getMyRemind(currentPage, new CacheManager.ResultObserver<LiveCourseBean>() {
            @Override
            public void result(List<LiveCourseBean> data) {
                resultObserver.result(data);
            }

            @Override
            public void error() {
                resultObserver.error();
            }
        });
    }

    /**
     * Batch deletion from the edit mode does nothing here; reminders are removed only one at a
     * time through the row button.
     */
    @Override
    public void delete() {

    }
}

/*
 * Shows the user's paper answer history as a paged, swipe-editable list, and lets the user delete
 * selected entries or open one. getData pulls each page through a lazily created QuestionNetMaster
 * and hands it to the base class, then tells the edit operator whether the editing entry should
 * show. Deleting runs in order: delete() snapshots the checked beans and their joined ids into
 * toDeleteBeansAndIds, a confirm dialog restores that selection on show, and the positive button
 * calls realDelete(), which sends the ids, removes the beans on success and broadcasts the change.
 * Tapping a row starts QuestionActivityNew with the paper's fields as extras.
 */
package com.torbetro.hushi.tab5_my.fragment.my_study_record;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.util.Pair;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.activity.QuestionActivityNew;
import com.torbetro.hushi.base.BaseSwipeEditFragment;
import com.torbetro.hushi.base.BaseSwipeFragment;
import com.torbetro.hushi.bean.study_circle.PaperHistoryBean;
import com.torbetro.hushi.common.request.QuestionNetMaster;
import com.torbetro.hushi.tab5_my.adapter.IEdit;
import com.torbetro.hushi.tab5_my.adapter.IEditOperator;
import com.torbetro.hushi.util.CacheManager;
import com.torbetro.hushi.util.ToastUtil;
import com.torbetro.hushi.util.cz_refactor.DialogFactory;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.byteam.superadapter.internal.SuperViewHolder;

/**
 * 试卷记录
 */

public class Tab3_Paper_Record_Fragment extends BaseSwipeEditFragment<PaperHistoryBean> {

    /**
     * Created on first use by either getData or realDelete, so it does not matter which of the two
     * runs first.
     */
    private QuestionNetMaster questionNetMaster;
    /**
     * Written only by delete(). RecoverCheckedState and realDelete both read it, so delete() must
     * run before either of them.
     */
    private Pair<List<PaperHistoryBean>,String> toDeleteBeansAndIds;
    /**
     * Reusable buffer for the comma-joined ids. It is emptied at the start of every
     * getDeleteBeansAndIds call.
     */
    private StringBuilder deleteIds;
    /**
     * The returned Pair refers to this same list object, so a later getDeleteBeansAndIds call
     * clears and refills the list held by the earlier Pair.
     */
    private List<PaperHistoryBean> toDelList;

    /**
     * Set in the base-class hook initSomeThingHere. realDelete needs it in order to announce a
     * successful delete.
     */
    private LocalBroadcastManager localBroadcastManager;

    @Override
    protected void initSomeThingHere() {
        localBroadcastManager = LocalBroadcastManager.getInstance(mContext);
    }

    public static Tab3_Paper_Record_Fragment create(IEditOperator editOperator) {
        // editOperatorReference is assigned from a static method, so it is a single static field
        // shared by every instance. The most recent create call replaces it for all of them. The
        // weak reference is why every use first checks get() for null.
        editOperatorReference = new WeakReference<>(editOperator);
        return new Tab3_Paper_Record_Fragment();
    }

    public static Tab3_Paper_Record_Fragment create(IEditOperator editOperator, BaseSwipeFragment.Controller controller) {
        editOperatorReference = new WeakReference<>(editOperator);
        Tab3_Paper_Record_Fragment tab3_paper_record_fragment = new Tab3_Paper_Record_Fragment();
        tab3_paper_record_fragment.setController(controller);
        return tab3_paper_record_fragment;

    }

    public static Tab3_Paper_Record_Fragment create(IEditOperator editOperator, BaseSwipeFragment.Controller controller, BaseSwipeFragment.ConflictSolver conflictSolver) {
        // Delegates to the two-argument overload, so the operator reference and controller are set
        // exactly as there; only the conflict solver is added.
        Tab3_Paper_Record_Fragment tab3_paper_record_fragment = create(editOperator, controller);
        tab3_paper_record_fragment.setConflictSolver(conflictSolver);
        return tab3_paper_record_fragment;

    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_adapter_study_record_type_paper;
    }

    @Override
    protected void bindData(SuperViewHolder holder, int viewType, int layoutPosition, IEdit item) {
        PaperHistoryBean paperHistoryBean = (PaperHistoryBean) item;
        TextView tv_title = holder.findViewById(R.id.tv_title);
        TextView tv_answer_state = holder.findViewById(R.id.tv_answer_state);
        ImageView img_icon = holder.findViewById(R.id.img_icon);

        tv_title.setText(paperHistoryBean.p_title);
        // Shows the question count followed by 题, for example totalnum 20 gives "20题".
        tv_answer_state.setText(paperHistoryBean.totalnum+"题");
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(mContext);
    }

    @Override
    protected RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }

    @Override
    protected void getData(boolean refresh, final int currentPage, final CacheManager.ResultObserver resultObserver) {
        if (questionNetMaster==null){
            questionNetMaster = new QuestionNetMaster(mContext);
        }
        // The page number goes straight to the server call, and the refresh flag is not used here.
        questionNetMaster.getMyPaperHistory(currentPage, new CacheManager.ResultObserver<PaperHistoryBean>() {
            @Override
            public void result(List<PaperHistoryBean> data) {
                // The opener visibility is updated only in onDataFilled, after the base class has
                // filled the new data. That way isEmpty() reflects this page and not the previous
                // contents.
                resultObserver.result(data, new CacheManager.DataFilledObserver() {
                    @Override
                    public void onDataFilled() {
                        if (editOperatorReference.get() != null) {
                            editOperatorReference.get().showEditOperatorOpener(tabIndex,!isEmpty());
                        }
                    }
                });

            }

            @Override
            public void error() {
                // On failure the opener is still updated, using whatever data the list already
                // held.
                resultObserver.error();
                if (editOperatorReference.get() != null) {
                    editOperatorReference.get().showEditOperatorOpener(tabIndex,!isEmpty());
                }
            }
        });
    }

    @Override
    public void delete() {
        // With nothing in the list there is nothing to select, so no dialog and no snapshot.
        if (mEditableAdapter.isEmpty()) {
            return;
        }
        //得到要删除的数据和要删除的ID字符串
        toDeleteBeansAndIds = getDeleteBeansAndIds();
        //判断是否选中至少一个
        if (!atLeastSelectedOne()) {
            ToastUtil.snakeBarToast(mContext,"请您至少删除一个要删除的条目!");
            // With no checked items the snapshot list is empty, so this call only shows the
            // checkboxes again before editing mode is closed.
            RecoverCheckedState();
            if (editOperatorReference.get() != null) {
                editOperatorReference.get().showEditOperator(false);
            }
            return;
        }
        new DialogFactory.TipDialogBuilder(mContext).message("您确认要清除选中的答题记录吗?")
                .negativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (editOperatorReference.get() != null) {
                            editOperatorReference.get().showEditOperator(false);
                        }
                    }
                }).positiveButton("删除", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                realDelete();
                dialog.dismiss();
            }
        })
                .create()
                .setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        // Restores the selection captured by getDeleteBeansAndIds as soon as the
                        // dialog appears, so the checked rows stay marked while the user decides.
                        RecoverCheckedState();
                    }
                });
    }

    /**
     * 恢复弹框前的选中状态
     */
    private void RecoverCheckedState() {
        // Turns editing checkboxes back on, then marks as checked every snapshot bean that is
        // still in the adapter. Beans no longer in the adapter are skipped. One
        // notifyDataSetChanged redraws all rows at the end.
        showCheckBox(true);
        List<PaperHistoryBean> adapterData = mEditableAdapter.getData();
        List<PaperHistoryBean> toReshowData = toDeleteBeansAndIds.first;
        for (int i = 0; i < toReshowData.size(); i++) {
            PaperHistoryBean paperRecordItemBean = toReshowData.get(i);
            if (adapterData.contains(paperRecordItemBean)) {
                PaperHistoryBean toReshowRecordItemBeanInAdapter = findToReshowRecordItemBeanInAdapter(adapterData, paperRecordItemBean);
                if (toReshowRecordItemBeanInAdapter != null) {
                    toReshowRecordItemBeanInAdapter.setChecked(true);
                }
            }
        }
        mEditableAdapter.notifyDataSetChanged();
    }

    /**
     * Returns the first adapter element that equals the given bean under equals(), or null if none
     * does. It returns the adapter's own instance, so the checked flag is set on the object the
     * adapter draws.
     */
    private PaperHistoryBean findToReshowRecordItemBeanInAdapter(List<PaperHistoryBean> adapterData, PaperHistoryBean reshowRecordItemBean) {
        for (PaperHistoryBean paperRecordItemBean : adapterData) {
            if (paperRecordItemBean.equals(reshowRecordItemBean)) {
                return paperRecordItemBean;
            }
        }
        return null;
    }

    /**
     * 获取要删除的数据和ID字符串
     */
    private Pair<List<PaperHistoryBean>, String> getDeleteBeansAndIds() {
        List<PaperHistoryBean> data = mEditableAdapter.getData();
        if (deleteIds == null) {
            deleteIds = new StringBuilder();
        }
        deleteIds.delete(0, deleteIds.length());
        int checkedCount = 0;
        if (toDelList==null){
            toDelList = new ArrayList<>();
        }
        toDelList.clear();
        for (int i = 0; i < data.size(); i++) {
            PaperHistoryBean paperRecordItemBean = data.get(i);
            if (paperRecordItemBean.isChecked()) {
                checkedCount++;
                toDelList.add(paperRecordItemBean);
                if (checkedCount <= 1) {
                    deleteIds.append(paperRecordItemBean.id);
                } else {
                    deleteIds.append("," + paperRecordItemBean.id);
                }
            }
        }
        return new Pair<>(toDelList, deleteIds.toString());
    }
    /**
     * 实际删除的方法
     */
    private void realDelete() {
        if (questionNetMaster==null){
            questionNetMaster = new QuestionNetMaster(mContext);
        }
        // Sends the joined id string from the snapshot in one request.
        questionNetMaster.deleteMyPaperHistory(toDeleteBeansAndIds.second,new CacheManager.SingleBeanResultObserver<Integer>(){

            @Override
            public void result(Integer resultCode) {
                // Only 0 and 1 are handled; any other code shows nothing and changes nothing.
                switch (resultCode) {
                    case 0://清除成功
                        ToastUtil.showShort(mContext,"删除成功");
                        // Removes exactly the beans captured before the dialog, then refreshes the
                        // parent and re-evaluates the opener, since the list may now be empty.
                        mEditableAdapter.removeAll(toDeleteBeansAndIds.first);
                        notifyDataSetChangedForParent();
                        if (editOperatorReference.get() != null) {
                            editOperatorReference.get().showEditOperatorOpener(tabIndex,!isEmpty());
                        }
                        // Announces the deletion through the local broadcast manager, so only
                        // receivers registered in this app process get it.
                        Intent intent = new Intent("ACTION_STUDY_RECORD_DELETED");
                        localBroadcastManager.sendBroadcast(intent);
                        break;
                    case 1://清除失败
                        ToastUtil.showShort(mContext,"删除失败");
                        break;
                }
            }

            @Override
            public void error() {
                ToastUtil.showShort(mContext,"删除失败");
            }
        });

        // Runs right after the request is issued, not in the callbacks, so editing mode closes
        // before the server answers.
        if (editOperatorReference.get() != null) {
            editOperatorReference.get().showEditOperator(false);
        }
    }

    @Override
    public void onItemClick(View itemView, int viewType, int position) {
        // The base handler runs first; enableItemClick is a base-class flag that gates whether a
        // tap opens the paper.
        super.onItemClick(itemView, viewType, position);
        if (enableItemClick) {
            PaperHistoryBean item = mEditableAdapter.getItem(position);
            Intent intent = new Intent();
            intent.putExtra("paperid", item.pid);
            intent.putExtra("p_title", item.p_title);
            intent.putExtra("p_time", item.p_time);
            intent.putExtra("show_analysis", item.show_analysis);
            // The answer mode is a fixed value for every paper opened from this list.
            intent.putExtra("answer_mode", 100);
            intent.putExtra("is_remind", item.is_remind);
            intent.putExtra("pass_info", item.pass_info);
            intent.putExtra("nopass_info", item.nopass_info);
            intent.putExtra("good_info", item.good_info);
            intent.setClass(mContext, QuestionActivityNew.class);
            startActivity(intent);
        }
    }

}

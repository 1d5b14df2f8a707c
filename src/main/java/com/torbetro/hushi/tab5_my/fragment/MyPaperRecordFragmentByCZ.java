/*
 * Lists the user's answered-paper records page by page in an editable list, lets a row open its
 * wrong answers or retake the paper, and deletes checked rows on the server. getData pulls each
 * page through QuestionNetMaster and, once the rows are filled, tells the shared edit operator
 * whether the list has content. delete collects the checked rows into a bean list and a
 * comma-joined id string and asks for confirmation in a dialog. realDelete then sends the ids and
 * removes those same beans from the adapter only when the server returns result code 0. The whole
 * list is reloaded on every resume.
 */
package com.torbetro.hushi.tab5_my.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.util.Pair;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.activity.QuestionActivityNew;
import com.torbetro.hushi.base.BaseSwipeEditFragment;
import com.torbetro.hushi.bean.QuestionBean;
import com.torbetro.hushi.common.request.QuestionNetMaster;
import com.torbetro.hushi.tab3_study.QuestionShowAnswerActivityByCZ;
import com.torbetro.hushi.tab5_my.adapter.IEdit;
import com.torbetro.hushi.tab5_my.adapter.IEditOperator;
import com.torbetro.hushi.util.CacheManager;
import com.torbetro.hushi.util.DateUtil;
import com.torbetro.hushi.util.ToastUtil;
import com.torbetro.hushi.util.cz_refactor.DialogFactory;
import com.torbetro.hushi.view.PaperRecordItemBean;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.byteam.superadapter.internal.SuperViewHolder;

public class MyPaperRecordFragmentByCZ extends BaseSwipeEditFragment<PaperRecordItemBean> {

    /**
     * Created lazily in getData or realDelete. The row buttons in bindData use it without a null
     * check, which holds because rows exist only after getData has run.
     */
    private QuestionNetMaster questionNetMaster;
    /**
     * The selection captured by delete. realDelete reads it later, so its first list must still
     * hold that selection when the server answers.
     */
    private Pair<List<PaperRecordItemBean>, String> toDeleteBeansAndIds;
    /**
     * Reused across deletes: getDeleteBeansAndIds clears and refills it and returns this same
     * list, not a copy, so a new call changes the list held by the previous pair.
     */
    private List<PaperRecordItemBean> toDelList;
    private StringBuilder deleteIds;
    /**
     * True while an error-list request is in flight. Both callbacks clear it, so repeated taps on
     * the button send only one request at a time.
     */
    private boolean isRunning=false;

    public MyPaperRecordFragmentByCZ() {

    }
    @Override
    public void onResume() {
        super.onResume();
        // Reloads the list each time the fragment returns to the foreground, for example after a
        // paper has been retaken.
        forceToRefresh();
    }

    public static MyPaperRecordFragmentByCZ create(IEditOperator editOperator) {
        // editOperatorReference is static and inherited, so each create call replaces the operator
        // for every fragment that reads it. Because the reference is weak, each use first checks
        // get() for null.
        editOperatorReference = new WeakReference<>(editOperator);
        MyPaperRecordFragmentByCZ fragment = new MyPaperRecordFragmentByCZ();
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_adapter_item_answer_record;
    }

    @Override
    protected void bindData(SuperViewHolder holder, int viewType, int layoutPosition, IEdit item) {
        final PaperRecordItemBean itemBean = (PaperRecordItemBean) item;
        TextView tv_title = (TextView) holder.findViewById(R.id.tv_title);
        TextView tv_time = (TextView) holder.findViewById(R.id.tv_time);
        TextView tv_score = (TextView) holder.findViewById(R.id.tv_score);

        tv_title.setText(itemBean.getP_title());
        // answer_time is a numeric string; a value Long.parseLong cannot read throws
        // NumberFormatException while the row is bound.
        tv_time.setText(DateUtil.longToDate(Long.parseLong(itemBean.answer_time)));
        // Appends the unit to the score, so a score of 85 shows as "85分".
        tv_score.setText(itemBean.score + "分");

        holder.findViewById(R.id.btn_see_error_answers).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click does nothing while item.isShow() is true; the retake button below uses
                // the same check.
                if (!item.isShow()) {
                    if(!isRunning){
                        isRunning=true;
                        questionNetMaster.getErrList(itemBean.paperid, new CacheManager.ResultObserver<QuestionBean>() {
                            @Override
                            public void result(List<QuestionBean> data) {
                                // A null list opens nothing, but isRunning is still cleared below.
                                if (data != null) {
                                    Intent intent = new Intent();
                                    intent.putExtra("position", 0);
                                    intent.putExtra("p_title", itemBean.p_title);
                                    // The cast to Serializable throws ClassCastException if the
                                    // returned List implementation is not serializable.
                                    intent.putExtra("qustionItems", (Serializable) data);
                                    intent.setClass(mContext, QuestionShowAnswerActivityByCZ.class);
                                    mContext.startActivity(intent);
                                }
                                isRunning=false;
                            }

                            @Override
                            public void error() {
                                ToastUtil.snakeBarToast(mContext, "无法请求到错题");
                                isRunning=false;
                            }
                        });
                    }
                }
            }
        });

        holder.findViewById(R.id.btn_re_answer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!item.isShow()) {
                    Intent intent = new Intent();
                    intent.putExtra("paperid", itemBean.paperid);
                    intent.putExtra("p_title", itemBean.p_title);
                    // p_time is sent as a String through concatenation, while the other extras
                    // keep their field types.
                    intent.putExtra("p_time", itemBean.p_time + "");
                    intent.putExtra("show_analysis", itemBean.show_analysis);
                    intent.putExtra("is_remind", itemBean.is_remind);
                    intent.putExtra("pass_info", itemBean.pass_info);
                    intent.putExtra("nopass_info", itemBean.nopass_info);
                    intent.putExtra("good_info", itemBean.good_info);

                    intent.setClass(mContext, QuestionActivityNew.class);
                    mContext.startActivity(intent);
                }
            }
        });
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(mContext);
    }

    @Override
    protected void getData(boolean refresh, int currentPage, final CacheManager.ResultObserver resultObserver) {
        if (questionNetMaster == null) {
            questionNetMaster = new QuestionNetMaster(mContext);
        }

        // Only currentPage is forwarded; the refresh flag is not used here.
        questionNetMaster.getPaperRecord(currentPage, new CacheManager.ResultObserver<PaperRecordItemBean>() {
            @Override
            public void result(List<PaperRecordItemBean> data) {
                // Hands the page to the base observer. Once it has filled the adapter, the opener
                // is shown only if the list now has rows.
                resultObserver.result(data, new CacheManager.DataFilledObserver() {
                    @Override
                    public void onDataFilled() {
                        if (editOperatorReference.get() != null) {
                            editOperatorReference.get().showEditOperatorOpener(tabIndex, !isEmpty());
                        }
                    }
                });
            }

            @Override
            public void error() {
                // On failure the opener state is still updated from whatever rows the list already
                // holds.
                resultObserver.error();
                if (editOperatorReference.get() != null) {
                    editOperatorReference.get().showEditOperatorOpener(tabIndex, !isEmpty());
                }
            }
        });

    }

    @Override
    public void delete() {
        // With an empty list, delete does nothing at all and does not hide the edit operator
        // either.
        if (!mEditableAdapter.isEmpty()) {
            // The selection is taken before the dialog is built, so the dialog callbacks and
            // RecoverCheckedState all work from this snapshot.
            toDeleteBeansAndIds = getDeleteBeansAndIds();
            // With nothing checked, the user is warned, the earlier check marks are restored and
            // the edit operator is closed.
            if (!atLeastSelectedOne()) {
                ToastUtil.snakeBarToast(mContext, "请您至少删除一个要删除的条目!");
                RecoverCheckedState();
                if (editOperatorReference.get() != null) {
                    editOperatorReference.get().showEditOperator(false);
                }
            } else {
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
                }).create().setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        RecoverCheckedState();
                    }
                });
            }
        }
    }

    // Re-checks the adapter items that were picked for deletion.
    private void RecoverCheckedState() {
        showCheckBox(true);
        List<PaperRecordItemBean> adapterData = mEditableAdapter.getData();
        List<PaperRecordItemBean> toReshowData = toDeleteBeansAndIds.first;
        for (int i = 0; i < toReshowData.size(); i++) {
            PaperRecordItemBean paperRecordItemBean = toReshowData.get(i);
            // contains and the helper both match by equals, so the check is set on the adapter's
            // own instance, which can be a different object from the saved one.
            if (adapterData.contains(paperRecordItemBean)) {
                PaperRecordItemBean toReshowRecordItemBeanInAdapter = findToReshowRecordItemBeanInAdapter(adapterData, paperRecordItemBean);
                if (toReshowRecordItemBeanInAdapter != null) {
                    toReshowRecordItemBeanInAdapter.setChecked(true);
                }
            }
        }
        // A single redraw after the loop shows all the restored check marks at once.
        mEditableAdapter.notifyDataSetChanged();
    }

    /**
     * Scans the list linearly and returns the first adapter element that equals the given bean, or
     * null if none does.
     */
    private PaperRecordItemBean findToReshowRecordItemBeanInAdapter(List<PaperRecordItemBean> adapterData, PaperRecordItemBean reshowRecordItemBean) {
        Iterator<PaperRecordItemBean> iterator = adapterData.iterator();
        PaperRecordItemBean next;
        while (iterator.hasNext()) {
            next = iterator.next();
            if (next.equals(reshowRecordItemBean)) {
                return next;
            }
        }
        return null;
    }

    private Pair<List<PaperRecordItemBean>, String> getDeleteBeansAndIds() {
        List<PaperRecordItemBean> data = mEditableAdapter.getData();
        if (deleteIds == null) {
            deleteIds = new StringBuilder();
        }
        // Empties the reused builder so that ids from an earlier delete don't carry over.
        deleteIds.delete(0, deleteIds.length());
        PaperRecordItemBean paperRecordItemBean;
        int checkedCount = 0;
        if (toDelList == null) {
            toDelList = new ArrayList<>();
        }
        toDelList.clear();
        for (int i = 0; i < data.size(); i++) {
            paperRecordItemBean = data.get(i);
            if (paperRecordItemBean.isChecked()) {
                ++checkedCount;
                toDelList.add(paperRecordItemBean);
                // Only the first checked id goes in bare and later ones get a leading comma:
                // checked ids 7, 12 and 30 give "7,12,30", and no checked rows give an empty
                // string.
                if (checkedCount <= 1) {
                    deleteIds.append(paperRecordItemBean.getId());
                } else {
                    deleteIds.append("," + paperRecordItemBean.getId());
                }
            }
        }
        return new Pair<>(toDelList, deleteIds.toString());
    }

    private void realDelete() {
        if (questionNetMaster == null) {
            questionNetMaster = new QuestionNetMaster(mContext);
        }
        // Sends the comma-joined id string built in getDeleteBeansAndIds.
        questionNetMaster.deletePaperRecord(toDeleteBeansAndIds.second, new CacheManager.SingleBeanResultObserver<Integer>() {
            @Override
            public void result(Integer resultCode) {
                // Code 0 removes the remembered beans and refreshes the parent and the opener.
                // Code 1 shows a failure toast. Any other code leaves the list as it is and shows
                // nothing.
                switch (resultCode) {
                    case 0:
                        ToastUtil.showShort(mContext, "删除成功");
                        mEditableAdapter.removeAll(toDeleteBeansAndIds.first);
                        notifyDataSetChangedForParent();
                        if (editOperatorReference.get() != null) {
                            editOperatorReference.get().showEditOperatorOpener(tabIndex, !isEmpty());
                        }
                        break;
                    case 1:
                        ToastUtil.showShort(mContext, "删除失败");
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void error() {
                ToastUtil.showShort(mContext, "删除失败");
            }
        });

        // This runs once deletePaperRecord returns, whether or not a callback has fired by then.
        if (editOperatorReference.get() != null) {
            editOperatorReference.get().showEditOperator(false);
        }
    }
}

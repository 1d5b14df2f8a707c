/*
 * Shows the user's browsed recorded-video history as an editable list: pages come from
 * `ChapterNetOprateMaster`, and each row shows title, progress and thumbnail. Clicking a row opens
 * the player chosen by the record's `is_cc` value. Deletion runs in steps: `delete` snapshots the
 * checked beans and their comma-joined hids into `toDeleteBeansAndIds` and asks for confirmation,
 * then `realDelete` sends the ids. On success, `realDelete` removes the beans locally and sends a
 * local broadcast. After each load, load error and successful delete, the shared edit operator is
 * told whether this tab has data, so it can show or hide the edit opener for `tabIndex`.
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
import com.torbetro.hushi.activity.cc_ad.AdMediaPlayActivity;
import com.torbetro.hushi.activity.person.BrowsedVideosRecordBean;
import com.torbetro.hushi.base.BaseSwipeEditFragment;
import com.torbetro.hushi.base.BaseSwipeFragment;
import com.torbetro.hushi.common.request.ChapterNetOprateMaster;
import com.torbetro.hushi.config.HttpConfig;
import com.torbetro.hushi.tab5_my.adapter.IEdit;
import com.torbetro.hushi.tab5_my.adapter.IEditOperator;
import com.torbetro.hushi.util.BitmapUtilsGenerator;
import com.torbetro.hushi.util.CacheManager;
import com.torbetro.hushi.util.ToastUtil;
import com.torbetro.hushi.util.cz_refactor.DialogFactory;
import com.torbetro.hushi.video_baijiayun.BJYPlayActivity;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.byteam.superadapter.internal.SuperViewHolder;

public class Tab2_RecordedVideo_Record_Fragment extends BaseSwipeEditFragment<BrowsedVideosRecordBean> {


    /**
     * One list reused by every `getDeleteBeansAndIds` call. The `Pair` holds this same list
     * object, so a later call also changes the contents of an earlier snapshot.
     */
    private List<BrowsedVideosRecordBean> toDelList;
    /**
     * Reused builder for the comma-joined hid string; it is emptied at the start of each
     * collection.
     */
    private StringBuilder deleteIds;
    /**
     * Snapshot from the latest `delete`. `RecoverCheckedState` and `realDelete` both read it, so
     * `delete` must have run first.
     */
    private Pair<List<BrowsedVideosRecordBean>, String> toDeleteBeansAndIds;
    /**
     * Created lazily by whichever of `getData` or `realDelete` runs first.
     */
    private ChapterNetOprateMaster chapterNetOprateMaster;
    /**
     * Set in `initSomeThingHere`, which must run before a successful delete sends its broadcast.
     */
    private LocalBroadcastManager localBroadcastManager;

    @Override
    protected void initSomeThingHere() {
        localBroadcastManager = LocalBroadcastManager.getInstance(mContext);
    }

    /**
     * Stores the operator in the base class's static weak reference, shared with the other tabs.
     */
    public static Tab2_RecordedVideo_Record_Fragment create(IEditOperator myStudyRecordActivityNewByCZ) {
        editOperatorReference = new WeakReference<>(myStudyRecordActivityNewByCZ);
        return new Tab2_RecordedVideo_Record_Fragment();
    }


    /**
     * Overloads build on each other: the operator first, then an optional controller, then an
     * optional conflict solver.
     */
    public static Tab2_RecordedVideo_Record_Fragment create(IEditOperator myStudyRecordActivityNewByCZ, BaseSwipeFragment.Controller controller) {
        Tab2_RecordedVideo_Record_Fragment tab2_recordedVideo_record_fragment = create(myStudyRecordActivityNewByCZ);
        tab2_recordedVideo_record_fragment.setController(controller);
        return tab2_recordedVideo_record_fragment;
    }

    public static Tab2_RecordedVideo_Record_Fragment create(IEditOperator myStudyRecordActivityNewByCZ, BaseSwipeFragment.Controller controller, BaseSwipeFragment.ConflictSolver conflictSolver) {
        Tab2_RecordedVideo_Record_Fragment tab2_recordedVideo_record_fragment = create(myStudyRecordActivityNewByCZ, controller);
        tab2_recordedVideo_record_fragment.setConflictSolver(conflictSolver);
        return tab2_recordedVideo_record_fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_adapter_study_record_type_video;
    }

    @Override
    protected void bindData(SuperViewHolder viewHolder, int itemViewType, int layoutPosition, IEdit o) {
        BrowsedVideosRecordBean browsedVideosRecordBean = (BrowsedVideosRecordBean) o;
        ImageView img_icon = viewHolder.findViewById(R.id.img_icon);
        TextView tv_title = viewHolder.findViewById(R.id.tv_title);
        TextView tv_learned_prog = viewHolder.findViewById(R.id.tv_learned_prog);
        tv_title.setText(browsedVideosRecordBean.getStitle());
        // For example, a chlistnum of "3" and a totalchlistnum of "10" give "学习进度:3/10".
        tv_learned_prog.setText("学习进度:".concat(browsedVideosRecordBean.getChlistnum()).concat("/").concat(browsedVideosRecordBean.getTotalchlistnum()));
        //没有缩略图时隐藏
        img_icon.setVisibility(browsedVideosRecordBean.getS_thumb() == null || browsedVideosRecordBean.getS_thumb().isEmpty() ? View.GONE : View.VISIBLE);
        // The image URL is `HttpConfig.HEADIMAGE` followed by the thumbnail path, and
        // `news_pic_default` is given to the loader as the default image.
        BitmapUtilsGenerator.getInstance(mContext, R.drawable.news_pic_default).display(img_icon, HttpConfig.HEADIMAGE + browsedVideosRecordBean.getS_thumb());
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
    protected void getData(boolean isRefresh, int page, CacheManager.ResultObserver resultObserver) {
        // Lazy creation, so the request helper exists before the first page is requested.
        if (chapterNetOprateMaster == null) {
            chapterNetOprateMaster = new ChapterNetOprateMaster(mContext);
        }
        //不分组
        chapterNetOprateMaster.getBrowsedVideoRecordsNoGroup(page, new CacheManager.ResultObserver<BrowsedVideosRecordBean>() {
            @Override
            public void result(List<BrowsedVideosRecordBean> data) {
                // Passing a `DataFilledObserver` means the opener is updated only after the
                // adapter holds the new page, so `isEmpty()` reflects the loaded data.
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
                // After reporting the failure, the opener state is still refreshed from whatever
                // data the list already holds.
                resultObserver.error();
                if (editOperatorReference.get() != null) {
                    editOperatorReference.get().showEditOperatorOpener(tabIndex, !isEmpty());
                }
            }
        });
    }

    @Override
    public void delete() {
        // With no rows there is nothing to select, so the flow stops before any snapshot is taken.
        if (mEditableAdapter.isEmpty()) {
            return;
        }
        toDeleteBeansAndIds = getDeleteBeansAndIds();
        // With no selection, the user gets a snackbar, the checkboxes are restored and edit mode
        // is closed without a dialog.
        if (!atLeastSelectedOne()) {
            ToastUtil.snakeBarToast(mContext, "请您至少删除一个要删除的条目!");
            RecoverCheckedState();
            if (editOperatorReference.get() != null) {
                editOperatorReference.get().showEditOperator(false);
            }
        } else {
            // Cancel dismisses the dialog and closes edit mode. Delete runs `realDelete`. While
            // the dialog is showing, the checked marks are reapplied from the snapshot.
            new DialogFactory.TipDialogBuilder(mContext)
                    .message("您确认要清除选中的视频记录吗?")
                    .negativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (editOperatorReference.get() != null) {
                                editOperatorReference.get().showEditOperator(false);
                            }
                        }
                    })
                    .positiveButton("删除", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            realDelete();
                            dialog.dismiss();
                        }
                    })
                    .create().setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    //恢复状态
                    RecoverCheckedState();
                }
            });
        }


    }

    /**
     * Turns checkboxes on, then re-marks as checked each snapshot bean that is still in the
     * adapter, and redraws the whole list.
     */
    private void RecoverCheckedState() {
        showCheckBox(true);
        List<BrowsedVideosRecordBean> adapterData = mEditableAdapter.getData();
        List<BrowsedVideosRecordBean> toReshowData = toDeleteBeansAndIds.first;
        for (int i = 0; i < toReshowData.size(); i++) {
            BrowsedVideosRecordBean paperRecordItemBean = toReshowData.get(i);
            // Both `contains` and the lookup compare with `equals`, so a snapshot bean only needs
            // to be equal to an adapter bean, not the same object.
            if (adapterData.contains(paperRecordItemBean)) {
                //必须要在适配器中找到
                BrowsedVideosRecordBean toReshowRecordItemBeanInAdapter = findToReshowRecordItemBeanInAdapter(adapterData, paperRecordItemBean);
                if (toReshowRecordItemBeanInAdapter != null) {
                    toReshowRecordItemBeanInAdapter.setChecked(true);
                }
            }
        }
        mEditableAdapter.notifyDataSetChanged();
    }

    /**
     * Returns the first adapter bean equal to the given one, or null if none matches.
     */
    private BrowsedVideosRecordBean findToReshowRecordItemBeanInAdapter(List<BrowsedVideosRecordBean> adapterData, BrowsedVideosRecordBean reshowRecordItemBean) {

        for (BrowsedVideosRecordBean bean :
                adapterData) {
            if (bean.equals(reshowRecordItemBean)) {
                return bean;
            }
        }

        return null;
    }


    /**
     * Walks the adapter data in order and collects the checked beans. For example, checked beans
     * with hids 12 and 15 give that two-bean list and "12,15". No checked bean gives an empty list
     * and an empty string.
     */
    private Pair<List<BrowsedVideosRecordBean>, String> getDeleteBeansAndIds() {
        List<BrowsedVideosRecordBean> data = mEditableAdapter.getData();
        if (deleteIds == null) {
            deleteIds = new StringBuilder();
        }
        // Emptying the builder keeps ids from an earlier call out of this result.
        deleteIds.delete(0, deleteIds.length());

        if (toDelList == null) {
            toDelList = new ArrayList<>();
        }
        toDelList.clear();

        int selectedCount = 0;

        for (int i = 0; i < data.size(); i++) {
            BrowsedVideosRecordBean paperRecordItemBean = data.get(i);
            if (paperRecordItemBean.isChecked()) {
                selectedCount++;
                toDelList.add(paperRecordItemBean);
                //hid-用逗号隔开
                if (selectedCount <= 1) {
                    deleteIds.append(paperRecordItemBean.getHid());
                } else {
                    deleteIds.append("," + paperRecordItemBean.getHid());
                }
            }
        }

        return new Pair<>(toDelList, deleteIds.toString());
    }


    //真正删除
    private void realDelete() {
        if (chapterNetOprateMaster == null) {
            chapterNetOprateMaster = new ChapterNetOprateMaster(mContext);
        }
        // Sends the comma-joined hids from the snapshot taken in `delete`.
        chapterNetOprateMaster.deleteBrowsedVideoRecords(toDeleteBeansAndIds.second, new CacheManager.SingleBeanResultObserver<Integer>() {
            @Override
            public void result(Integer resultCode) {
                // Result code 0 means success and 1 means failure. Any other code does nothing.
                switch (resultCode) {
                    case 0:
                        ToastUtil.showShort(mContext, "删除成功");
                        // Removes exactly the snapshot beans, notifies the parent, updates the
                        // opener, then broadcasts `ACTION_STUDY_RECORD_DELETED`.
                        mEditableAdapter.removeAll(toDeleteBeansAndIds.first);
                        notifyDataSetChangedForParent();
                        if (editOperatorReference.get() != null) {
                            editOperatorReference.get().showEditOperatorOpener(tabIndex, !isEmpty());
                        }
                        //发出本地的广播
                        Intent intent = new Intent("ACTION_STUDY_RECORD_DELETED");
                        localBroadcastManager.sendBroadcast(intent);
                        break;
                    case 1:
                        ToastUtil.showShort(mContext, "删除失败");
                        break;
                }
            }

            @Override
            public void error() {
                ToastUtil.showShort(mContext, "删除失败");
            }
        });

        // Edit mode is closed right after the request is sent, before the server has answered.
        if (editOperatorReference.get() != null) {
            editOperatorReference.get().showEditOperator(false);
        }
    }

    @Override
    public void onItemClick(View view, int itemViewType, int position) {
        super.onItemClick(view, itemViewType, position);
        // `enableItemClick` comes from the base class. When it is false, a click only gets the
        // base handling.
        if (enableItemClick) {
            BrowsedVideosRecordBean browsedVideosRecordBean = mEditableAdapter.getData().get(position);
            String is_cc = browsedVideosRecordBean.getIs_cc();
            // An `is_cc` of "bjy" opens `BJYPlayActivity` and "cc" opens `AdMediaPlayActivity`,
            // both with sid, title and `whereOpenMeTag` 2. Any other value opens nothing.
            if (is_cc.equals("bjy")) {
                skip(new String[]{"sid", "title","whereOpenMeTag"}, new Serializable[]{browsedVideosRecordBean.getSid(), browsedVideosRecordBean.getStitle(),2}, BJYPlayActivity.class, false);
            } else if (is_cc.equals("cc")) {
                skip(new String[]{"sid", "title","whereOpenMeTag"}, new Serializable[]{browsedVideosRecordBean.getSid(), browsedVideosRecordBean.getStitle(),2}, AdMediaPlayActivity.class, false);
            }
        }
    }


}

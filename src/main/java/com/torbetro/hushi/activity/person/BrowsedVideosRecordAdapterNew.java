/*
 * Drives a RecyclerView of browsed-video records, where each row is an expandable title holding
 * chapter rows with checkboxes, and turns the checked chapters into delete or clear requests.
 * Per-row UI state lives in titleStateNodesMap, keyed by adapter position, and each TitleStateNode
 * holds chapter nodes keyed by chapter index. bindData reads and writes those nodes so that
 * checked, visible and expanded state survives view recycling. Long-pressing a header enters batch
 * mode and tells the host IBatchOperation to show its batch options; the host then calls cancel,
 * selectAll, clearAll and delete on this adapter. delete and clearAll confirm in a dialog and send
 * a GET request; on a result of 0 they drop the node map, ask the host to refresh and leave batch
 * mode.
 */
package com.torbetro.hushi.activity.person;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.torbetro.hushi.R;
import com.torbetro.hushi.activity.person.data_structure.ChapterCheckBoxStateNode;
import com.torbetro.hushi.activity.person.data_structure.TitleStateNode;
import com.torbetro.hushi.alertDialog.LoadingDialog;
import com.torbetro.hushi.alertDialog.ShowDialog;
import com.torbetro.hushi.base.BaseEasyRecyclerViewAdapter;
import com.torbetro.hushi.bean.User;
import com.torbetro.hushi.config.HttpConfig;
import com.torbetro.hushi.util.MD5Encoder;
import com.torbetro.hushi.util.SPUtil;
import com.torbetro.hushi.util.ToastUtil;
import com.torbetro.hushi.util.ViewUtil;
import com.torbetro.hushi.video_baijiayun.BJYPlayActivity;
import com.torbetro.hushi.view.BaseArrowExpandableLayout;
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.socks.library.KLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both implements IBatchOperation, so the host can drive batch actions on it, and holds the host's
 * IBatchOperation, to which it forwards show, hide, refresh and delete-button changes.
 */
public class BrowsedVideosRecordAdapterNew extends BaseEasyRecyclerViewAdapter<BrowsedVideosRecordBean> implements IBatchOperation {
    private static final String TAG = "BrowsedVideosRecord";
    /**
     * Host callback that receives hideBatchOptionsView, showBatchOptionsView, refresh and
     * setDeleteButtonEnabled; cancel and setDeleteButtonEnabled call it without a null check.
     */
    private IBatchOperation IBatchOperation;
    /**
     * State per adapter position; entries are created lazily in bindData and are only dropped by
     * clear() after a successful delete or clear, so positions must still match mData until then.
     */
    private Map<Integer, TitleStateNode> titleStateNodesMap = new HashMap<>();
    private final HttpUtils_2 httpUtils;
    /**
     * While true, the header checkbox listener ignores changes, so a header updated by chapter
     * logic does not push its value back to every chapter.
     */
    private boolean lockHeaderCheckBox = false;
    /**
     * While true, chapter checkbox listeners ignore changes, so chapters set from the header do
     * not toggle their node state again or recompute the header.
     */
    private boolean lockChapterCheckBox = false;

    public BrowsedVideosRecordAdapterNew (Context context, IBatchOperation IBatchOperation) {
        super(context);
            this.IBatchOperation = IBatchOperation;
            // sHttpCache is reached through the class, so disabling and clearing it here affects
            // every HttpUtils_2 user, and it keeps the delete and clear GET requests from being
            // answered out of the cache.
            httpUtils = new HttpUtils_2();
            HttpUtils_2.sHttpCache.setEnabled(HttpRequest.HttpMethod.GET, false);
            HttpUtils_2.sHttpCache.setEnabled(HttpRequest.HttpMethod.POST, false);
            HttpUtils_2.sHttpCache.clear();
    }

    @Override protected int getLayoutId() {
        return R.layout.adapter_browsed_videos_record;
    }

    @Override protected void bindData(final BrowsedVideosRecordBean data, final int position, EasyRecyclerViewHolder viewHolder) {
        Log.i(TAG, "bindData: position = " + position);
        final BaseArrowExpandableLayout expandableLayout = (BaseArrowExpandableLayout) viewHolder.findViewById(R.id.expandableLayout);
        // Created only once per position, so a rebind of a recycled holder reuses the stored state
        // instead of resetting it.
        if (!titleStateNodesMap.containsKey(position)) {
            titleStateNodesMap.put(position, new TitleStateNode(position, expandableLayout));
        }
        TextView header_title = (TextView) viewHolder.findViewById(R.id.header_title);
        header_title.setText(data.getStitle());
        final CheckBox header_checkbox = (CheckBox) expandableLayout.findViewById(R.id.header_checkbox);
        final LinearLayout chaperRootView = (LinearLayout) expandableLayout.findViewById(R.id.llRoot);
        // A recycled holder still carries the chapter views of its previous item, so they are
        // removed before this item's chapters are inflated again.
        chaperRootView.removeAllViews();
        List<BrowsedVideosRecordBean.ItemChaperBean> chList = data.getChlist();

        final TitleStateNode titleStateNode = titleStateNodesMap.get(position);
        final Map<Integer, ChapterCheckBoxStateNode> chapterCheckBoxStateNodes = titleStateNode.chapterCheckBoxStateNodes;
        for (int i = 0; i < chList.size(); i++) {

            // Chapter nodes are likewise created once per chapter index and then kept across
            // rebinds.
            if (!chapterCheckBoxStateNodes.containsKey(i)) {
                chapterCheckBoxStateNodes.put(i, new ChapterCheckBoxStateNode(i, titleStateNode));
            }
            final ChapterCheckBoxStateNode chapterCheckBoxStateNode = chapterCheckBoxStateNodes.get(i);
            final BrowsedVideosRecordBean.ItemChaperBean itemChaperBean = chList.get(i);
            View chapterItemView = ViewUtil.inflate(mContext, R.layout.expand_chapter_item_layout);
            TextView chapter_title = (TextView) chapterItemView.findViewById(R.id.chapter_title);
            final CheckBox chapter_checkbox = (CheckBox) chapterItemView.findViewById(R.id.chapter_checkbox);
            // Tapping a chapter saves its chid under the record's sid key, then passes the key
            // "sid", that sid and BJYPlayActivity to skip.
            chapterItemView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    String sid = data.getSid();
                    SPUtil.saveString(mContext, sid, String.valueOf(itemChaperBean.getChid()));
                    skip("sid", sid, BJYPlayActivity.class, false);

                }
            });

            // The listener is detached before setChecked restores the stored value; otherwise the
            // listener from an earlier bind would fire and flip the node state.
            chapter_checkbox.setOnCheckedChangeListener(null);
            chapter_checkbox.setChecked(chapterCheckBoxStateNode.isChecked);
            chapter_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (!lockChapterCheckBox) {
                        // The stored flag is flipped rather than copied from isChecked, so it
                        // stays correct only while each callback follows one real change, which
                        // the detach above and the lock flag ensure.
                        chapterCheckBoxStateNode.isChecked = !chapterCheckBoxStateNode.isChecked;
                        // Both checks look at this title's node map. For example, with chapters
                        // {true, false} neither holds, so the header checkbox keeps whatever state
                        // it already had.
                        boolean chapterCheckBoxAllUnSelected = isChapterCheckBoxAllUnSelected(position);
                        boolean chapterCheckBoxAllSelected = isChapterCheckBoxAllSelected(position);
                        if (chapterCheckBoxAllUnSelected) {
                            Log.i(TAG, "onCheckedChanged: allcanceled");
                            titleStateNode.isTitleCheckBoxChecked = false;
                            // The header is set while locked, so its listener does not run
                            // handleChapterRootViewChecked and overwrite the chapters.
                            lockHeaderCheckboxEvent();
                            header_checkbox.setChecked(false);
                            unLockHeaderCheckboxEvent();
                            // Any checked chapter in this title turns the delete button on and an
                            // empty selection turns it off; only this title is checked, not the
                            // others.
                            setDeleteButtonEnabled(false);
                        } else {
                            setDeleteButtonEnabled(true);
                        }
                        if (chapterCheckBoxAllSelected) {
                            Log.i(TAG, "onCheckedChanged: allchecked");
                            titleStateNode.isTitleCheckBoxChecked = true;
                            lockHeaderCheckboxEvent();
                            header_checkbox.setChecked(true);
                            unLockHeaderCheckboxEvent();
                        }
                    }
                }
            });
            chapter_checkbox.setVisibility(chapterCheckBoxStateNode.isVisible ? View.VISIBLE : View.GONE);
            chapter_title.setText(itemChaperBean.getCtitle());
            chaperRootView.addView(chapterItemView);
            // Stores the view from the latest bind so handleChapterRootViewChecked can find this
            // chapter's checkbox without a rebind.
            chapterCheckBoxStateNode.chapterView = chapterItemView;
        }

        header_checkbox.setOnCheckedChangeListener(null);
        header_checkbox.setChecked(titleStateNode.isTitleCheckBoxChecked);
        header_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!lockHeaderCheckBox) {
                    // A user change on the header flips the title flag and copies the new checked
                    // value onto every chapter of the title.
                    titleStateNode.isTitleCheckBoxChecked = !titleStateNode.isTitleCheckBoxChecked;
                    handleChapterRootViewChecked(chapterCheckBoxStateNodes, isChecked);
                }
            }
        });
        header_checkbox.setVisibility(titleStateNode.isTitleCheckBoxVisible ? View.VISIBLE : View.GONE);

        // Listeners are detached before setState and attached again afterwards, the same pattern
        // as the checkboxes, so restoring the stored state runs none of this bind's handlers.
        expandableLayout.setOnHeaderLongClickListener(null);
        expandableLayout.setOnHeaderClickListener(null);
        expandableLayout.setState(titleStateNode.isExpanded
            ? BaseArrowExpandableLayout.State.EXPANDED : BaseArrowExpandableLayout.State.COLLAPSED);
        expandableLayout.setOnHeaderLongClickListener(new BaseArrowExpandableLayout.OnHeaderLongClickListener() {
            @Override public void onHeaderLongClick(BaseArrowExpandableLayout expandableLayout) {
                // cancel() first unchecks, hides and collapses every stored title and its
                // chapters, so only the title being long-pressed ends up in batch mode.
                cancel();
                if (!titleStateNode.isTitleCheckBoxVisible) {
                    header_checkbox.setVisibility(View.VISIBLE);
                    // Only the node flags change here; notifyDataSetChanged below rebinds the rows
                    // so the chapter checkboxes become visible.
                    handleChapterViewVisible(chapterCheckBoxStateNodes, true);
                    titleStateNode.isTitleCheckBoxVisible = true;
                    // isActivated marks this title as one whose checked chapters delete()
                    // collects; setAllNodeState never resets it.
                    titleStateNode.isActivated = true;
                    if (IBatchOperation != null) IBatchOperation.showBatchOptionsView();
                    titleStateNode.isExpanded = true;
                    notifyDataSetChanged();
                }
                // Expands the layout directly when the title is not already marked expanded, for
                // the case where the branch above did not run.
                if (!titleStateNode.isExpanded) {
                    titleStateNode.isExpanded = true;
                    expandableLayout.setState(titleStateNode.isExpanded
                        ? BaseArrowExpandableLayout.State.EXPANDED : BaseArrowExpandableLayout.State.COLLAPSED);
                }
            }
        });
        expandableLayout.setOnHeaderClickListener(new BaseArrowExpandableLayout.OnHeaderClickListener() {
            @Override public void onHeaderClick(BaseArrowExpandableLayout expandableLayout) {
                // Only the stored flag is flipped, so a rebind restores the expanded or collapsed
                // state the user left.
                titleStateNode.isExpanded = !titleStateNode.isExpanded;
            }

            @Override public void onExpand(BaseArrowExpandableLayout expandableLayout) {

            }

            @Override public void onCollapse(BaseArrowExpandableLayout expandableLayout) {

            }

            @Override public void onExpandFinish(BaseArrowExpandableLayout expandableLayout) {

            }

            @Override public void onCollapseFinish(BaseArrowExpandableLayout expandableLayout) {

            }
        });
    }

    private void lockHeaderCheckboxEvent() {
        lockHeaderCheckBox = true;
    }

    private void unLockHeaderCheckboxEvent() {
        lockHeaderCheckBox = false;
    }

    private void lockChapterCheckboxEvent() {
        lockChapterCheckBox = true;
    }

    private void unLockChapterCheckboxEvent() {
        lockChapterCheckBox = false;
    }

    /**
     * 处理chapterview的显示与隐藏
     */
    private void handleChapterViewVisible(Map<Integer, ChapterCheckBoxStateNode> chapterCheckBoxStateNodeMap, boolean isVisible) {
        // Updates visibility flags only, without touching views; the caller must trigger a rebind
        // for the change to show.
        Set<Map.Entry<Integer, ChapterCheckBoxStateNode>> entries = chapterCheckBoxStateNodeMap.entrySet();
        for (Iterator<Map.Entry<Integer, ChapterCheckBoxStateNode>> it = entries.iterator(); it.hasNext();) {
            Map.Entry<Integer, ChapterCheckBoxStateNode> entry = it.next();
            ChapterCheckBoxStateNode chapterCheckBoxStateNode = entry.getValue();
            chapterCheckBoxStateNode.isVisible = isVisible;
        }
    }

    private void handleChapterRootViewChecked(Map<Integer, ChapterCheckBoxStateNode> chapterCheckBoxStateNodeMap, boolean isChecked) {
        Set<Map.Entry<Integer, ChapterCheckBoxStateNode>> entries = chapterCheckBoxStateNodeMap.entrySet();
        for (Iterator<Map.Entry<Integer, ChapterCheckBoxStateNode>> it = entries.iterator(); it.hasNext();) {
            Map.Entry<Integer, ChapterCheckBoxStateNode> entry = it.next();
            ChapterCheckBoxStateNode chapterCheckBoxStateNode = entry.getValue();
            chapterCheckBoxStateNode.isChecked = isChecked;
            // Relies on chapterView having been set in bindData, since the checkbox is looked up
            // in the last view bound for this chapter.
            CheckBox chapter_checkbox = (CheckBox) chapterCheckBoxStateNode.chapterView.findViewById(R.id.chapter_checkbox);
            // The lock stops each chapter listener from flipping its node again, because isChecked
            // was already assigned above, and from recomputing the header or the delete button.
            lockChapterCheckboxEvent();
            chapter_checkbox.setChecked(isChecked);
            unLockChapterCheckboxEvent();
        }
    }

    /**
     * Passing true returns true when no chapter is checked; for example {false, false} gives true
     * and {false, true} gives false.
     */
    private boolean isChapterCheckBoxAllUnSelected(int parentPosition) {
        return getChapterCheckBoxCheckedState(parentPosition, true);
    }

    /**
     * Passing false returns true when no chapter is unchecked; for example {true, true} gives true
     * and {true, false} gives false.
     */
    private boolean isChapterCheckBoxAllSelected(int parentPosition) {
        return getChapterCheckBoxCheckedState(parentPosition, false);
    }

    // Returns true when no chapter of the given title has isChecked equal to targetFlag
    private boolean getChapterCheckBoxCheckedState(int parentPosition, boolean targetFlag) {
        // Starts true, so a title with no chapter nodes counts as both all selected and all
        // unselected.
        boolean result = true;
        // The title node must already exist for this position, which bindData guarantees for rows
        // it has bound.
        TitleStateNode titleStateNode = titleStateNodesMap.get(parentPosition);
        Map<Integer, ChapterCheckBoxStateNode> chapterCheckBoxStateNodes = titleStateNode.chapterCheckBoxStateNodes;
        Set<Map.Entry<Integer, ChapterCheckBoxStateNode>> chapterCheckBoxStateNodesEntry = chapterCheckBoxStateNodes.entrySet();
        for (Iterator<Map.Entry<Integer, ChapterCheckBoxStateNode>> it = chapterCheckBoxStateNodesEntry.iterator(); it.hasNext();) {
            Map.Entry<Integer, ChapterCheckBoxStateNode> chapterCheckBoxStateNodeEntry = it.next();
            ChapterCheckBoxStateNode chapterCheckBoxStateNode = chapterCheckBoxStateNodeEntry.getValue();
            if (chapterCheckBoxStateNode.isChecked == targetFlag) {
                result = false;
                break;
            }
        }
        return result;
    }

    @Override
    public void showBatchOptionsView() {

    }

    @Override
    public void hideBatchOptionsView() {

    }

    @Override
    public void cancel() {
        // Resets every node to unchecked, hidden and collapsed, rebinds, then has the host hide
        // its batch options.
        setAllNodeState(false);
        IBatchOperation.hideBatchOptionsView();
    }

    @Override
    @Deprecated
    public void selectAll() {
        // Checks and shows every stored chapter and title but leaves expansion unchanged, because
        // setAllNodeState only touches isExpanded when the flag is false.
        setAllNodeState(true);
    }

    @Override
    public void clearAll() {


        // Only the positive button runs the clear request; the negative callback does nothing, so
        // the dialog simply closes.
        ShowDialog.createMaterialDialog(mContext, "提示", "你确认清空所有视频记录吗,清空后将不可恢复哦！", "清空", new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                clearAllItems();
            }
        }, new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
            }
        }, R.drawable.warning_tip_icon);

    }

    @Override
    public void delete() {
        // Collects the chid of each checked chapter into a comma-separated list, for example
        // "12,15" for two checked chapters.
        StringBuilder chidSB = new StringBuilder();
        String rid = null;
        int titleIndex = 0;
        Set<Map.Entry<Integer, TitleStateNode>> entries = titleStateNodesMap.entrySet();
        // titleIndex pairs each map entry with mData by its key, the adapter position, and
        // childIndex pairs each chapter entry with getChlist() by its key, the chapter index.
        for (Iterator<Map.Entry<Integer, TitleStateNode>> titleIt = entries.iterator(); titleIt.hasNext(); ) {
            Map.Entry<Integer, TitleStateNode> titleStateNodeEntry = titleIt.next();
            titleIndex = titleStateNodeEntry.getKey();
            final TitleStateNode titleStateNode = titleStateNodeEntry.getValue();
            // Only titles marked by a header long-press contribute, so a chapter that is checked
            // under any other title is skipped.
            if (titleStateNode.isActivated) {
                int childIndex = 0;
                Map<Integer, ChapterCheckBoxStateNode> chapterCheckBoxStateNodes = titleStateNode.chapterCheckBoxStateNodes;
                Set<Map.Entry<Integer, ChapterCheckBoxStateNode>> chapterEntry = chapterCheckBoxStateNodes.entrySet();
                BrowsedVideosRecordBean browsedVideosRecordBean = mData.get(titleIndex);
                for (Iterator<Map.Entry<Integer, ChapterCheckBoxStateNode>> chapterIt = chapterEntry.iterator(); chapterIt.hasNext(); ) {
                    Map.Entry<Integer, ChapterCheckBoxStateNode> chapterCheckBoxStateNodeEntry = chapterIt.next();
                    childIndex = chapterCheckBoxStateNodeEntry.getKey();
                    ChapterCheckBoxStateNode chapterCheckBoxStateNode = chapterCheckBoxStateNodeEntry.getValue();
                    if (chapterCheckBoxStateNode.isChecked) {
                        if (chidSB.length() == 0) {
                            chidSB.append(browsedVideosRecordBean.getChlist().get(childIndex).getChid());
                        } else {
                            chidSB.append("," + browsedVideosRecordBean.getChlist().get(childIndex).getChid());
                        }
                        // rid is overwritten on each checked chapter, so the request carries the
                        // rid of the last chapter visited in HashMap iteration order.
                        rid = String.valueOf(browsedVideosRecordBean.getChlist().get(childIndex).getRid());
                    }
                }
            }
        }
        // With nothing checked, no dialog opens and a snackbar asks the user to select at least
        // one item.
        if (chidSB.length() == 0) {
            ToastUtil.snakeBarToast(mContext, "请至少选择一个要删除的条目！");
        } else {
            Log.i(TAG, "delSelectedItems: sb = " + chidSB.toString() + ",rid = " + rid);
            final String finalRid = rid;
            ShowDialog.createMaterialDialog(mContext, "提示", "你确认删除所有选中的视频记录吗?", "删除", new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    delSelectedItems(chidSB, finalRid);
                }
            }, new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                }
            }, R.drawable.warning_tip_icon);
        }
    }

    @Override
    public void refresh() {

    }

    @Override
    public void setDeleteButtonEnabled(boolean enabled) {
        // Forwards to the host; the chapter checkbox listener calls this after each user change.
        IBatchOperation.setDeleteButtonEnabled(enabled);
    }

    private void setAllNodeState(boolean flag) {
        Set<Map.Entry<Integer, TitleStateNode>> entries = titleStateNodesMap.entrySet();
        for (Iterator<Map.Entry<Integer, TitleStateNode>> titleIt = entries.iterator(); titleIt.hasNext();) {
            Map.Entry<Integer, TitleStateNode> titleStateNodeEntry = titleIt.next();
            TitleStateNode titleStateNode = titleStateNodeEntry.getValue();
            titleStateNode.isTitleCheckBoxChecked = flag;
            titleStateNode.isTitleCheckBoxVisible = flag;
            if (!flag) {
                // Expansion is cleared when leaving batch mode but never forced open on selectAll.
                titleStateNode.isExpanded = flag;
            }
            Map<Integer, ChapterCheckBoxStateNode> chapterCheckBoxStateNodes = titleStateNode.chapterCheckBoxStateNodes;
            Set<Map.Entry<Integer, ChapterCheckBoxStateNode>> chapterEntry = chapterCheckBoxStateNodes.entrySet();
            for (Iterator<Map.Entry<Integer, ChapterCheckBoxStateNode>> chapterIt = chapterEntry.iterator(); chapterIt.hasNext();) {
                Map.Entry<Integer, ChapterCheckBoxStateNode> chapterCheckBoxStateNodeEntry = chapterIt.next();
                ChapterCheckBoxStateNode chapterCheckBoxStateNode = chapterCheckBoxStateNodeEntry.getValue();
                chapterCheckBoxStateNode.isChecked = flag;
                chapterCheckBoxStateNode.isVisible = flag;
            }
        }
        // A single rebind applies all the flag changes to the visible rows.
        notifyDataSetChanged();
    }

    /**
     * 删除选中的条目
     * @param chidSB      选中的条目id，有多条的话，采用,分隔
     * @param rid         所要删除的行的id
     */
    private void delSelectedItems(StringBuilder chidSB, String rid) {
        LoadingDialog.showProgress(mContext,"正在删除中...",new boolean[]{true});

        RequestParams params=new RequestParams();
        // The token is whatever MD5Encoder.getMD5() returns, with no other arguments.
        params.addQueryStringParameter("token",MD5Encoder.getMD5());
        // A list without a comma holds one chid and is sent as act "one"; otherwise act "all"
        // sends the whole list.
        if (chidSB.indexOf(",") < 0) {
            params.addQueryStringParameter("act","one");
        } else {
            params.addQueryStringParameter("act","all");
        }
        params.addQueryStringParameter("rid",rid);
        params.addQueryStringParameter("chid",chidSB.toString());
        httpUtils.send(HttpRequest.HttpMethod.GET, HttpConfig.DELETE_BROWSED_VIDEO_URL, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                   String json=responseInfo.result;
                KLog.json(json);
                try {
                    // A missing or non-integer "result" throws JSONException and is reported as a
                    // failure; a result other than 0 or 1 shows no message.
                    JSONObject object=new JSONObject(json);
                    int result=object.getInt("result");
                    if(result==0){
                        Log.i(TAG, "onFailure: 删除视频记录成功");
                        ToastUtil.snakeBarToast(mContext, "删除成功");
                        IBatchOperation.hideBatchOptionsView();

                        // Nodes are keyed by old positions and chapter indexes, so they are
                        // dropped before refresh; new data then binds with fresh nodes instead of
                        // stale selections.
                        titleStateNodesMap.clear();
                        IBatchOperation.refresh();
                        // With the map already empty, cancel() only rebinds and asks the host to
                        // hide batch options a second time.
                        cancel();
                    }else if(result==1){
                        Log.e(TAG, "onFailure: 删除视频记录失败");
                        ToastUtil.snakeBarToast(mContext, "删除失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e(TAG, "onFailure: 删除视频记录失败");
                    ToastUtil.snakeBarToast(mContext, "删除失败");
                }finally {
                    // The finally block closes the progress dialog on every success-path outcome,
                    // including a JSON parse failure.
                    LoadingDialog.dismissProgressDialog();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Log.e(TAG, "onFailure: 删除视频记录失败");
                // Network errors also close the progress dialog and show the failure message; the
                // node state is kept, so the selection survives for a retry.
                LoadingDialog.dismissProgressDialog();
                ToastUtil.snakeBarToast(mContext, "删除失败");
            }
        });
    }



    private void clearAllItems() {
        LoadingDialog.showProgress(mContext,"正在清空中...",new boolean[]{true});
        RequestParams params=new RequestParams();
        params.addQueryStringParameter("token",MD5Encoder.getMD5());
        // The clear request identifies the user by the id of the User singleton rather than by
        // selected chid values.
        params.addQueryStringParameter("uid",User.getInstance().id);
        httpUtils.send(HttpRequest.HttpMethod.GET, HttpConfig.CLEAR_BROWSED_VIDEOS_URL, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String json=responseInfo.result;
                KLog.json(json);
                try {
                    JSONObject object=new JSONObject(json);
                    int result=object.getInt("result");
                    if(result==0){
                        Log.i(TAG, "onFailure: 清空视频记录成功");
                        ToastUtil.snakeBarToast(mContext, "清空成功");
                        IBatchOperation.hideBatchOptionsView();
                        // Same reset order as after a delete, and both lock flags are also cleared
                        // so no listener stays suppressed once the rows rebind.
                        titleStateNodesMap.clear();
                        unLockHeaderCheckboxEvent();
                        unLockChapterCheckboxEvent();
                        IBatchOperation.refresh();
                        cancel();
                    }else if(result==1){
                        Log.e(TAG, "onFailure: 清空视频记录失败");
                        ToastUtil.snakeBarToast(mContext, "清空失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e(TAG, "onFailure: 清空视频记录失败");
                    ToastUtil.snakeBarToast(mContext, "清空失败");
                }finally {
                    LoadingDialog.dismissProgressDialog();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Log.e(TAG, "onFailure: 清空视频记录失败");
                LoadingDialog.dismissProgressDialog();
                ToastUtil.snakeBarToast(mContext, "清空失败");
            }
        });
    }
}

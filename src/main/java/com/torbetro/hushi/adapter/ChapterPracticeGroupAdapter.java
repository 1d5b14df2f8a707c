/*
 * Binds a list of chapter groups where each row is a collapsible layout. The header shows the
 * group name and the body holds a nested ListView of child chapters. Expanding a row asks
 * QuestionNetMaster for that group's children by id and fills the nested list with a new
 * ChapterPracticeChildAdapter when the result arrives. Expanding one group clears the expanded
 * flag on every other group, and notifyDataSetChanged then rebinds the rows, which closes any open
 * layout whose bean is no longer flagged. After each expand or collapse the outer ListView's
 * height is measured again through ListViewUtil.
 */
package com.torbetro.hushi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.bean.ChapterPracticeChildBean;
import com.torbetro.hushi.bean.ChapterPracticeGroupBean;
import com.torbetro.hushi.common.request.QuestionNetMaster;
import com.torbetro.hushi.util.CacheManager;
import com.torbetro.hushi.util.ListViewUtil;
import com.torbetro.hushi.view.BaseArrowExpandableLayout;

import java.util.List;

public class ChapterPracticeGroupAdapter extends MBaseAdapter<ChapterPracticeGroupBean> {
    private final QuestionNetMaster questionNetMaster;
    /**
     * The outer list whose height is recomputed after each expand or collapse; it is set only by
     * the two-argument constructor and stays null with the other one.
     */
    private ListView parentListv;

    public ChapterPracticeGroupAdapter(Context context) {
        super(context);
        questionNetMaster = new QuestionNetMaster(context);
    }

    public ChapterPracticeGroupAdapter(Context context, ListView parentListv) {
        this(context);
        this.parentListv = parentListv;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        final ViewHolder callbackHolder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.adapter_item_group_chapter_practice, parent, false);
            holder.expandableLayout = (BaseArrowExpandableLayout) convertView.findViewById(R.id.expandableLayout);
            holder.nscListv = (ListView) holder.expandableLayout.findViewById(R.id.nsc_listv);
            holder.tv_title = (TextView) holder.expandableLayout.findViewById(R.id.tv_title);
            holder.pb_finished_percent = (ProgressBar) holder.expandableLayout.findViewById(R.id.pb_finished_percent);
            holder.tv_num_finished_percent = (TextView) holder.expandableLayout.findViewById(R.id.tv_num_finished_percent);
            holder.tv_right_percent = (TextView) holder.expandableLayout.findViewById(R.id.tv_right_percent);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_title.setText(objects.get(position).getGroup_name());
        // The bean's flag only drives closing here: a recycled layout that is open for an
        // unflagged bean is hidden, while a flagged bean's closed layout is left as it is.
        if (!objects.get(position).isExpanded()) {
            if (holder.expandableLayout.isOpened()) {
                holder.expandableLayout.hide();
            }
        }
        // A final copy of the holder so the anonymous callbacks below can reach this row's nested
        // list.
        callbackHolder = holder;
        // A new listener is attached on every bind, so its callbacks capture this row's position
        // and replace whatever listener the recycled view carried.
        holder.expandableLayout.setOnHeaderClickListener(new BaseArrowExpandableLayout.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(BaseArrowExpandableLayout expandableLayout) {

            }

            @Override
            public void onExpand(BaseArrowExpandableLayout expandableLayout) {
                questionNetMaster.getChapterPracticeChildData(objects.get(position).getId() + "", new CacheManager.ResultObserver<ChapterPracticeChildBean>() {
                    @Override
                    public void result(List<ChapterPracticeChildBean> data) {
                        ChapterPracticeChildAdapter chapterPracticeChildAdapter = new ChapterPracticeChildAdapter(context);
                        callbackHolder.nscListv.setAdapter(chapterPracticeChildAdapter);
                        chapterPracticeChildAdapter.setObjects(data);
                    }
                });
                // The flag is set before the rebind below, so that getView keeps this row open
                // while it hides the others.
                objects.get(position).setExpanded(true);
                // collapse every other group
                for (int i = 0; i < objects.size(); i++) {
                    if (position != i) {
                        objects.get(i).setExpanded(false);
                    }
                }
                // Rebinding every visible row makes getView re-read the flags and hide the layouts
                // of the groups that were just cleared.
                notifyDataSetChanged();
                // The outer list's height is measured from its children, so it has to be redone
                // once the nested content changes size.
                ListViewUtil.setListViewHeightBasedOnChildren(parentListv);
            }

            @Override
            public void onCollapse(BaseArrowExpandableLayout expandableLayout) {
                // Only the flag is cleared and the height recomputed; no rebind is triggered here.
                objects.get(position).setExpanded(false);
                ListViewUtil.setListViewHeightBasedOnChildren(parentListv);
            }

            @Override
            public void onExpandFinish(BaseArrowExpandableLayout expandableLayout) {

            }

            @Override
            public void onCollapseFinish(BaseArrowExpandableLayout expandableLayout) {

            }
        });
        return convertView;
    }

    /**
     * Caches the views of a freshly inflated row; it is stored as the row's tag and read back when
     * convertView is reused.
     */
    class ViewHolder {
        TextView tv_title, tv_num_finished_percent, tv_right_percent;
        ProgressBar pb_finished_percent;
        BaseArrowExpandableLayout expandableLayout;
        ListView nscListv;
    }
}

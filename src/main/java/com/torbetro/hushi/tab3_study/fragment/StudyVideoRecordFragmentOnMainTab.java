/*
 * Lists the videos the user has browsed, each with its title, progress as chapters learned over
 * total chapters, and a thumbnail. All loading happens in initViewsAndEvents. It may reset the
 * host view pager's height, then attaches the adapter, requests the records and replaces the
 * adapter contents on success. Errors are ignored, and onLazyLoad does nothing.
 */
package com.torbetro.hushi.tab3_study.fragment;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.activity.person.BrowsedVideosRecordBean;
import com.torbetro.hushi.base.BaseFragmentByCZ;
import com.torbetro.hushi.base.BaseSwipeFragment;
import com.torbetro.hushi.common.request.ChapterNetOprateMaster;
import com.torbetro.hushi.config.HttpConfig;
import com.torbetro.hushi.util.BitmapUtilsGenerator;
import com.torbetro.hushi.util.CacheManager;
import com.torbetro.hushi.view.NoScrollListView;

import java.util.List;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.internal.SuperViewHolder;

@Deprecated
public class StudyVideoRecordFragmentOnMainTab extends BaseFragmentByCZ {
    private ChapterNetOprateMaster chapterNetOprateMaster;
    private MyAdapter myAdapter;

    /**
     * This field is optional; it is set through the constructor or setConflictSolver and gives
     * access to the host view pager.
     */
    BaseSwipeFragment.ConflictSolver conflictSolver;
    public StudyVideoRecordFragmentOnMainTab() {
    }

    public StudyVideoRecordFragmentOnMainTab(BaseSwipeFragment.ConflictSolver conflictSolver) {
        this.conflictSolver = conflictSolver;
    }

    @Override
    protected void onLazyLoad() {

    }

    @Override
    protected void initViewsAndEvents(View view) {
        // This step is skipped when no conflict solver has been supplied.
        if (conflictSolver != null) conflictSolver.viewpager.resetHeight(0);
        nsc_listv = (NoScrollListView) view.findViewById(R.id.nsc_listv);
        myAdapter = new MyAdapter(mContext);
        nsc_listv.setAdapter(myAdapter);
        if (chapterNetOprateMaster == null)
            chapterNetOprateMaster = new ChapterNetOprateMaster(mContext);
        // Only page 1 is ever requested here; there is no paging.
        chapterNetOprateMaster.getBrowsedVideoRecordsNoGroup(1, new CacheManager.ResultObserver<BrowsedVideosRecordBean>() {
            @Override
            public void result(List<BrowsedVideosRecordBean> data) {
                // replaceAll discards the previous rows, so rebuilding the views does not
                // duplicate entries.
                myAdapter.replaceAll(data);
            }

            @Override
            public void error() {

            }
        });
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.layout_common_no_scroll_list_view;
    }

    class MyAdapter extends SuperAdapter<BrowsedVideosRecordBean> {

        public MyAdapter(Context context) {
            // Uses a single row type (the same video layout the study record list uses) and starts
            // with no data.
            super(context, null, R.layout.layout_adapter_study_record_type_video);
        }

        @Override
        public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, final BrowsedVideosRecordBean item) {
            ImageView img_icon = (ImageView) holder.findViewById(R.id.img_icon);
            TextView tv_title = (TextView) holder.findViewById(R.id.tv_title);
            TextView tv_learned_prog = (TextView) holder.findViewById(R.id.tv_learned_prog);

            tv_title.setText(item.getStitle());
            // For example, chlistnum "3" and totalchlistnum "10" give "学习进度:3/10"; both values
            // must be non-null for concat.
            tv_learned_prog.setText("学习进度:".concat(item.getChlistnum()).concat("/").concat(item.getTotalchlistnum()));

            // The thumbnail address is HttpConfig.HEADIMAGE joined directly to s_thumb, so s_thumb
            // must already carry any separator the address needs.
            BitmapUtilsGenerator.getInstance(mContext, R.drawable.news_pic_default).display(img_icon, HttpConfig.HEADIMAGE + item.getS_thumb());

        }
    }

    NoScrollListView nsc_listv;

    /**
     * This must be called before initViewsAndEvents runs for the height reset to use it.
     */
    public void setConflictSolver(BaseSwipeFragment.ConflictSolver conflictSolver) {
        this.conflictSolver = conflictSolver;
    }
}

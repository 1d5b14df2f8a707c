/*
 * Shows a video's introduction: title, play count, description and teacher, plus a link that opens
 * the company profile screen. initViewsAndEvents binds the text views and the click handler.
 * refresh fills them from a ChapterVedioBean, so it can only be called after the views are bound.
 * Arguments, lazy loading and auto-refresh add nothing here; the content arrives only through
 * refresh.
 */
package com.torbetro.hushi.fragment.video;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.activity.cc_ad.AdMediaPlayActivity;
import com.torbetro.hushi.base.BaseFragmentByCZ;
import com.torbetro.hushi.bean.ChapterVedioBean;
import com.torbetro.hushi.tab5_my.CompanyProfileAcitivity;

/**
 * 视频介绍
 */

public class VideoIntroductionFragmentByCZ extends BaseFragmentByCZ {


    private static AdMediaPlayActivity attachedActivity;
    private TextView tv_title, tv_learned_count, tv_info, tv_teacher;
    private View view_bottom_padding;
    private TextView tv_company_details;

    /**
     * Returns a fresh fragment with no arguments set.
     */
    public static VideoIntroductionFragmentByCZ create(AdMediaPlayActivity activity) {
        return new VideoIntroductionFragmentByCZ();
    }

    @Override
    protected void initFromArguments(Bundle bundle) {
    }

    @Override
    protected boolean autoRefresh() {
        // Returning false keeps the base fragment from refreshing on its own; the data comes from
        // refresh instead.
        return false;
    }

    @Override
    protected void onLazyLoad() {
    }

    @Override
    protected void initViewsAndEvents(View v) {
        tv_title = (TextView) v.findViewById(R.id.tv_title);
        tv_learned_count = (TextView) v.findViewById(R.id.tv_learned_count);
        tv_info = (TextView) v.findViewById(R.id.tv_info);
        tv_teacher = (TextView) v.findViewById(R.id.tv_teacher);
        view_bottom_padding = v.findViewById(R.id.view_bottom_padding);
        tv_company_details = (TextView) v.findViewById(R.id.tv_company_details);
        tv_company_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the company profile screen through the base fragment's skip helper.
                skip(CompanyProfileAcitivity.class, false);
            }
        });
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_video_introduction;
    }

    public void refresh(ChapterVedioBean chapterVedioBean) {
        tv_title.setText(chapterVedioBean.stitle);
        // The play count gets the fixed suffix 人学过, so a count of 120 reads "120人学过".
        tv_learned_count.setText(chapterVedioBean.playnum + "人学过");
        tv_info.setText(chapterVedioBean.information);
        tv_teacher.setText(chapterVedioBean.tname);
    }

    /**
     * Toggles a spacer at the bottom of the layout between VISIBLE and GONE, so GONE also frees
     * its space.
     */
    public void showOrHideBottomPadding(boolean show) {
        if (show) {
            view_bottom_padding.setVisibility(View.VISIBLE);
        } else view_bottom_padding.setVisibility(View.GONE);
    }

}

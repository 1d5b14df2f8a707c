/*
 * Builds on MediaPlayActivity by overriding getLayoutId and initPlay. The parent's initView
 * inflates the tabbed layout and then calls initPlay here instead of reading videoId. The three
 * fragments get the activity as IVideoComment; playVedio chooses a chapter and refreshCommentCount
 * relabels the comment tab. getFragment returns any of the three fragments by index. Chapter
 * switches go through the parent's stopPlaying and playOnline, so the viewing log of each chapter
 * is sent when the next one starts.
 */
package com.torbetro.hushi.activity.cc_ad;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.torbetro.hushi.R;
import com.torbetro.hushi.activity.download_play.MediaPlayActivity;
import com.torbetro.hushi.base.BaseFragmentByCZ;
import com.torbetro.hushi.bean.ChapterVedioBean;
import com.torbetro.hushi.fragment.video.VideoComentsFragmentByCZ;
import com.torbetro.hushi.fragment.video.VideoContentFragmentByCZ;
import com.torbetro.hushi.fragment.video.VideoIntroductionFragmentByCZ;
import com.torbetro.hushi.share.VideoShareHelper;
import com.torbetro.hushi.util.CacheManager;
import com.torbetro.hushi.util.FragmentUtil;
import com.torbetro.hushi.video_baijiayun.IVideoComment;

import java.util.List;

/**
 * Player of a CC course (extras "sid", "whereOpenMeTag", "isFromHomePage", "title"): the player
 * of MediaPlayActivity over the tabs 目录 (VideoContentFragmentByCZ, which loads the chapters and
 * calls playVedio), 简介 and 评论. Opened from the home page, every chapter after the first needs
 * the course shared (VideoShareHelper). The old chapter screen passes "infoList" (title, CC id)
 * instead of a sid: that one video is played without tabs.
 */
public class AdMediaPlayActivity extends MediaPlayActivity implements IVideoComment {
    /**
     * Each screen has its own copy of this array. Index 2 is rewritten by refreshCommentCount, and
     * getPageTitle reads it, so rebuilt tabs keep the count.
     */
    private String[] tabNames = {"目录", "简介", "评论"};
    private TabLayout tab;
    private ViewPager viewpager;
    private VideoContentFragmentByCZ videoContentFragment;
    private VideoIntroductionFragmentByCZ videoIntroductionFragment;
    private VideoComentsFragmentByCZ videoComentsFragment;
    private boolean isFromHomePage;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ad_media_play;
    }

    @Override
    protected void initPlay() {
        tab = (TabLayout) findViewById(R.id.tab);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        isFromHomePage = getIntent().getBooleanExtra("isFromHomePage", false);
        String sid = getIntent().getStringExtra("sid");
        String title = getIntent().getStringExtra("title");
        tv_top_title.setText(title == null ? "" : title);
        List<String> infoList = (List<String>) getIntent().getSerializableExtra("infoList");
        // The old path needs no sid and at least two entries: index 0 is the title and index 1 the
        // CC id. For example, ["Lesson 1", id] shows "Lesson 1" and plays that id. When a sid is
        // present, the tabbed path is taken even if infoList is passed too.
        if (sid == null && infoList != null && infoList.size() > 1) {
            tab.setVisibility(View.GONE);
            viewpager.setVisibility(View.GONE);
            tv_top_title.setText(infoList.get(0));
            playOnline(infoList.get(1));
            // Returns before the fragments are created, so on this path the three fragment fields
            // stay null and getFragment returns null.
            return;
        }

        videoContentFragment = VideoContentFragmentByCZ.create(this);
        // The content fragment finds the course through this sid argument.
        FragmentUtil.putString(videoContentFragment, "sid", sid);
        videoIntroductionFragment = VideoIntroductionFragmentByCZ.create(this);
        videoComentsFragment = VideoComentsFragmentByCZ.create(this);
        // This order fixes the tab indices that tabNames, refreshCommentCount and getFragment rely
        // on: 0 is content, 1 is introduction, 2 is comments.
        final Fragment[] pages = {videoContentFragment, videoIntroductionFragment, videoComentsFragment};
        viewpager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabNames[position];
            }
        });
        // A limit of 2 keeps all three pages alive while the first tab is shown, so the other two
        // can be refreshed from there.
        viewpager.setOffscreenPageLimit(2);
        // Creates one tab per page, labelled with the adapter's page titles.
        tab.setupWithViewPager(viewpager);
    }

    /** Plays the chapter at position of a course with size chapters. */
    public void playVedio(final ChapterVedioBean chapterVedioBean, int position, int size) {
        // When the screen is opened from the home page, position 0 plays freely and every later
        // chapter waits for the share check.
        if (isFromHomePage && position > 0) {
            // If the check reports false, nothing plays and the current video keeps going.
            VideoShareHelper.getInstance().checkIfShared(this, chapterVedioBean.sid, new CacheManager.SingleBeanResultObserver<Boolean>() {
                @Override
                public void result(Boolean shared) {
                    if (shared) {
                        play(chapterVedioBean);
                    }
                }
            });
        } else {
            play(chapterVedioBean);
        }
    }

    private void play(ChapterVedioBean chapterVedioBean) {
        // Stopping first sends the previous chapter's log with the old chid, which is why chid is
        // replaced only after this call.
        stopPlaying();
        chid = chapterVedioBean.chid;
        tv_top_title.setText(chapterVedioBean.ctitle);
        // playOnline calls stopPlaying again. Since playing is already false and the player
        // already released, that second call only stops the view.
        playOnline(chapterVedioBean.paths);
        videoIntroductionFragment.refresh(chapterVedioBean);
        showComment(chapterVedioBean);
    }

    @Override
    public void refreshCommentCount(int vCommentCount) {
        // The stored label is updated too; for example, a count of 12 gives "评论(12)".
        tabNames[2] = "评论(" + vCommentCount + ")";
        // getTabAt returns null before any tabs exist; the label then waits in tabNames until the
        // tabs are built.
        TabLayout.Tab commentTab = tab.getTabAt(2);
        if (commentTab != null) {
            commentTab.setText(tabNames[2]);
        }
    }

    @Override
    public void showComment(ChapterVedioBean chapterVedioBean) {
        videoComentsFragment.getComments(chapterVedioBean);
    }

    @Override
    public BaseFragmentByCZ getFragment(int which) {
        // Any index other than 0 or 1 maps to the comments fragment; an index of 5, for example,
        // returns it as well.
        return which == 0 ? videoContentFragment : which == 1 ? videoIntroductionFragment : videoComentsFragment;
    }
}

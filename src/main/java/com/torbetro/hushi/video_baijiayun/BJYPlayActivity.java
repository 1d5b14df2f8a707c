/*
 * Plays BaijiaYun videos in a BJPlayerView with two layouts chosen by the "sid" intent extra. A
 * sid of "-1" (downloaded videos) gets one playlist fragment that starts playing by itself. Any
 * other sid gets a TabLayout and a ViewPager with four fragments: catalogue, books, related
 * courses and comments. The fragments call back into the play methods. These upload stats for the
 * previous item, switch currentPlayItem, hand off to BJYPlayController, save tempPlayPositionMap
 * through BJYHelper, and load comments. When opened from the home page, playing a later item or
 * the next one first needs VideoShareHelper's share check to pass.
 */
package com.torbetro.hushi.video_baijiayun;

import android.content.Intent;
import android.content.res.Configuration;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

import com.baijiahulian.common.networkv2.HttpException;
import com.baijiahulian.player.BJPlayerView;
import com.baijiahulian.player.OnPlayerViewListener;
import com.baijiahulian.player.bean.SectionItem;
import com.baijiahulian.player.bean.VideoItem;
import com.baijiahulian.player.playerview.BJBottomViewPresenter;
import com.baijiahulian.player.playerview.BJCenterViewPresenter;
import com.baijiahulian.player.playerview.BJTopViewPresenter;
import com.torbetro.hushi.R;
import com.torbetro.hushi.activity.MApplication;
import com.torbetro.hushi.adapter.BaseFragmentPagerAdapter;
import com.torbetro.hushi.base.BaseActivity;
import com.torbetro.hushi.base.BaseFragmentByCZ;
import com.torbetro.hushi.bean.ChapterVedioBean;
import com.torbetro.hushi.databinding.ActivityByjplayBinding;
import com.torbetro.hushi.fragment.video.VideoComentsFragmentByCZ;
import com.torbetro.hushi.fragment.video.VideoLinkedBooksFragment;
import com.torbetro.hushi.fragment.video.VideoLinkedCourseFragment;
import com.torbetro.hushi.service.UploadInfoService;
import com.torbetro.hushi.share.VideoShareHelper;
import com.torbetro.hushi.user_info_collect.collector.VideoPageCollector;
import com.torbetro.hushi.util.CacheManager;
import com.torbetro.hushi.util.FragmentUtil;
import com.torbetro.hushi.util.SystemUtil;
import com.torbetro.hushi.video_baijiayun.group.BJYHelper;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BJYPlayActivity extends BaseActivity implements IBJYPlayAction, IVideoComment {

    @ViewInject(R.id.videoView)
    BJPlayerView playerView;
    @ViewInject(R.id.tab)
    TabLayout tab;
    @ViewInject(R.id.viewpager)
    ViewPager viewpager;
    @ViewInject(R.id.fl_local_play_list_container) // 本地播放的目录列表容器
            View fl_local_play_list_container;
    @ViewInject(R.id.ll_play_list_part) // 在线播放的目录列表容器
            View ll_play_list_part;
    @ViewInject(R.id.ll_bottom_consult_part_new_by_cz) // 底部咨询评论点赞下载等布局
            View ll_bottom_consult_part_new_by_cz;

    /**
     * initView replaces this default with the intent's "sid" extra. initTabLayout and
     * uploadVideoInfo compare it with "-1".
     */
    private String sid = "-1"; // 该课程对应的sid,-1代表缓存的本地视频
    private Serializable playItems; // 该课程对应的视频列表

    /**
     * getPageTitle reads titles from here, and refreshCommentCount rewrites entry 3 with the
     * comment count.
     */
    private String[] tabLayoutTabNames = {"目录", "配套教材", "相关课程", "评论"};
    private BJY_VideoContentFragment videoContentFragmentByCZ;
    private BaseFragmentPagerAdapter<Fragment> bottomFuncPagerAdapter;

    private BJYPlayController playController;
    private BJYPlayItem currentPlayItem; //当前播放的视频
    private BJYHelper bjyHelper;
    private VideoPageCollector videoPageCollector;

    /**
     * Sent to UploadInfoService as "video_type"; -1 is kept when the intent has no such extra.
     */
    private int whereOpenMeTag = -1; // 记录从哪里打开的本界面
    // 临时记录视频播放进度
    private Map<Long, Integer> tempPlayPositionMap = new HashMap<Long, Integer>();
    private boolean isFromHomePage; // 是否是从首页跳转过来播放，如果是，需要验证分享
    private ActivityByjplayBinding mBinding;

    @Override
    protected int getStatusBarTintResource() {
        return R.color.transparent;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The extras are read before the layout is built because initTabLayout branches on sid.
        sid = getIntent().getStringExtra("sid");
        playItems = getIntent().getSerializableExtra("playItems");
        whereOpenMeTag = getIntent().getIntExtra("whereOpenMeTag", -1);
        isFromHomePage = getIntent().getBooleanExtra("isFromHomePage", false);
        bjyHelper = BJYHelper.getInstance(MApplication.getContext());
        videoPageCollector = VideoPageCollector.getInstance();
        // Cleared here; uploadVideoInfo sets it again before each upload.
        videoPageCollector.setNet_work(null);

        // 初始化布局
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_byjplay);
        // Injection must follow setContentView so the @ViewInject fields resolve against the bound
        // layout. initPlayView and initTabLayout both use those fields.
        ViewUtils.inject(this);
        BJYPlayActivityEventHandler eventHandler = new BJYPlayActivityEventHandler();
        eventHandler.init(this, mBinding.getRoot());
        eventHandler.setSid(sid);
        mBinding.setEventHandler(eventHandler);

        // 初始化播放器
        initPlayView();
        // Runs after initPlayView, so playController already exists before any fragment can start
        // playback.
        initTabLayout();
    }

    private void initTabLayout() {
        if(sid.equals("-1")){ // 播放下载的本地视频
            tab.setVisibility(View.GONE);
            viewpager.setVisibility(View.GONE);
            fl_local_play_list_container.setVisibility(View.VISIBLE);
            ll_bottom_consult_part_new_by_cz.setVisibility(View.GONE);
            // This local variable shadows the field, so in local mode the field stays null and so
            // does bottomFuncPagerAdapter. onPlayCompleted's null check and showComment's early
            // return depend on that.
            final BJY_VideoContentFragment videoContentFragmentByCZ = BJY_VideoContentFragment.create(this);
            FragmentUtil.putSerializable(videoContentFragmentByCZ, "playItems", playItems, "sid", sid);

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fl_local_play_list_container, videoContentFragmentByCZ);
            transaction.commitAllowingStateLoss();
            // A committed transaction runs asynchronously, so playVedio(0) is posted 500 ms later
            // instead of being called right after the commit.
            MApplication.postDelay(new Runnable() {
                @Override
                public void run() {
                    videoContentFragmentByCZ.playVedio(0); // 开始播放视频
                }
            }, 500);
        }else{
            tab.setVisibility(View.VISIBLE);
            viewpager.setVisibility(View.VISIBLE);
            fl_local_play_list_container.setVisibility(View.GONE);
            ll_bottom_consult_part_new_by_cz.setVisibility(View.VISIBLE); // 设置底部布局
            // setTabsFromPagerAdapter below rebuilds the tabs from the adapter's titles, replacing
            // these four.
            tab.addTab(tab.newTab().setText("目录"));
            tab.addTab(tab.newTab().setText("配套教材"));
            tab.addTab(tab.newTab().setText("相关课程"));
            tab.addTab(tab.newTab().setText("评论"));
            tab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    int tabPosition = tab.getPosition();
                    viewpager.setCurrentItem(tabPosition);
                    // The comments page hides the bottom consult bar, and every other page shows
                    // it again.
                    if(tabPosition == 3){ // 评论pager，底部工具栏消失
                        ll_bottom_consult_part_new_by_cz.setVisibility(View.GONE);
                    }else{
                        ll_bottom_consult_part_new_by_cz.setVisibility(View.VISIBLE);
                    }
                    SystemUtil.hideInputManager(BJYPlayActivity.this);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });

            videoContentFragmentByCZ = BJY_VideoContentFragment.create(this);
            FragmentUtil.putSerializable(videoContentFragmentByCZ, "playItems", playItems, "sid", sid);
            VideoLinkedBooksFragment videoLinkedBooksFragment = new VideoLinkedBooksFragment();
            FragmentUtil.putString(videoLinkedBooksFragment, "sid", sid);
            VideoLinkedCourseFragment videoLinkedCourseFragment = new VideoLinkedCourseFragment();
            FragmentUtil.putString(videoLinkedCourseFragment, "sid", sid);
            bottomFuncPagerAdapter = new BaseFragmentPagerAdapter<Fragment>(getSupportFragmentManager(), new Fragment[]{
                    videoContentFragmentByCZ, // 目录
                    videoLinkedBooksFragment, // 配套教材
                    videoLinkedCourseFragment, // 视频相关课程
                    VideoComentsFragmentByCZ.create(this), // 评论
            }) {
                @Override
                public CharSequence getPageTitle(int position) {
                    // "XX" covers positions outside 0 to 3; the adapter holds exactly four pages.
                    String s = "XX";
                    switch (position) {
                        case 0: s = tabLayoutTabNames[0]; break;
                        case 1: s = tabLayoutTabNames[1]; break;
                        case 2: s = tabLayoutTabNames[2]; break;
                        case 3: s = tabLayoutTabNames[3]; break;
                    }
                    return s;
                }
            };
            viewpager.setAdapter(bottomFuncPagerAdapter);
            viewpager.setCurrentItem(0);
            // With four pages and a limit of 3, every page stays created once built, so switching
            // tabs does not destroy the comments fragment.
            viewpager.setOffscreenPageLimit(3); // 保存前后三页
            tab.setTabsFromPagerAdapter(bottomFuncPagerAdapter); // 更新TabLayout的标题信息与数量
            // Together with the tab listener above, this keeps tab and pager in step in both
            // directions.
            viewpager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tab)); // 设置ViewPager的选项卡回调改变了，下面的选项卡也会改变
        }
    }

    /** 初始化播放器 */
    private void initPlayView() {
        //top view
        BJTopViewPresenter mTopView = new BJTopViewPresenter(playerView.getTopView());
        mTopView.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        playerView.setCustomSectionList(null);
        playerView.setBottomPresenter(new BJBottomViewPresenter(playerView.getBottomView()));
        playerView.setTopPresenter(mTopView);
        playerView.setCenterPresenter(new BJCenterViewPresenter(playerView.getCenterView()));
        playerView.initPartner(37096089L, 2);
        playerView.setHeadTailPlayMethod(0);
        playerView.setVideoEdgePaddingColor(Color.TRANSPARENT);
        playerView.setOnPlayerViewListener(new OnPlayerViewListener() {
            @Override
            public void onVideoInfoInitialized(BJPlayerView playerView, HttpException e) {
                Log.d(TAG, "onVideoInfoInitialized: ");
            }

            @Override
            public void onPause(BJPlayerView playerView) {
            }

            @Override
            public void onPlay(BJPlayerView playerView) {
                Log.d(TAG, "onPlay: ");
            }

            @Override
            public void onError(BJPlayerView playerView, int i) {
            }

            @Override
            public void onUpdatePosition(BJPlayerView playerView, int i) {
                Log.d(TAG, "onUpdatePosition: " + i);

                // Keyed by video id, each update overwrites that video's last position. play,
                // play(list, position) and finish hand the map to bjyHelper.save.
                long videoId = playerView.getVideoItem().videoId;
                tempPlayPositionMap.put(videoId, i);
            }

            @Override
            public void onSeekComplete(BJPlayerView playerView, int i) {
            }

            @Override
            public void onSpeedUp(BJPlayerView playerView, float v) {

            }

            @Override
            public void onVideoDefinition(BJPlayerView playerView, int i) {

            }

            @Override
            public void onPlayCompleted(BJPlayerView playerView, VideoItem videoItem, SectionItem nextSection) {
                Log.d(TAG, "onPlayCompleted: ");
                // 播放下一个
                playNext(new CacheManager.SingleBeanResultObserver<Integer>() {
                    @Override
                    public void result(Integer data) {
                        if (null != videoContentFragmentByCZ) videoContentFragmentByCZ.select(data); //选择该课程
                    }
                });
            }

            @Override
            public void onVideoPrepared(BJPlayerView playerView) {
                Log.d(TAG, "onVideoPrepared: ");
                // The enter time is recorded again each time a video becomes prepared.
                videoPageCollector.recordEnterTime();
            }
        });

        // 初始化播放器控制器，用于播放
        playController = new BJYPlayController(this, playerView);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (playerView != null)
            playerView.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        // The player sees the back press first; the activity only closes when
        // playerView.onBackPressed returns false.
        if (!playerView.onBackPressed())
            super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (playerView != null)
            playerView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (playerView != null)
            playerView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (playerView != null)
            playerView.onDestroy();
    }

    @Override
    public void play(BJYPlayItem playItem) {
        // Stats are uploaded before currentPlayItem is replaced, so they describe the outgoing
        // video. On the first play currentPlayItem is null and nothing is sent.
        uploadVideoInfo(); // 保存上个视频的统计数据

        currentPlayItem = playItem;
        playController.play(playItem);
        // Saves the whole position map on every switch, not only the outgoing video's entry.
        bjyHelper.save(tempPlayPositionMap);
        showComment(playItem);
    }

    @Override
    public void play(final List<BJYPlayItem> playItems, final int position) {
        final BJYPlayItem playItem = playItems.get(position);
        // 从首页跳转并且不是第一个时，需要先验证是否已分享
        if (isFromHomePage && position > 0) {
            // The check is asynchronous. If the result is false, nothing changes and the previous
            // video keeps playing.
            VideoShareHelper.getInstance().checkIfShared(this, playItem.sid, new CacheManager.SingleBeanResultObserver<Boolean>() { //提示分享课程
                        @Override
                        public void result(Boolean shared) {
                            // currentPlayItem only switches to the new item once the share check
                            // allows playback.
                            if(shared) {
                                uploadVideoInfo(); // 保存上个视频的统计数据
                                currentPlayItem = playItem;
                                playController.play(playItems, position); //播放指定课程
                                showComment(playItem);
                            }
                        }
                    }
            );
        }else{
            uploadVideoInfo(); // 保存上个视频的统计数据
            currentPlayItem = playItem;
            playController.play(playItems, position);
            showComment(currentPlayItem);
        }
        // Runs in both branches at once, before the share check has answered.
        bjyHelper.save(tempPlayPositionMap);
    }

    /** 播放下一个 */
    @Override
    public void playNext() {
        if(isFromHomePage){
            // The share check uses the sid of the item now playing, not the next one.
            VideoShareHelper.getInstance().checkIfShared(this, currentPlayItem.sid, new CacheManager.SingleBeanResultObserver<Boolean>() {
                @Override
                public void result(Boolean shared) {
                    if(shared) playController.playNext();
                }
            });
        }else{
            playController.playNext();
        }
    }

    @Override
    public void playNext(final CacheManager.SingleBeanResultObserver<Integer> selectPositionObserver) {
        if(isFromHomePage){
            VideoShareHelper.getInstance().checkIfShared(this, currentPlayItem.sid, new CacheManager.SingleBeanResultObserver<Boolean>() {
                @Override
                public void result(Boolean shared) {
                    if(shared) playController.playNext(selectPositionObserver);
                }
            });
        }else{
            playController.playNext(selectPositionObserver);
        }
    }

    @Override
    public void showComment(ChapterVedioBean chapterVedioBean) {
        if (bottomFuncPagerAdapter == null) return; // local mode (sid "-1") has no comment pager
        // 加载在线评论
        VideoComentsFragmentByCZ videoComentsFragmentByCZ = (VideoComentsFragmentByCZ) bottomFuncPagerAdapter.getItem(3);
        videoComentsFragmentByCZ.getComments(chapterVedioBean);
    }

    @Override
    public void refreshCommentCount(int commentCount) {
        // 刷新评论数量
        tabLayoutTabNames[3] = "评论(".concat(String.valueOf(commentCount)).concat(")");
        bottomFuncPagerAdapter.notifyDataSetChanged();
        tab.getTabAt(3).setText(tabLayoutTabNames[3]);
    }

    /** 获取指定位置的片段 */
    @Override
    public BaseFragmentByCZ getFragment(int position) {
        // Positions 0 to 3 map to catalogue, books, related courses and comments. The cast
        // requires the fragment at that position to be a BaseFragmentByCZ.
        return (BaseFragmentByCZ) bottomFuncPagerAdapter.getItem(position);
    }

    @Override
    public void finish() {
        super.finish();
        // The final upload and position save run after super.finish, while the activity's fields
        // are still usable.
        uploadVideoInfo();
        bjyHelper.save(tempPlayPositionMap);
    }

    /** 保存播放记录信息 */
    private void uploadVideoInfo(){
        if(null != currentPlayItem){
            Intent intent = new Intent(this, UploadInfoService.class);
            // UploadInfoService receives the action "1", the board tag and the chapter id of the
            // current item.
            intent.setAction("1");
            intent.putExtra("video_type",whereOpenMeTag); //看的哪个板块的课程
            intent.putExtra("video_id",currentPlayItem.chid); //章节id
            // The collector is a shared singleton, so the local-cache label is set before the
            // service starts; online playback clears it to null.
            videoPageCollector.setNet_work(sid.equals("-1") ? "本地缓存" : null);
            startService(intent);
        }
    }
}

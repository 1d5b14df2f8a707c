/*
 * Builds and runs the home tab: a top picture carousel, a paged grid of eight function entries,
 * lists of open classes, free lessons and past exam papers, and a rotating strip of article
 * headlines. On view setup it asks ProfessionChooseHandlerOnHomePage for the stored class choice
 * and posts it to mHandler. mHandler stores the choice in the static homePageChoosedClassBean,
 * updates the share texts and loads the page data through HomePageNetMaster; the result comes back
 * as a FILL_UI message that fillUI spreads over the sections, each hiding its header when its list
 * is empty. Pull-to-refresh repeats the same path through getDataFromServerByHand. The list
 * sections record the tapped row in a field on item click, and a ripple-complete callback later
 * reads that field to choose where to go.
 */
package com.torbetro.hushi.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;

import com.amap.api.services.core.LatLonPoint;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.torbetro.hushi.R;
import com.torbetro.hushi.activity.CourseDetailActivity;
import com.torbetro.hushi.activity.Examination_GuideActivity;
import com.torbetro.hushi.activity.IndustryInformationActivity;
import com.torbetro.hushi.activity.LoginActivity;
import com.torbetro.hushi.activity.MApplication;
import com.torbetro.hushi.activity.MainActivity;
import com.torbetro.hushi.activity.PaperActivity;
import com.torbetro.hushi.activity.QuestionActivityNew;
import com.torbetro.hushi.activity.ScanTxtActivity;
import com.torbetro.hushi.activity.SendBookActivity;
import com.torbetro.hushi.activity.SignActivity;
import com.torbetro.hushi.activity.TestPaperActivityByCZ;
import com.torbetro.hushi.activity.VideoFilterActivityByCZ;
import com.torbetro.hushi.activity.cc_ad.AdMediaPlayActivity;
import com.torbetro.hushi.activity.homeProfessional.HomePageBigBean;
import com.torbetro.hushi.activity.homeProfessional.HomePageNetMaster;
import com.torbetro.hushi.adapter.Best_SellerAdapter;
import com.torbetro.hushi.adapter.FreeGoodLessonAdapter;
import com.torbetro.hushi.adapter.OverTheYearsAdapter;
import com.torbetro.hushi.adapter.RecommendedSelectionAdapter;
import com.torbetro.hushi.alertDialog.LoadingDialog;
import com.torbetro.hushi.base.BaseFragmentByCZ;
import com.torbetro.hushi.bean.HomePageChoosedClassBean;
import com.torbetro.hushi.bean.TestPaperBean;
import com.torbetro.hushi.bean.TitleResBean;
import com.torbetro.hushi.bean.User;
import com.torbetro.hushi.common.request.SignRequester;
import com.torbetro.hushi.config.HttpConfig;
import com.torbetro.hushi.fragment.video.LiveOpenAdapterByCZ;
import com.torbetro.hushi.fragment.video.bean.LiveOpenBean;
import com.torbetro.hushi.professional_classification.cz_refactor.ProfessionChooseHandlerOnHomePage;
import com.torbetro.hushi.service.LocationService;
import com.torbetro.hushi.share.ParseListener;
import com.torbetro.hushi.share.ShareHelper;
import com.torbetro.hushi.share.ShareInfo;
import com.torbetro.hushi.tab1_home.IRefreshCallBack;
import com.torbetro.hushi.tab1_home.NearbyStudyCenterAndStudentActivityByCZ;
import com.torbetro.hushi.tab1_home.ShoppingMallFragmentNewByCZ;
import com.torbetro.hushi.tab5_my.activity.MyClassRoomNewActivity;
import com.torbetro.hushi.tab5_my.activity.PublicLiveCourseActivityByCZ;
import com.torbetro.hushi.util.BannerUtil;
import com.torbetro.hushi.util.CacheManager;
import com.torbetro.hushi.util.IDoNextListener;
import com.torbetro.hushi.util.LocationDbManager;
import com.torbetro.hushi.util.NetWorkStatusUtil;
import com.torbetro.hushi.util.PermissionUtils;
import com.torbetro.hushi.util.PopWindowLoader;
import com.torbetro.hushi.util.SystemUtil;
import com.torbetro.hushi.util.ToastUtil;
import com.torbetro.hushi.util.cz_refactor.DialogFactory;
import com.torbetro.hushi.util.cz_refactor.KDXFVoiceHelper;
import com.torbetro.hushi.video_baijiayun.BJYPlayActivity;
import com.torbetro.hushi.view.NoScrollListView;
import com.torbetro.hushi.view.RippleViewByCZ;
import com.pelnovik.hezisdk.HzSDK;
import com.pelnovik.hezisdk.bean.HzSDKAppLinksBuilder;
import com.pelnovik.hezisdk.bean.HzSDKBean;
import com.pelnovik.hezisdk.listener.HzSDKListener;
import com.pelnovik.hezisdk.listener.HzSDkBannerListener;
import com.pelnovik.hezisdk.views.HzSDKBannerView;
import com.socks.library.KLog;

import solnovan.CustomPlatformActionListener;
import solnovan.HD_hzModule;
import solnovan.HzSDK_ShareInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * Serves as the click listener for the title-bar and "more" views, the item listener for the top
 * carousel and the refresh listener for the swipe layout, so a single onClick, onItemClick and
 * onRefresh handle all of them.
 */
public class HomePageFragmentNewByLXB extends BaseFragmentByCZ implements View.OnClickListener, OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {
    private MainActivity mainActivity;
    private static final String TAG = "HomePageFragmentNewByLX";
    private View llBack;
    private TextView tv_top_title;
    private LinearLayout rl_title_wrapper;
    private ImageView ivArrowss;
    private LinearLayout lin_save1;
    private TextView tv_top_save;
    private ConvenientBanner topAdBanner;// 最顶上的轮播图
    private NoScrollListView listview_open_class;//公开课
    private NoScrollListView listview_recommended_selection;//热卖推荐
    private NoScrollListView listview_free_good_lesson;//免费课程
    private NoScrollListView lv_year_paper;//历年真题
    private NoScrollListView listview_best_seller;//热销爆款
    private View fl_title_root;
    private View rl_banner_wrapper;
    private RelativeLayout lin_1;
    private RelativeLayout lin_3;
    private RelativeLayout lin_4;
    private View ll_article_banner_wrapper;
    private View lin_ivArrowss;

    private LocalBroadcastManager localBroadcastManager;
    private BroadcastReceiver titleUpdateReceiver;
    /*
     * 数据供应器
     */
    private LiveOpenAdapterByCZ adapter;
    private RecommendedSelectionAdapter adapter2;
    private FreeGoodLessonAdapter adapter3;
    private OverTheYearsAdapter adapter4;
    private Best_SellerAdapter adapter5;
    private ProfessionChooseHandlerOnHomePage professionChooseHandlerOnHomePage;
    private KDXFVoiceHelper kdxfVoiceHelper;

    /*
     * 主页上的服务Banner
     */
    private TextView tv_exam_remain_days;//主页服务行情banner上方的距离考试还有多少天
    private View btn_sign;
    /**
     * Slot index 0..3 inside the function page that was tapped, written by MyFuncClickListener and
     * read by the ripple callback in HorizontalDisplayView; all pages share this one field.
     */
    private int currentFuncSelectIndex;
    /*
     * 下拉刷新控件
     */
    private SwipeRefreshLayout swipe_refresh_layout;
    /**
     * 定位权限请求
     */
    private List<String> planToRequestPermissions = Arrays.asList(new String[]{"android.permission.ACCESS_FINE_LOCATION"});
    /**
     * Replaced on every tap of the nearby entry and read later inside the dialog's doNext
     * callback, so the request uses the list from the most recent tap.
     */
    private List<String> notPassedPermissions = new ArrayList<String>();

    /*
     * REQ Code ---->
     */
    private static final int REQUEST_PERMISSION_ALL_NEEDED = 0;
    private SystemUtil systemUtil;
    /**
     * Passed to readyGoForResult for the login screen; onActivityResult does not compare request
     * codes and reacts to any RESULT_OK.
     */
    private final int REQUEST_CODE_FOR_LOGIN = 100;

    /**
     * Public and static, so every instance of this fragment shares one value; mHandler writes it
     * on both title messages, and getDataFromServer and the open-class refresh callback read its
     * class id.
     */
    public static HomePageChoosedClassBean homePageChoosedClassBean;
    private HomePageNetMaster homePageNetMaster;
    private HomePageBigBean homePageBigBean;

    /*
     * 网络请求器
     */
    private SignRequester signRequester;
    private HzSDKBannerView bannerView;

    /**
     * Carousel items from the last load; a carousel position indexes straight into this list
     * because fillBannerUI builds the picture URLs in the same order.
     */
    private List<HomePageBigBean.BannerItem> bannerlist;
    float den = Resources.getSystem().getDisplayMetrics().density;//转换密度用的外比倍率
    private HD_hzModule hd_hzModule;
    private String deepLink;
    /*
     *对Share的各种回调结果进行存储
     */
    private final int SHARED_SUCCESS = 0;
    private final int SHARED_ERROR = 1;
    private final int SHARED_CANCEL = 2;
    /**
     * 得到是否分享成功的码
     */
    private Handler sharedResultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHARED_SUCCESS:
                    Toast.makeText(mContext, "恭喜您，分享成功！", Toast.LENGTH_SHORT).show();
                    String callbackurl = (String) msg.obj;
                    HzSDK.getInstance().requestShareCallBack(mContext, callbackurl, deepLink);
                    break;
                case SHARED_ERROR:
                    Toast.makeText(mContext, "分享异常，请重新分享！", Toast.LENGTH_SHORT).show();
                    break;
                case SHARED_CANCEL:
                    Toast.makeText(mContext, "您已经取消了分享，请重新分享！", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
    private TextView tv_article_type;
    /**
     * Merged headlines shown by the article carousel, in the order industry news, announcements,
     * guides; a carousel position indexes into this list.
     */
    private List<HomePageBigBean.ArticleH> articles;
    private ConvenientBanner articleBanner;
    /**
     * Each category list is kept separately so that a tap can hand the whole category, not just
     * one headline, to the detail screen.
     */
    private List<HomePageBigBean.ArticleH> article_gg;
    private List<HomePageBigBean.ArticleH> article_hy;
    private List<HomePageBigBean.ArticleH> article_zn;

    /**
     * 处理标题更新和首页数据的加载结果
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Sent from initViewsAndEvents once the stored class choice is known; the class
                // name is folded into the static share title and content before the page data is
                // requested.
                case MSG_TYPE.UPDATE_TITLE:
                    homePageChoosedClassBean = (HomePageChoosedClassBean) msg.obj;
                    String cname = homePageChoosedClassBean.getClassBean().cname;
                    ShareInfo.STABLE_TITLE = "星桥教育" + cname + "app免费学!";
                    ShareInfo.STABLE_CONTENT = "2017" + cname + "视频课件、题库全免费，400+课时，10000+试题全在星桥app!";
                    // Starts the load and shows the loading dialog; the data comes back later as
                    // FILL_UI or GET_DATA_FAILURE.
                    getDataFromServer(homePageChoosedClassBean.getClassBean().getCid());
                    // Stops the swipe spinner as soon as the request starts; from here on the
                    // loading dialog covers the wait.
                    if (swipe_refresh_layout.isRefreshing())
                        swipe_refresh_layout.setRefreshing(false);

                    // Only for type id "10": shows a promotional image dialog while the current
                    // time is before a fixed cutoff, then falls through to break either way.
                    if (homePageChoosedClassBean.getTypeBean().getTid().equals("10")) {
                        Calendar closeDay = Calendar.getInstance();
                        closeDay.set(2017, 5, 21, 23, 59, 59);
                        if (System.currentTimeMillis() < closeDay.getTimeInMillis())
                            new DialogFactory.ImageDialogBuilder(mContext)
                                .src(R.drawable.yishi_huodong)
                                .negativeButton("进入首页",null)
                                .build().create();
                    }
                    break;
                // Fills every section first and then closes the dialog opened by getDataFromServer
                // or getDataFromServerByHand.
                case MSG_TYPE.FILL_UI:
                    homePageBigBean = (HomePageBigBean) msg.obj;
                    fillUI(homePageBigBean);
                    LoadingDialog.dismissProgressDialog();
                    break;
                // On failure only the loading dialog is closed; views filled by an earlier load
                // keep their content.
                case MSG_TYPE.GET_DATA_FAILURE:
                    LoadingDialog.dismissProgressDialog();
                    break;
                // Sent by onRefresh; identical to UPDATE_TITLE except that it loads through
                // getDataFromServerByHand.
                case MSG_TYPE.UPDATE_TITLE_HAND_REFRESH:
                    homePageChoosedClassBean = (HomePageChoosedClassBean) msg.obj;
                    String cname2 = homePageChoosedClassBean.getClassBean().cname;
                    ShareInfo.STABLE_TITLE = "星桥教育" + cname2 + "app免费学!";
                    ShareInfo.STABLE_CONTENT = "2017" + cname2 + "视频课件、题库全免费，400+课时，10000+试题全在星桥app!";
                    getDataFromServerByHand(homePageChoosedClassBean.getClassBean().getCid());
                    if (swipe_refresh_layout.isRefreshing())
                        swipe_refresh_layout.setRefreshing(false);

                    if (homePageChoosedClassBean.getTypeBean().getTid().equals("10")) {
                        Calendar closeDay = Calendar.getInstance();
                        closeDay.set(2017, 5, 21, 23, 59, 59);
                        if (System.currentTimeMillis() < closeDay.getTimeInMillis())
                            new DialogFactory.ImageDialogBuilder(mContext)
                                .src(R.drawable.yishi_huodong)
                                .negativeButton("进入首页",null)
                                .build().create();
                    }
                    break;
            }
        }
    };


    /**
     * Message codes for mHandler only; they need to be distinct within that handler, while
     * sharedResultHandler uses its own separate codes.
     */
    private interface MSG_TYPE {
        int UPDATE_TITLE = 0;
        int FILL_UI = 1;
        int GET_DATA_FAILURE = 2;
        int UPDATE_TITLE_HAND_REFRESH = 100;
    }

    /**
     * Top carousel tap; the empty check returns before any load has filled bannerlist, otherwise
     * the tapped slide's URL is opened in SendBookActivity under the key "url".
     */
    @Override
    public void onItemClick(int position) {
        if (bannerlist == null || bannerlist.size() == 0) {
            return;
        }
        skip("url", bannerlist.get(position).getSlide_url(), SendBookActivity.class, false);
    }

    /**
     * Reads the class choice again; with no stored choice it just stops the spinner, otherwise the
     * hand-refresh message reloads the page and stops the spinner there.
     */
    @Override
    public void onRefresh() {
        professionChooseHandlerOnHomePage.get(new CacheManager.SingleBeanResultObserver<HomePageChoosedClassBean>() {
            @Override
            public void result(HomePageChoosedClassBean data) {
                if (data == null) {
                    if (swipe_refresh_layout.isRefreshing())
                        swipe_refresh_layout.setRefreshing(false);
                } else {
                    mHandler.obtainMessage(MSG_TYPE.UPDATE_TITLE_HAND_REFRESH, data).sendToTarget();
                }
            }
        });
    }

    /**
     * Order of the sections has no data dependency between them; each reads its own list from the
     * same loaded bean.
     */
    private void fillUI(HomePageBigBean homePageBigBean) {
        fillBannerUI(homePageBigBean);
        fillFreeSubUI(homePageBigBean);
        fillBInfoUI(homePageBigBean);
        fillTestPageUI(homePageBigBean);
        fillArticleUI(homePageBigBean);
    }

    /**
     * Joins the three headline lists, skipping null or empty ones, e.g. 2 industry items, 1
     * announcement and no guides give 3 pages where position 2 is the announcement.
     */
    private void fillArticleUI(HomePageBigBean homePageBigBean) {
        article_gg = homePageBigBean.getArticle_gg();
        article_hy = homePageBigBean.getArticle_hy();
        article_zn = homePageBigBean.getArticle_zn();
        // The list object is created once and then cleared and refilled, so click listeners from
        // earlier loads index into the current headlines.
        if(articles == null) articles = new ArrayList<>();
        articles.clear();
        if (article_hy != null && article_hy.size() > 0) {
            articles.addAll(article_hy);
        }
        if (article_gg != null && article_gg.size() > 0) {
            articles.addAll(article_gg);
        }
        if (article_zn != null && article_zn.size() > 0) {
            articles.addAll(article_zn);
        }
        if (articles.size() > 0) {
            ll_article_banner_wrapper.setVisibility(View.VISIBLE);
        }
        articleBanner.setPages(new CBViewHolderCreator<ArticleBannerHolderView>() {
            @Override
            public ArticleBannerHolderView createHolder() {
                return new ArticleBannerHolderView();
            }
        }, articles).setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        // Looping is turned on only with two or more pages; a single page stays still.
        if (articles != null && articles.size() > 1) {
            articleBanner.setCanLoop(true);
        } else {
            articleBanner.setCanLoop(false);
        }
        // Page change animation and auto-turn interval are both 6000 ms.
        articleBanner.setScrollDuration(6000);
        articleBanner.startTurning(6000);
        articleBanner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int i) {
                // The position reported by the carousel indexes the merged list, and the tapped
                // item's type picks which category is opened.
                skipArticleDetail(articles.get(i));
            }
        });
    }

    private void setArticleType(int position) {
        String atype = articles.get(position).getAtype();
        if ("2".equals(atype)) tv_article_type.setText("星桥公告:");
        else if ("1".equals(atype)) tv_article_type.setText("行业资讯:");
        else if ("3".equals(atype)) tv_article_type.setText("报考指南:");
    }

    /**
     * Type "2" opens the announcements, "1" industry news and "3" the guides, each passed whole
     * under its own key to IndustryInformationActivity; any other type does nothing.
     */
    private void skipArticleDetail(HomePageBigBean.ArticleH item) {
        String atype = item.getAtype();
        if ("2".equals(atype))
            skip("article_gg", (Serializable) article_gg, IndustryInformationActivity.class, false);
        else if ("1".equals(atype))
            skip("article_hy", (Serializable) article_hy, IndustryInformationActivity.class, false);
        else if ("3".equals(atype))
            skip("article_zn", (Serializable) article_zn, IndustryInformationActivity.class, false);
    }

    /**
     * A null or empty paper list hides both the section header and the list and returns; otherwise
     * both are shown and filled.
     */
    private void fillTestPageUI(final HomePageBigBean homePageBigBean) {
        List<TestPaperBean> paperlist = homePageBigBean.getPaperlist();
        if (paperlist == null || paperlist.size() <= 0) {
            lin_4.setVisibility(View.GONE);
            lv_year_paper.setVisibility(View.GONE);
            return;
        }
        lin_4.setVisibility(View.VISIBLE);
        lv_year_paper.setVisibility(View.VISIBLE);
        // The adapter is made once and reused on later loads, only its data being replaced.
        if (adapter4 == null) {
            adapter4 = new OverTheYearsAdapter(mContext);
            lv_year_paper.setAdapter(adapter4);
        }
        adapter4.setObjects(paperlist);
        // Asks for a new layout pass so the list is measured again for the new row count.
        lv_year_paper.requestLayout();
        // Item click only records the row; opening happens in the ripple callback below, which
        // depends on the click having stored the position first.
        lv_year_paper.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                overTheYearsSelectPosition = position;
            }
        });
        adapter4.setOnRippleCompleteListener(new RippleViewByCZ.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleViewByCZ rippleView) {
                goToQuestionActivity((TestPaperBean) adapter4.getItem(overTheYearsSelectPosition));
            }
        });
    }


    /**
     * Row last clicked in the past-paper list; starts at 0 and is read when a row's ripple
     * finishes.
     */
    private int overTheYearsSelectPosition;

    /**
     * Copies the paper fields into extras and sets two static flags on QuestionActivityNew and
     * SelfTestingFragment before startActivity, so they hold their values when the new screen
     * starts.
     */
    private void goToQuestionActivity(TestPaperBean testPaperBean) {
        Intent intent = new Intent();
        intent.putExtra("paperid", testPaperBean.p_id);
        intent.putExtra("p_title", testPaperBean.p_title);
        intent.putExtra("p_time", testPaperBean.p_time);
        intent.putExtra("show_analysis", testPaperBean.show_analysis);
        intent.putExtra("is_remind", testPaperBean.is_remind);
        intent.putExtra("pass_info", testPaperBean.pass_info);
        intent.putExtra("nopass_info", testPaperBean.nopass_info);
        intent.putExtra("good_info", testPaperBean.good_info);
        KLog.i("paperid = " + testPaperBean.p_id);
        KLog.i("p_title = " + testPaperBean.p_title);
        QuestionActivityNew.ENTER_PAGE = QuestionActivityNew.ENTER_PAGE_OF_PAPER_DATABASE;
        intent.setClass(mContext, QuestionActivityNew.class);
        SelfTestingFragment.allowSeeAnswerAfterSubmitScore = false;
        startActivity(intent);
    }

    /**
     * Unlike the other sections this builds a new adapter on every load; its refresh callback
     * reloads the whole home page for the class in the static choice.
     */
    private void fillBInfoUI(HomePageBigBean homePageBigBean) {
        List<LiveOpenBean> binfo = homePageBigBean.getBinfo();
        if (binfo == null || binfo.size() <= 0) {
            listview_open_class.setVisibility(View.GONE);
            lin_1.setVisibility(View.GONE);
        }else {
            lin_1.setVisibility(View.VISIBLE);
            listview_open_class.setVisibility(View.VISIBLE);
            adapter = new LiveOpenAdapterByCZ(mContext);
            adapter.replaceAll(binfo);
            listview_open_class.setAdapter(adapter);
            adapter.bindRefreshCallBack(new IRefreshCallBack() {
                @Override
                public void refresh(Object data) {
                    getDataFromServer(homePageChoosedClassBean.getClassBean().getCid());
                }
            });
        }
    }

    /**
     * Same pattern as the past papers: null or empty hides the free-lesson header and list,
     * otherwise one reused adapter gets the new rows and the list is laid out again.
     */
    private void fillFreeSubUI(HomePageBigBean homePageBigBean) {
        List<HomePageBigBean.FreeSubItem> freeSub = homePageBigBean.getFreeSub();
        if (freeSub == null || freeSub.size() <= 0) {
            lin_3.setVisibility(View.GONE);
            listview_free_good_lesson.setVisibility(View.GONE);
            return;
        }
        lin_3.setVisibility(View.VISIBLE);
        listview_free_good_lesson.setVisibility(View.VISIBLE);
        if (adapter3 == null) {
            adapter3 = new FreeGoodLessonAdapter(mContext);
            listview_free_good_lesson.setAdapter(adapter3);
        }
        adapter3.setObjects(freeSub);
        listview_free_good_lesson.requestLayout();
        // Records the clicked row so the ripple callback below knows which lesson to open.
        listview_free_good_lesson.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                freeGoodLessonSelectPosition = position;
            }
        });
        adapter3.setOnRippleCompleteListener(new RippleViewByCZ.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleViewByCZ rippleView) {
                skipFreeGoodLessionDetailByPosition(freeGoodLessonSelectPosition);
            }
        });
    }

    /**
     * Row last clicked in the free-lesson list, read when its ripple completes.
     */
    private int freeGoodLessonSelectPosition;

    /**
     * The lesson's is_cc value picks the player: "cc" opens AdMediaPlayActivity and "bjy" opens
     * BJYPlayActivity, both with sid, an open tag of 2 and a home-page flag of true; other values
     * open nothing.
     */
    private void skipFreeGoodLessionDetailByPosition(int position) {
        HomePageBigBean.FreeSubItem item = adapter3.getItem(position);
        String is_cc = item.getIs_cc();
        if (is_cc.equals("cc"))
            skip(new String[]{"sid", "whereOpenMeTag", "isFromHomePage"}, new Serializable[]{item.getSid(), 2, true}, AdMediaPlayActivity.class, false);
        else if (is_cc.equals("bjy"))
            skip(new String[]{"sid", "whereOpenMeTag", "isFromHomePage"}, new Serializable[]{item.getSid(), 2, true}, BJYPlayActivity.class, false);
    }


    private void fillCustomUI(HomePageBigBean homePageBigBean) {
        List<HomePageBigBean.CustomItem> custom_list = homePageBigBean.getCustom_list();
        if (adapter5 == null) {
            adapter5 = new Best_SellerAdapter(mContext);
            listview_best_seller.setAdapter(adapter5);
        }
        adapter5.setObjects(custom_list);
        listview_best_seller.requestLayout();
        listview_best_seller.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                bestSellerDetailSelectPosition = position;
            }
        });
        adapter5.setOnRippleCompleteListener(new RippleViewByCZ.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleViewByCZ rippleView) {
                skipBestSellerDetailByPosition(bestSellerDetailSelectPosition, homePageBigBean);
            }
        });
    }

    private int bestSellerDetailSelectPosition;

    private void skipBestSellerDetailByPosition(int position, HomePageBigBean homePageBigBean) {
        skip("d_id", homePageBigBean.getCustom_list().get(position).d_id, CourseDetailActivity.class, false);
    }

    /**
     * Shows days left as the server string with a label, e.g. "120" becomes "距离考试: 120天".
     */
    private void fillBannerUI(HomePageBigBean homePageBigBean) {
        tv_exam_remain_days.setText("距离考试: ".concat(homePageBigBean.getExamtime().concat("天")));
        bannerlist = homePageBigBean.getBannerlist();
        List<String> bannerPicUrlList = new ArrayList<String>();
        // Prefixes each slide picture with HttpConfig.HEADIMAGE in list order, e.g. "a.jpg"
        // becomes HEADIMAGE + "a.jpg", keeping picture i paired with bannerlist item i.
        for (int i = 0; i < bannerlist.size(); i++) {
            bannerPicUrlList.add(HttpConfig.HEADIMAGE.concat(bannerlist.get(i).getSlide_pic()));
        }
        BannerUtil.getInstance(mContext).setUpBanner(topAdBanner, bannerPicUrlList);
    }

    @Override
    protected void onLazyLoad() {
    }

    /**
     * Helper objects are created before any view setup because initBanner needs systemUtil and
     * refreshTopSaveTxt needs signRequester.
     */
    @Override
    protected void initViewsAndEvents(View view) {
        mainActivity = (MainActivity) getActivity();
        kdxfVoiceHelper = new KDXFVoiceHelper(getActivity());
        professionChooseHandlerOnHomePage = new ProfessionChooseHandlerOnHomePage(mContext);
        hd_hzModule = new HD_hzModule(mContext);
        systemUtil = new SystemUtil(mContext);
        homePageNetMaster = new HomePageNetMaster(mContext);
        signRequester = new SignRequester(mContext);
        tv_article_type = (TextView) view.findViewById(R.id.tv_article_type);
        ll_article_banner_wrapper = view.findViewById(R.id.ll_article_banner_wrapper);

        llBack = view.findViewById(R.id.llBack);
        llBack.setVisibility(View.GONE);
        // The left title area shows the "附近学员" text rather than an icon; its wrapper llBack stays
        // hidden until refreshTopSaveTxt finds a logged-in user.
        view.findViewById(R.id.ivArrow).setVisibility(View.GONE);
        ImageView tv_top_left_link_txt = (ImageView) view.findViewById(R.id.tv_top_left_link_txt);
        tv_top_left_link_txt.setImageResource(R.drawable.img_near);
        tv_top_left_link_txt.setVisibility(View.GONE);
        TextView tv_top_left_txt_view = (TextView) view.findViewById(R.id.tv_top_left_txt_view);
        tv_top_left_txt_view.setVisibility(View.VISIBLE);
        tv_top_left_txt_view.setText("附近学员");
        llBack.setOnClickListener(this);


        tv_top_title = (TextView) view.findViewById(R.id.tv_top_title);
        tv_top_title.setText("星桥护士考试");
        localBroadcastManager = LocalBroadcastManager.getInstance(mContext);
        // A stored choice is posted rather than handled inline, so the handler runs after this
        // method has assigned swipe_refresh_layout; with no stored choice nothing is loaded here.
        professionChooseHandlerOnHomePage.get(new CacheManager.SingleBeanResultObserver<HomePageChoosedClassBean>() {
            @Override
            public void result(HomePageChoosedClassBean data) {
                if (data != null) {
                    mHandler.obtainMessage(MSG_TYPE.UPDATE_TITLE, data).sendToTarget();
                }
            }
        });
        ImageView iv_right_title = (ImageView) view.findViewById(R.id.iv_right_title);
        iv_right_title.setVisibility(View.GONE);
        iv_right_title.setImageResource(R.drawable.white_down_arrows);
        fl_title_root = view.findViewById(R.id.fl_title_root);
        rl_title_wrapper = (LinearLayout) view.findViewById(R.id.rl_title_wrapper);

        lin_save1 = (LinearLayout) view.findViewById(R.id.lin_save1);
        lin_save1.setVisibility(View.VISIBLE);
        tv_top_save = (TextView) view.findViewById(R.id.tv_top_save);
        lin_save1.setOnClickListener(this);
        tv_exam_remain_days = (TextView) view.findViewById(R.id.tv_exam_remain_days);
        btn_sign = view.findViewById(R.id.btn_sign);
        // These calls look up the views that the fill methods and refreshTopSaveTxt use, so they
        // have to run before any data or login state is applied.
        initFunctionsBanner(view);
        initUpView(view);
        addListener(view);
        swipe_refresh_layout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        swipe_refresh_layout.setOnRefreshListener(this);
        swipe_refresh_layout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_green_light,
            android.R.color.holo_blue_bright, android.R.color.holo_orange_light);
        articleBanner = (ConvenientBanner) view.findViewById(R.id.articleBanner);

        lin_ivArrowss = view.findViewById(R.id.lin_ivArrowss);
        lin_ivArrowss.setOnClickListener(this);
        ivArrowss=(ImageView)view.findViewById(R.id.ivArrowss);
        ivArrowss.setBackgroundResource(R.drawable.icon_tools_bag);
        // Sets the login-dependent title buttons and the sign button once the views exist;
        // onResume repeats this.
        refreshTopSaveTxt();
    }

    /*
     *初始化服务行情下面的Banner
     */
    private void initFunctionsBanner(View view) {
        ConvenientBanner funcsBanner = (ConvenientBanner) view.findViewById(R.id.funcsBanner);//主页服务行情banner
        List<List<TitleResBean>> funcsData = new ArrayList<>();
        List<TitleResBean> temp1 = new ArrayList<>();
        List<TitleResBean> temp2 = new ArrayList<>();

        List<String> titles = Arrays.asList(mContext.getResources().getStringArray(R.array.homeage_funcs_title));

        List<Integer> imgs = Arrays.asList(R.drawable.icon_home_funcs_shop,
            R.drawable.icon_home_funcs_free_video,
            R.drawable.icon_home_funcs__online_paper_database,
            R.drawable.icon_home_funcs_my_class,
            R.drawable.icon_home_funcs_exambooks,
            R.drawable.icon_home_funcs_exam_guide,
            R.drawable.bthire_app_logo,
            R.drawable.ar_logo);
        // The string array must have no more entries than the icon list, and page one needs at
        // least two, since HorizontalDisplayView reads the first two without a size check.
        for (int i = 0; i < titles.size(); i++) {
            if (i >= 0 && i <= 3)
                temp1.add(new TitleResBean(titles.get(i), imgs.get(i), i));
            else
                temp2.add(new TitleResBean(titles.get(i), imgs.get(i), i));
        }
        funcsData.add(temp1);
        funcsData.add(temp2);

        funcsBanner.setPages(new CBViewHolderCreator<FuncsHolderView>() {
            @Override
            public FuncsHolderView createHolder() {
                return new FuncsHolderView();
            }
        }, funcsData).setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        // Normal and focused indicator dots; looping is off so swiping stops at the first and last
        // page.
        funcsBanner.setPageIndicator(new int[]{R.drawable.point_normal, R.drawable.point_focused});
        funcsBanner.setCanLoop(false);
    }

    /**
     * Repeats the header refresh on every resume, e.g. after returning from the login or sign
     * screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshTopSaveTxt();
    }

    /*
    * 根据登录状态刷新标题栏右上角的登录入口和签到按钮
    */
    public void refreshTopSaveTxt() {
        if (User.hasLogin(mContext)) {
            lin_save1.setVisibility(View.GONE);
            llBack.setVisibility(View.VISIBLE);
            lin_ivArrowss.setVisibility(View.VISIBLE);
        }
        else {
            lin_save1.setVisibility(View.VISIBLE);
            tv_top_save.setText("登录");
            llBack.setVisibility(View.GONE);
            lin_ivArrowss.setVisibility(View.GONE);
        }


        // For a logged-in user the sign button is shown when the server says not yet signed today
        // or when the check fails; logged-out users always see it, and tapping it then asks them
        // to log in.
        if (User.hasLogin(mContext)) {
            signRequester.isSignedTodday(new ParseListener<Boolean>() {
                @Override
                public void onError() {
                    btn_sign.setVisibility(View.VISIBLE);
                }

                @Override
                public void onSuccess(Boolean isSignedToday) {
                    btn_sign.setVisibility(isSignedToday ? View.GONE : View.VISIBLE);
                }
            });
        } else {
            btn_sign.setVisibility(View.VISIBLE);
        }
    }

    /**
     * All these views share this fragment's onClick, which tells them apart by view id.
     */
    private void addListener(View view) {
        btn_sign.setOnClickListener(this);
        view.findViewById(R.id.tv_more1).setOnClickListener(this);
        view.findViewById(R.id.tv_more3).setOnClickListener(this);
        view.findViewById(R.id.tv_more4).setOnClickListener(this);
        view.findViewById(R.id.tv_more5).setOnClickListener(this);
    }

    /**
     * rl_banner_wrapper is looked up first because initBanner resizes it.
     */
    private void initUpView(View view) {
        rl_banner_wrapper = view.findViewById(R.id.rl_banner_wrapper);
        initBanner(view);
        listview_open_class = (NoScrollListView) view.findViewById(R.id.listview_open_class);
        listview_recommended_selection = (NoScrollListView) view.findViewById(R.id.listview_recommended_selection);
        listview_free_good_lesson = (NoScrollListView) view.findViewById(R.id.listview_free_good_lesson);
        lv_year_paper = (NoScrollListView) view.findViewById(R.id.lv_year_paper);
        listview_best_seller = (NoScrollListView) view.findViewById(R.id.listview_best_seller);
        mnNoDataHideTitleTab(view);
    }

    /*
    *  没有数据的时候连同标题一齐去掉
    */
    private void mnNoDataHideTitleTab(View view) {
        // lin_1 heads the open-class list, lin_3 the free lessons and lin_4 the past papers; the
        // fill methods toggle them together with their lists.
        lin_1 = (RelativeLayout) view.findViewById(R.id.lin_1);
        lin_3 = (RelativeLayout) view.findViewById(R.id.lin_3);
        lin_4 = (RelativeLayout) view.findViewById(R.id.lin_4);
    }

    private void initHzSDKBannerView(View view) {
        bannerView = (HzSDKBannerView) view.findViewById(R.id.banner);
        HzSDKBean hzSDKBean = hd_hzModule.getHzSDKBean_Point("HZSDK_POINT_ID");
        hzSDKBean.setHzSDKListener(customsharelistener);

        bannerView.setDefaultLoadingBg(R.drawable.guide_default);//设置默认加载图

        bannerView.setPointBottomMargin(dp2px(90));//跟布局底部的间距
        bannerView.setPointRightMargin(dp2px(10));//跟布局右边的间距
        bannerView.setPointSize(dp2px(10));//圆点大小
        bannerView.setNomalPointBgColor(Color.GRAY);//非选中下面圆点的颜色
        bannerView.setSelectPointBgColor(mContext.getResources().getColor(R.color.guide_point_color));//选中下面圆点的颜色

        bannerView.disPlayWithBean(hzSDKBean);

        bannerView.setAutoLoop(true);     //自动轮播
        bannerView.setBannerListener(new HzSDkBannerListener() {
            @Override
            public boolean onBannerClick(View linkview, int idtMap, String url) {
                return true;
            }

            @Override
            public void bannerDataIsEmpty(View view, boolean isEmpty) {
                if (isEmpty) {//banner数据为空时的标记
                    KLog.e("banner数据为空标记：" + isEmpty);
                    view.setVisibility(View.VISIBLE);
                    bannerView.setBackground(mContext.getResources().getDrawable(R.drawable.guide_default));//设置默认背景图
                } else {
                    KLog.e("banner数据不为空标记：" + isEmpty);
                    view.setVisibility(View.VISIBLE);
                }
            }

        });
    }

    private int dp2px(int dp) {
        return Math.round(den * dp + 0.5f);
    }

    private HzSDKListener customsharelistener = new HzSDKListener() {

        @Override
        public boolean onWebViewOpen(Context context, String url) {
            return true;
        }

        @Override
        public void onWebViewFinish() {
        }

        @Override
        public void onWebViewShareClick(Context context, String linkurl,
                                        String title, String desc, String iconurl, String callbackurl) {
            oneKeyShareCallBack.setCallbackurl(callbackurl);
            mHzSDKDeepLinkS(linkurl, callbackurl);
            ShareHelper.getInstance();
            ShareHelper.showShare(
               getActivity(),
                new HzSDK_ShareInfo(iconurl,linkurl,title,desc).getDefaultInstance(),
                oneKeyShareCallBack);
        }

    };

    private CustomPlatformActionListener oneKeyShareCallBack = new CustomPlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            Log.i(TAG, "onComplete: platform:" + platform.getName());
            sharedResultHandler.obtainMessage(SHARED_SUCCESS, this.getCallbackurl()).sendToTarget();
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            Log.e(TAG, "onError: ");
            sharedResultHandler.obtainMessage(SHARED_ERROR).sendToTarget();
        }

        @Override
        public void onCancel(Platform platform, int i) {
            Log.i(TAG, "onCancel: ");
            sharedResultHandler.obtainMessage(SHARED_CANCEL).sendToTarget();
        }
    };

    private void mHzSDKDeepLinkS(String linkurl, String callbackurl) {
        HzSDKAppLinksBuilder appLinksBuilder = new HzSDKAppLinksBuilder();
        // urlscheme示例
        deepLink = appLinksBuilder.build(mContext)
            .configScheme("hzsdk://")
            .addCustomeParams("channle", "qq")
            .addCustomeParams("page", "homePage")
            .buildUrl(linkurl);

        Log.e("deepLink===>", deepLink);// 分享出去的链接，相关参数会拼在链接后面
    }


    /**
     * Position is the original index from initFunctionsBanner, not the slot on the page, e.g. the
     * second slot of page two is position 5.
     */
    private void skipFuncsDetailByPosition(int position) {
        switch (position) {
            // Switches to tab 1 and sets the mall's page 300 ms later instead of in the same step;
            // case 4 does the same with page 1.
            case 0://切换到商城
                mainActivity.setTabSelection(1);
                MApplication.postDelay(new Runnable() {
                    @Override
                    public void run() {
                        ShoppingMallFragmentNewByCZ.setShoppingmallfragmentnewbycz_currentpage(0);
                    }
                }, 300);
                break;
            case 1:
                skip(VideoFilterActivityByCZ.class, false);
                break;
            case 2:
                skip(PaperActivity.class, false);
                break;
            case 3:
                // A logged-in user enters the classroom only when is_student is "1"; "2", "3" and
                // "4" each show their own reason and any other value shows the join-a-class
                // message.
                if (User.hasLogin(mContext)) {
                    if (User.getInstance(mContext).is_student.equals("1"))
                        skip(MyClassRoomNewActivity.class, false);
                    else if (User.getInstance(mContext).is_student.equals("2"))
                        ToastUtil.snakeBarToast(mContext, "抱歉！您已毕业，无法进入课堂，如有问题，请联系督导老师！");
                    else if (User.getInstance(mContext).is_student.equals("3"))
                        ToastUtil.snakeBarToast(mContext, "抱歉！您处于停课状态，无法进入课堂，如有问题，请联系督导老师！");
                    else if (User.getInstance(mContext).is_student.equals("4"))
                        ToastUtil.snakeBarToast(mContext, "抱歉！您已退费，无法进入课堂，如有问题，请联系督导老师！");
                    else
                        ToastUtil.snakeBarToast(mContext, "亲，您还不是学员，报班即可成为学员！");
                } else {
                    // Logged-out users get a dialog whose login button closes it and opens
                    // LoginActivity.
                    new DialogFactory.TipDialogBuilder(mContext)
                            .message("请您先登录")
                            .negativeButton("取消", null)
                            .positiveButton("登录", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    skip(LoginActivity.class, false);
                                }
                            })
                            .build().create();
                }
                break;
            case 4:
                mainActivity.setTabSelection(1);
                MApplication.postDelay(new Runnable() {
                    @Override
                    public void run() {
                        ShoppingMallFragmentNewByCZ.setShoppingmallfragmentnewbycz_currentpage(1);
                    }
                }, 300);
                break;
            case 5:
                // Opens the guide using the id of the first guide item; a bean not yet loaded or
                // with no guides shows a toast instead.
                if (homePageBigBean != null && homePageBigBean.getGinfo() != null && homePageBigBean.getGinfo().size() > 0) {
                    skip("id", homePageBigBean.getGinfo().get(0).getId(), Examination_GuideActivity.class, false);
                }else
                    Toast.makeText(mContext,"很抱歉,此专业暂无报考信息!",Toast.LENGTH_SHORT).show();
                break;
            case 6:
                // Positions 6 and 7 open fixed external links through systemUtil.
                systemUtil.goToLink("http://a.app.qq.com/o/simple.jsp?pkgname=com.torbetro.hire");
                break;
            case 7:
                systemUtil.goToLink("https://www.pgyer.com/4BMk");
                break;
        }
    }

    private void initBanner(View view) {
        topAdBanner = (ConvenientBanner) view.findViewById(R.id.convenientBanner);
        topAdBanner.setOnItemClickListener(this);
        // 根据屏幕宽度按 3:1 设置轮播图区域大小
        ViewGroup.LayoutParams params = rl_banner_wrapper.getLayoutParams();
        // Width equals screen width and height a third of it, e.g. 1080 px wide gives 360 px high.
        params.width = systemUtil.screenSize()[0];
        params.height = (int) ((params.width / 3.0f));
        rl_banner_wrapper.setLayoutParams(params);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_home_page_by_lxb;
    }


    /**
     * Queued messages of both handlers are dropped before super.onDestroy so no fill or share
     * toast runs after the fragment is gone; the voice helper is released too.
     */
    @Override
    public void onDestroy() {
        kdxfVoiceHelper.onDestroy();
        sharedResultHandler.removeCallbacksAndMessages(null);
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * 定位权限检测
     */
    private boolean checkWriteExternalPermission() {
        String permission = "android.permission.ACCESS_FINE_LOCATION";
        int res = getContext().checkCallingOrSelfPermission(permission);
        return (res == PackageManager.PERMISSION_GRANTED);
    }


    /**
     * Dispatches by view id; ids with no case fall to default and do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_more1:
                skip(PublicLiveCourseActivityByCZ.class, false);
                break;
            case R.id.btn_sign:
                if (User.hasLogin(mContext)) {
                    skip(SignActivity.class, false);
                } else {
                    new DialogFactory.TipDialogBuilder(mContext)
                            .message("登录之后才能签到哦")
                            .positiveButton("登录", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    skip(LoginActivity.class, false);
                                }
                            })
                            .create();
                }
                break;
            case R.id.tv_more3:
                skip(VideoFilterActivityByCZ.class, false);
                break;
            // Both statics are set in the same main-thread turn as the start request, so they hold
            // these values before the started screen runs.
            case R.id.tv_more4:
                skip(TestPaperActivityByCZ.class, false);
                SelfTestingFragment.positionMarkTestType = 1;//云题库中标记默认进入历年真题库
                SelfTestingFragment.allowSeeAnswerAfterSubmitScore = false;//不允许提交后直接查看，尤其是从真题库进来的
                break;
            case R.id.llBack://附近
                // A missing location permission shows an explanation dialog whose confirm requests
                // it and then stops here; the nearby screen opens only when the permission is
                // granted and a network is available.
                notPassedPermissions = PermissionUtils.getNotPassedPermissions(mContext, planToRequestPermissions);
                if (notPassedPermissions != null && notPassedPermissions.size() > 0) {
                    PermissionUtils.showAgreePermissonDialog(
                        mContext, new IDoNextListener() {
                            @Override
                            public void doNext() {
                                ActivityCompat.requestPermissions(
                                    getActivity(),
                                    notPassedPermissions.toArray(
                                        new String[0]),
                                    REQUEST_PERMISSION_ALL_NEEDED);
                            }
                        }
                    );
                    break;
                }
                if (!NetWorkStatusUtil.isNetworkAvailable(mContext)) {
                    ToastUtil.snakeBarToast(mContext, "请先链接网络");
                    break;
                }
                mContext.startActivity(new Intent(mContext, NearbyStudyCenterAndStudentActivityByCZ.class));
                break;
            // Only logged-out users are sent to login, for a result handled in onActivityResult.
            case R.id.lin_save1:
                if (!User.hasLogin(mContext)) {
                    readyGoForResult(LoginActivity.class, REQUEST_CODE_FOR_LOGIN);
                }
                break;
            case R.id.lin_ivArrowss:
                // A new popup is built on every tap with voice search and text scan entries, each
                // closing the popup before acting, and it drops down under the title bar.
                PopWindowLoader popWindowLoader = new PopWindowLoader(getActivity(),R.layout.pop_todo_great_funs);
                popWindowLoader.init(getActivity(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                popWindowLoader.setAnimationStyle(R.style.anim_pop_study_circle);
                popWindowLoader.bindClickListenerForView(R.id.ll_voice_search, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popWindowLoader.dismiss();
                        kdxfVoiceHelper.show();
                    }
                });
                popWindowLoader.bindClickListenerForView(R.id.ll_ocr, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popWindowLoader.dismiss();
                        skip(ScanTxtActivity.class, false);
                    }
                });
                popWindowLoader.showAsDropDown(rl_title_wrapper);
                break;
            default:
                break;
        }
    }

    /**
     * Stores the class id and choice on the loader before calling it, then shows a loading dialog;
     * both outcomes are posted to mHandler so UI work happens on its thread.
     */
    private void getDataFromServer(String cid) {
        homePageNetMaster.setCid(cid);
        homePageNetMaster.setHomePageChoosedClassBean(homePageChoosedClassBean);
        LoadingDialog.showProgress(mContext, "正在加载数据...", true);
        homePageNetMaster.getData(new CacheManager.SingleBeanResultObserver<HomePageBigBean>() {
            @Override
            public void result(HomePageBigBean data) {
                mHandler.obtainMessage(MSG_TYPE.FILL_UI, data).sendToTarget();
            }

            @Override
            public void error() {
                mHandler.obtainMessage(MSG_TYPE.GET_DATA_FAILURE).sendToTarget();
            }
        });
    }
    /**
     * Same as getDataFromServer but calls getDataByHand; reached only from pull-to-refresh.
     */
    private void getDataFromServerByHand(String cid) {
        homePageNetMaster.setCid(cid);
        homePageNetMaster.setHomePageChoosedClassBean(homePageChoosedClassBean);
        LoadingDialog.showProgress(mContext, "正在加载数据...", true);
        homePageNetMaster.getDataByHand(new CacheManager.SingleBeanResultObserver<HomePageBigBean>() {
            @Override
            public void result(HomePageBigBean data) {
                mHandler.obtainMessage(MSG_TYPE.FILL_UI, data).sendToTarget();
            }

            @Override
            public void error() {
                mHandler.obtainMessage(MSG_TYPE.GET_DATA_FAILURE).sendToTarget();
            }
        });
    }

    /**
     * Any successful result, such as a finished login, refreshes the header and starts location if
     * none is saved.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (Activity.RESULT_OK == resultCode) {
            refreshTopSaveTxt();
            restartLocationService();
        }
    }

    /**
     * A saved point at latitude 0 and longitude 0 counts as no location, and only then is
     * LocationService started.
     */
    private void restartLocationService() {
        LocationDbManager locationDbManager = new LocationDbManager(mContext);
        LatLonPoint latLonPoint = locationDbManager.getLatLonPoint();
        if (latLonPoint.getLatitude() == 0 && latLonPoint.getLongitude() == 0) {
            mContext.startService(new android.content.Intent(mContext, LocationService.class));
        }
    }

    /**
     * One holder per function page; the carousel calls createView once and then UpdateUI with that
     * page's list of entries.
     */
    class FuncsHolderView implements Holder<List<TitleResBean>> {
        @Override
        public View createView(Context context) {
            horizontalDisplayView = new HorizontalDisplayView(context);
            return horizontalDisplayView;
        }

        private HorizontalDisplayView horizontalDisplayView;

        @Override
        public void UpdateUI(Context context, int position, List<TitleResBean> data) {
            horizontalDisplayView.setData(data);
        }
    }

    /**
     * Turns a tapped slot's view id into slot 0..3 in currentFuncSelectIndex; its own data field
     * is stored but not read in onClick.
     */
    class MyFuncClickListener implements View.OnClickListener {
        List<TitleResBean> data;

        public void setData(List<TitleResBean> data) {
            this.data = data;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_wrapper1:
                    currentFuncSelectIndex = 0;
                    break;
                case R.id.ll_wrapper2:
                    currentFuncSelectIndex = 1;
                    break;
                case R.id.ll_wrapper3:
                    currentFuncSelectIndex = 2;
                    break;
                case R.id.ll_wrapper4:
                    currentFuncSelectIndex = 3;
                    break;
            }
        }
    }

    /**
     * Four-slot row for one function page; the slot click records which slot was hit, and the
     * ripple on the root then routes using that slot.
     */
    class HorizontalDisplayView extends LinearLayout {
        private MyFuncClickListener myFuncClickListener;
        public HorizontalDisplayView(Context context) {
            this(context, null);
        }

        public HorizontalDisplayView(Context context, AttributeSet attrs) {
            // The three constructors chain so the layout is inflated and the listeners wired in
            // one place.
            this(context, attrs, -1);
        }

        public HorizontalDisplayView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            View rootView = LayoutInflater.from(context).inflate(R.layout.homepage_funcs_horizontal_display_view, this, true);


            myFuncClickListener = new MyFuncClickListener();
            ll_wrapper1 = (View) rootView.findViewById(R.id.ll_wrapper1);
            ll_wrapper1.setOnClickListener(myFuncClickListener);
            tv_title1 = (TextView) rootView.findViewById(R.id.tv_title1);
            img1 = (ImageView) rootView.findViewById(R.id.img1);
            ll_wrapper2 = (View) rootView.findViewById(R.id.ll_wrapper2);
            ll_wrapper2.setOnClickListener(myFuncClickListener);
            tv_title2 = (TextView) rootView.findViewById(R.id.tv_title2);
            img2 = (ImageView) rootView.findViewById(R.id.img2);
            ll_wrapper3 = (View) rootView.findViewById(R.id.ll_wrapper3);
            ll_wrapper3.setOnClickListener(myFuncClickListener);
            tv_title3 = (TextView) rootView.findViewById(R.id.tv_title3);
            img3 = (ImageView) rootView.findViewById(R.id.img3);
            ll_wrapper4 = (View) rootView.findViewById(R.id.ll_wrapper4);
            ll_wrapper4.setOnClickListener(myFuncClickListener);
            tv_title4 = (TextView) rootView.findViewById(R.id.tv_title4);
            img4 = (ImageView) rootView.findViewById(R.id.img4);
            // The ripple finishes after the slot click, so currentFuncSelectIndex already names
            // the tapped slot, e.g. slot 2 on page two gives data.get(2).position = 6.
            RippleViewByCZ rippleview_root = (RippleViewByCZ) rootView.findViewById(R.id.rippleview_root);
            rippleview_root.setOnRippleCompleteListener(new RippleViewByCZ.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleViewByCZ rippleView) {
                    skipFuncsDetailByPosition(data.get(currentFuncSelectIndex).position);
                }
            });
        }

        List<TitleResBean> data;
        private TextView tv_title1;
        private TextView tv_title2;
        private TextView tv_title3;
        private TextView tv_title4;
        private ImageView img1;
        private ImageView img2;
        private ImageView img3;
        private ImageView img4;
        private View ll_wrapper1;
        private View ll_wrapper2;
        private View ll_wrapper3;
        private View ll_wrapper4;

        /**
         * The first two slots are filled without a size check; slots three and four turn INVISIBLE
         * rather than GONE when missing, keeping their space so the other slots keep their
         * columns.
         */
        public void setData(List<TitleResBean> data) {
            this.data = data;
            myFuncClickListener.setData(data);
            tv_title1.setText(data.get(0).title);
            img1.setImageResource(data.get(0).res);
            tv_title2.setText(data.get(1).title);
            img2.setImageResource(data.get(1).res);
            if (data.size() > 2) {
                ll_wrapper3.setVisibility(View.VISIBLE);
                tv_title3.setText(data.get(2).title);
                img3.setImageResource(data.get(2).res);
            } else {
                ll_wrapper3.setVisibility(View.INVISIBLE);
            }
            if (data.size() > 3) {
                ll_wrapper4.setVisibility(View.VISIBLE);
                tv_title4.setText(data.get(3).title);
                img4.setImageResource(data.get(3).res);
            } else {
                ll_wrapper4.setVisibility(View.INVISIBLE);
            }
        }

    }


    /**
     * One holder per headline page, fed one ArticleH item at a time by the article carousel.
     */
    class ArticleBannerHolderView implements Holder<HomePageBigBean.ArticleH> {
        @Override
        public View createView(Context context) {
            horizontalDisplayView = new ArticleBannerDisplayView(context);
            return horizontalDisplayView;
        }

        private ArticleBannerDisplayView horizontalDisplayView;

        @Override
        public void UpdateUI(Context context, int position, HomePageBigBean.ArticleH data) {
            horizontalDisplayView.setData(data);
        }
    }

    /**
     * Headline view for the article carousel; setData writes only the title into tv_content and
     * leaves tv_title as inflated.
     */
    class ArticleBannerDisplayView extends LinearLayout {
        public ArticleBannerDisplayView(Context context) {
            this(context, null);
        }

        public ArticleBannerDisplayView(Context context, AttributeSet attrs) {
            this(context, attrs, -1);
        }

        private View rootView;

        public ArticleBannerDisplayView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            rootView = LayoutInflater.from(context).inflate(R.layout.homepage_artitle_banner_item, this, true);
            tv_title = (TextView) rootView.findViewById(R.id.tv_title);
            tv_content = (TextView) rootView.findViewById(R.id.tv_content);
        }

        HomePageBigBean.ArticleH data;
        private TextView tv_title;
        private TextView tv_content;

        public void setData(HomePageBigBean.ArticleH data) {
            this.data = data;
            tv_content.setText(data.getTitle());
        }

    }
}

/*
 * Builds a shop home screen with three parts: a banner sized to half the screen width, a paged
 * list of teacher lessons with a tap-to-load-more footer, and a paged grid of books and papers. On
 * setup, on pull-to-refresh and on either major-chosen local broadcast, initData asks
 * ProfessionChooseHandlerOnHomePage for the chosen class. It then resets both page counters,
 * stores tid and cid, and requests the banner, lessons and books through ShopNetMaster. Network
 * callbacks append into moreData and mList and post messages to mHandler, which refreshes
 * adapters, shows toasts and stops the refresh spinner. Scroll callbacks pin a hover bar once the
 * banner is scrolled past, and allow pull-to-refresh only at the top.
 */
package com.torbetro.hushi.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.torbetro.hushi.R;
import com.torbetro.hushi.activity.BaseWebViewActivity;
import com.torbetro.hushi.activity.CourseDetailActivity;
import com.torbetro.hushi.activity.homeProfessional.HomeProfessionalChooseActivity;
import com.torbetro.hushi.adapter.BookTestPaperAdapter;
import com.torbetro.hushi.adapter.TeacherGoodLessonAdapter;
import com.torbetro.hushi.base.BaseFragmentByCZ;
import com.torbetro.hushi.bean.HomePageChoosedClassBean;
import com.torbetro.hushi.bean.ShopBannerBean;
import com.torbetro.hushi.bean.TeacherGoodLessonBean;
import com.torbetro.hushi.bean.home_profrssional.Best_SellerBean;
import com.torbetro.hushi.bean.home_profrssional.BookTestPaperBean;
import com.torbetro.hushi.common.request.ShopNetMaster;
import com.torbetro.hushi.config.HttpConfig;
import com.torbetro.hushi.professional_classification.cz_refactor.ProfessionChooseHandlerOnHomePage;
import com.torbetro.hushi.util.BannerUtil;
import com.torbetro.hushi.util.CacheManager;
import com.torbetro.hushi.util.NetWorkStatusUtil;
import com.torbetro.hushi.util.SystemUtil;
import com.torbetro.hushi.util.ToastUtil;
import com.torbetro.hushi.view.MyScrollView;
import com.torbetro.hushi.view.NiceSwipeRefreshLayout;
import com.torbetro.hushi.view.NoScrollListView;
import com.torbetro.hushi.view.study_circle.NoScrollGridView;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:商城首页
 */
@SuppressWarnings("unused")
public class ShoppingMallFragment extends BaseFragmentByCZ implements View.OnClickListener, OnItemClickListener, MyScrollView.OnScrollListener, SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = "ShoppingMallFragment";
    private View fl_title_root;
    /**
     * Pixel bottom of the banner, captured when the window gains focus; until then it is 0, so
     * onScroll treats every scrollY, including 0, as past the banner.
     */
    private int convenientbannerLayoutBottom;
    private ShopNetMaster shopnetmaster;
    private LinearLayout lin_scroll_top_view01, lin_scroll_top_view02, lin_teacher, lin_books;
    private SystemUtil systemUtil;
    private View lin1_title_teacher_course, lin2_title_book;
    private ConvenientBanner convenientbanner;
    private LinearLayout hover_view;
    private TextView tv_top_title;
    private NoScrollListView listview;
    private NoScrollGridView gridview;
    private MyScrollView srollview;//滚动监听
    private Best_SellerBean bean = null;
    private TextView more_text;
    private BookTestPaperAdapter gridAdapter;
    private BookTestPaperBean gridBean;
    private TeacherGoodLessonAdapter listAdapter;
    private ArrayList<TeacherGoodLessonBean> goodLesson;
    private ArrayList<BookTestPaperBean> booksList;
    private ArrayList<ShopBannerBean> shopBannerList;
    private RelativeLayout listview_footer;
    private ProgressBar id_pull_to_refresh_load_progress;
    private TextView id_pull_to_refresh_loadmore_text;
    private RelativeLayout id_rl_loading;
    private ProgressBar progressBar1;
    private LinearLayout linear_more;
    private NiceSwipeRefreshLayout swipe_refresh_layout;
    private ArrayList data;
    int temp_data_count_page = 0;
    int data_count_page_all = 2;
    /**
     * The three footer and grid labels; the list item click compares the footer text against
     * comp_Load_More to decide whether to show the no-more toast.
     */
    final String click_Load_More = "点击加载更多", loading_Load_More = "加载中...", comp_Load_More = "加载完成";
    /**
     * Set true by loadMore and cleared again by initListViewData as soon as the request is issued,
     * not when the response arrives.
     */
    boolean isLoading = false;//加载更多是否加载中
    /**
     * Set true when a lesson page comes back null or empty and false on any non-empty page;
     * together with isLoading it decides whether the list scroll listener arms the footer.
     */
    boolean isComp = false;//加载更多是否加载完成

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_shopping_mall;
    }

    private String imgs1 = "http://t10.baidu.com/it/u=2565424359,3856609610&fm=58";
    private String imgs2 = "http://t10.baidu.com/it/u=2565424359,3856609610&fm=58#" + "http://t10.baidu.com/it/u=374721516,1427740298&fm=58";
    /**
     * Holds every lesson page loaded so far; the same list object is handed to listAdapter, sent
     * in message 1 and indexed by list item position on click.
     */
    private ArrayList<TeacherGoodLessonBean> moreData = new ArrayList<>();
    /**
     * Filled by mRefreshBannerData and read by getShopDataFromServer for the first-page lesson and
     * book requests, so it is only valid after the banner step has run.
     */
    private String cid;//地区
    private String tid;//专业
    private ProfessionChooseHandlerOnHomePage professionChooseHandlerOnHomePage;
    private BroadcastReceiver titleUpdateReceiver;
    private LocalBroadcastManager localBroadcastManager;

    @Override
    protected void onLazyLoad() {
    }

    /**
     * setUpView must run before initData and addListener, because initData writes the title view
     * and addListener attaches to the views setUpView looks up.
     */
    @Override
    protected void initViewsAndEvents(View baseView) {
        professionChooseHandlerOnHomePage = new ProfessionChooseHandlerOnHomePage(mContext);
        shopnetmaster = new ShopNetMaster(getActivity());
        setUpView(baseView);//界面初始化
        initData();
        addListener();
        localBroadcastManager = LocalBroadcastManager.getInstance(mContext);
        titleUpdateReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // The receiver is registered once per action below, so onReceive checks the action
                // again; either action reloads banner, lessons and books from page 1, the same
                // path as pull-to-refresh.
                if (HomeProfessionalChooseActivity.CODE_CHOOSE_MAJOR_SUCCESS_ON_HOME_PAGE.equals(intent.getAction())
                        || HomeProfessionalChooseActivity.CODE_CHOOSE_MAJOR_SUCCESS_ON_STUDY_PAGE.equals(intent.getAction())) {
                    //选择专业地区成功后，请求banner、图书、名师名课
                    initData();
                }
            }
        };
        // Both registrations are undone by the single unregisterReceiver call in onDestroy.
        localBroadcastManager.registerReceiver(titleUpdateReceiver, new IntentFilter(HomeProfessionalChooseActivity.CODE_CHOOSE_MAJOR_SUCCESS_ON_HOME_PAGE));
        localBroadcastManager.registerReceiver(titleUpdateReceiver, new IntentFilter(HomeProfessionalChooseActivity.CODE_CHOOSE_MAJOR_SUCCESS_ON_STUDY_PAGE));
    }

    /**
     * 添加监听事件
     */
    private void addListener() {
        lin_teacher.setOnClickListener(this);//名师名课
        lin_books.setOnClickListener(this);//图书试卷
        convenientbanner.setOnItemClickListener(this);
        more_text.setOnClickListener(this);
        // The list scroll listener only arms the footer text as a tap target; the actual request
        // waits for that tap in clickLoadMore.
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // 滑到最后一项时启用点击加载更多
                if (view.getLastVisiblePosition() == view.getCount() - 1 && !isLoading && !isComp) {
                    // getCount includes the footer view, so this fires once the footer is the last
                    // visible row; it runs on every scroll event that meets the condition,
                    // replacing the footer click listener each time.
                    clickLoadMore();
                }
            }
        });
        // The adapter returned by getAdapter includes the footer, so the last position is the
        // footer row and every earlier position maps straight to moreData, as no header views are
        // added here.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listview != null) {
                    ListAdapter adapter = listview.getAdapter();
                    if (adapter != null && !adapter.isEmpty()) {
                        int lastItemPosition = adapter.getCount() - 1;
                        if (position == lastItemPosition) {
                            // Looks up the footer label inside the clicked row, which is the
                            // inflated listview_footer.
                            TextView footerText = (TextView) view.findViewById(R.id.id_pull_to_refresh_loadmore_text);
                            if (footerText.getText().toString().trim().equals(comp_Load_More)) {
                                ToastUtil.snakeBarToast(mContext, "没有更多数据了！");
                                footerText.setText("没有更多数据");
                            }
                        } else {
                            // Opens the lesson detail screen, passing the lesson's d_id under the
                            // key "d_id".
                            skip("d_id", moreData.get(position).d_id, CourseDetailActivity.class, false);
                        }
                    }
                }
            }
        });
        gridview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Shows the more bar once the last grid item is on screen; for example first=4,
                // visible=6, total=10 gives 10 >= 10, so it shows, while total=12 hides it.
                if (firstVisibleItem + visibleItemCount >= totalItemCount) {
                    linear_more.setVisibility(View.VISIBLE);
                } else {
                    linear_more.setVisibility(View.GONE);
                }
            }
        });
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes mList, the list backing the grid adapter; a non-empty
                // jumpurl is opened through systemUtil.goToLink, otherwise the click does nothing.
                String jumpurl = mList.get(position).jumpurl;
                //如果jumpurl不为空，走系统方式进入链接界面
                if (!jumpurl.equals("")) {
                    String url = jumpurl;
                    systemUtil.goToLink(url);
                }
            }
        });
        // The scroll view reports its vertical offset to this fragment's onScroll, which drives
        // the hover bar and the refresh toggle.
        srollview.setOnScrollListener(this);
    }

    /**
     * Makes the footer label clickable and binds a tap to loadMore; called from the list scroll
     * listener whenever the footer is reached and no load is running or finished.
     */
    private void clickLoadMore() {
        //让底部文字可点击以加载更多
        id_pull_to_refresh_loadmore_text.setClickable(true);
        id_pull_to_refresh_loadmore_text.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loadMore();
            }
        });
    }

    /**
     * Shows the footer loading state and disables the label so a second tap cannot start a
     * parallel request while this one is in flight.
     */
    private void loadMore() {
        id_rl_loading.setVisibility(View.VISIBLE);
        id_pull_to_refresh_loadmore_text.setText(loading_Load_More);
        id_pull_to_refresh_loadmore_text.setClickable(false);
        //显示加载更多的progress
        id_pull_to_refresh_load_progress.setVisibility(View.VISIBLE);
        isLoading = true;
        // The class lookup below supplies tid and cid before the next lesson page is requested.
        getMoreTeacherFromServer();
    }

    //  更新名师的请求，先获取tid、cid再请求
    private void getMoreTeacherFromServer() {
        //获取底部tab的课程分类
        professionChooseHandlerOnHomePage.get(new CacheManager.SingleBeanResultObserver<HomePageChoosedClassBean>() {
            @Override
            public void result(HomePageChoosedClassBean data) {
                // When no chosen class is available nothing is requested.
                if (data != null) {
                    getMoreTeacherData(data.getClassBean().tid, data.getClassBean().cid);
                }
            }
        });
    }

    /**
     * Pass-through so the load-more path reuses the same paging request as the first load.
     */
    private void getMoreTeacherData(String tid, String cid) {
        initListViewData(tid, cid);
    }

    /**
     * Sets the title and starts the banner chain, which also reloads lessons and books from page
     * 1.
     */
    private void initData() {
        tv_top_title.setText("商城");
        initBannerData();
    }

    /**
     * Number of the last requested book page: pre-incremented on each request, decremented on
     * error so a retry asks for the same page, and reset to 0 by getShopDataFromServer. Example:
     * the first load makes it 1, a tap on more makes it 2, and an error puts it back to 1.
     */
    protected int grid_currentPage = 0;

    private void initGridViewData(String tid, String cid) {
        // The pre-increment means the first request after a reset asks for page 1.
        shopnetmaster.getBooks_List(tid, cid, ++grid_currentPage, new CacheManager.ResultObserver() {
            @Override
            public void result(List data) {
                booksList = (ArrayList<BookTestPaperBean>) data;
                if (data != null && data.size() > 0) {
                    booksList = (ArrayList<BookTestPaperBean>) data;
                    if (booksList == null && booksList.size() == 0) {
                        return;
                    }

                    if (booksList != null && booksList.size() > 0) {

                        // Page 1 replaces the old grid contents and re-enables the more label;
                        // later pages append.
                        if (grid_currentPage == 1) {
                            mList.clear();
                            more_text.setText(click_Load_More);
                            more_text.setClickable(true);
                        }

                        // Appends the new page, then builds a fresh adapter over the whole mList
                        // and posts message 0, which refreshes the adapter, hides the progress bar
                        // and resets the label.
                        for (int i = 0; i < booksList.size(); i++) {
                            mList.add(booksList.get(i));
                        }
                        gridAdapter = new BookTestPaperAdapter(mContext, mList);
                        gridview.setAdapter(gridAdapter);
                        mHandler.sendEmptyMessage(0);

                    } else {
                        if (grid_currentPage > 1) {
                            ToastUtil.snakeBarToast(mContext, "没有更多数据了！");
                            more_text.setText("没有更多数据");
                        }
                        more_text.setVisibility(View.VISIBLE);
                        more_text.setClickable(false);
                        progressBar1.setVisibility(View.GONE);
                    }
                } else {
                    // A null or empty reply on a later page shows the no-more toast and label; on
                    // every empty reply the label is disabled and message 2 shows the empty-books
                    // toast.
                    if (grid_currentPage > 1) {
                        ToastUtil.snakeBarToast(mContext, "没有更多数据了！");
                        more_text.setText("没有更多数据");
                    }
                    more_text.setVisibility(View.VISIBLE);
                    more_text.setClickable(false);
                    progressBar1.setVisibility(View.GONE);
                    mHandler.sendEmptyMessage(2);
                }
                progressBar1.setVisibility(View.GONE);
            }

            @Override
            public void error() {
                // Rolling the counter back keeps the next tap on the same page; the refresh
                // spinner is stopped here because no handler message is sent on error.
                grid_currentPage--;
                progressBar1.setVisibility(View.GONE);
                more_text.setText(click_Load_More);
                swipe_refresh_layout.setRefreshing(false);
            }
        });
    }


    /*
     * 名师好课
     */
    //初始化+更多数据
    protected int currentPage = 0;

    /**
     * Lesson paging follows the same scheme as books: currentPage is pre-incremented per request,
     * reset to 0 by getShopDataFromServer and decremented on error; isLoading is cleared as soon
     * as the request is sent.
     */
    private void initListViewData(String tid, String cid) {
        isLoading = false;
        shopnetmaster.getGood_Lesson(tid, cid, ++currentPage, new CacheManager.ResultObserver() {
            @Override
            public void result(List data) {
                if (data != null && data.size() > 0) {
                    // Any non-empty page re-enables the footer and clears isComp, so a refresh
                    // after the last page lets loading resume.
                    id_pull_to_refresh_loadmore_text.setText(click_Load_More);
                    isComp = false;
                    id_pull_to_refresh_loadmore_text.setClickable(true);
                    goodLesson = (ArrayList<TeacherGoodLessonBean>) data;
                    if (goodLesson == null && goodLesson.size() == 0) {
                        return;
                    }
                    if (goodLesson != null && goodLesson.size() > 0) {
                        // Page 1 clears moreData first, so a refresh replaces old lessons instead
                        // of appending to them.
                        if (currentPage == 1) {
                            moreData.clear();
                            id_pull_to_refresh_loadmore_text.setText(click_Load_More);
                            id_pull_to_refresh_loadmore_text.setClickable(true);
                        }
                        moreData.addAll(goodLesson);
                        KLog.json("moreData" + moreData.size());
                        //刷新listview数据
                        if (listAdapter == null) {
                            // The adapter is created once over moreData; later pages reach it
                            // through message 1 or mCommonNotify.
                            listAdapter = new TeacherGoodLessonAdapter(mContext, moreData);
                            listview.setAdapter(listAdapter);
                        }
                        // Message 1 carries moreData; the handler passes it to setObjects,
                        // notifies the adapter, hides the footer progress and, in its finally
                        // block, stops the refresh spinner.
                        Message message = mHandler.obtainMessage();
                        message.obj = moreData;
                        message.what = 1;
                        mHandler.sendMessage(message);
                        id_pull_to_refresh_loadmore_text.setText(click_Load_More);

                    } else {
                        if (currentPage > 1) {
                            ToastUtil.snakeBarToast(mContext, "没有更多数据了！");
                            id_pull_to_refresh_loadmore_text.setText("没有更多数据");
                        }
                        isComp = true;
                        id_pull_to_refresh_loadmore_text.setClickable(false);
                        //通知刷新listView
                        mCommonNotify();
                    }
                } else {
                    // A null or empty reply marks loading as complete so the scroll listener stops
                    // arming the footer; message 3 shows the empty-lessons toast, and on later
                    // pages the footer also reads no more data.
                    if (currentPage > 1) {
                        ToastUtil.snakeBarToast(mContext, "没有更多数据了！");
                        id_pull_to_refresh_loadmore_text.setText("没有更多数据");
                    }
                    isComp = true;
                    id_pull_to_refresh_loadmore_text.setClickable(false);
                    //通知刷新listView
                    mCommonNotify();
                    mHandler.sendEmptyMessage(3);
                }

                // Runs after every reply, whichever branch was taken, hiding the footer progress
                // and notifying the adapter once more.
                id_pull_to_refresh_load_progress.setVisibility(View.GONE);
                mCommonNotify();
            }

            @Override
            public void error() {
                // Rolls back the page, restores a tappable footer and stops the spinner; isComp is
                // left unchanged.
                currentPage--;
                id_pull_to_refresh_load_progress.setVisibility(View.GONE);
                id_pull_to_refresh_loadmore_text.setText(click_Load_More);
                id_pull_to_refresh_loadmore_text.setClickable(true);
                swipe_refresh_layout.setRefreshing(false);
            }
        });
    }

    /**
     * 通知更新adapter
     */
    private void mCommonNotify() {
        // Creates and attaches the lesson adapter over moreData on first use; otherwise just tells
        // the existing adapter that moreData changed.
        if (listAdapter == null) {
            listAdapter = new TeacherGoodLessonAdapter(mContext, moreData);
            listview.setAdapter(listAdapter);
        } else {
            listAdapter.notifyDataSetChanged();
        }
    }


    /**
     * @param view
     * @Description:初始化控件
     */
    private void setUpView(View view) {
        // Created first because initBannerView reads the screen size from it.
        systemUtil = new SystemUtil(mContext);

        // The shared title bar's back button is hidden on this screen.
        view.findViewById(R.id.llBack).setVisibility(View.GONE);//隐藏返回键

        swipe_refresh_layout = (NiceSwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        swipe_refresh_layout.setOnRefreshListener(this);
        swipe_refresh_layout.setSize(SwipeRefreshLayout.DEFAULT);
        swipe_refresh_layout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        //想设置成刷新后在目标位置也得加这句
        swipe_refresh_layout.setProgressViewEndTarget(true, 100);

        tv_top_title = (TextView) view.findViewById(R.id.tv_top_title);
        fl_title_root = view.findViewById(R.id.fl_title_root);
        convenientbanner = (ConvenientBanner) view.findViewById(R.id.convenientBanner);
        hover_view = (LinearLayout) view.findViewById(R.id.hover_view);
        lin_scroll_top_view01 = (LinearLayout) view.findViewById(R.id.lin_scroll_top_view01);
        lin_scroll_top_view02 = (LinearLayout) view.findViewById(R.id.lin_scroll_top_view02);
        lin_teacher = (LinearLayout) view.findViewById(R.id.lin_teacher);
        lin_books = (LinearLayout) view.findViewById(R.id.lin_books);
        srollview = (MyScrollView) view.findViewById(R.id.srollview);
        lin1_title_teacher_course = view.findViewById(R.id.lin_1);//名师名课标题
        lin2_title_book = view.findViewById(R.id.lin_2);//图书、试卷标题

        //初始化banner
        initBannerView(view);
        //初始化名师名课
        initListView(view);
        //初始化图书试卷
        initGridView(view);

        // addOnWindowFocusChangeListener needs API 18 (JELLY_BEAN_MR2); on older versions
        // convenientbannerLayoutBottom stays 0, so the hover bar is pinned at any scroll offset.
        ViewTreeObserver viewTreeObserver = convenientbanner.getViewTreeObserver();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            viewTreeObserver
                    .addOnWindowFocusChangeListener(new ViewTreeObserver.OnWindowFocusChangeListener() {

                        @Override
                        public void onWindowFocusChanged(boolean hasFocus) {
                            if (hasFocus) {
                                // banner底部位置
                                convenientbannerLayoutBottom = convenientbanner.getBottom();
                            }
                        }
                    });
        }
    }
    /**
     * @param view
     * @Description:初始化banner
     */
    private void initBannerView(View view) {
        //设置banner样式
        ViewGroup.LayoutParams params = convenientbanner.getLayoutParams();
        // The banner spans the screen width with a 2:1 aspect ratio; for example a 1080-pixel-wide
        // screen gives a 1080 by 540 banner.
        params.width = systemUtil.screenSize()[0];
        params.height = (int) (params.width / 2);
        convenientbanner.setLayoutParams(params);
    }

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * creates the fragment. Any exception in a case is caught and dropped, and the finally block
     * always stops the refresh spinner, so every posted message ends a pull-to-refresh.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                switch (msg.what) {
                    case 0://图书试卷刷新
                        // Message 0 is only sent right after gridAdapter is assigned, so it is set
                        // here.
                        gridAdapter.refreshList(mList);
                        progressBar1.setVisibility(View.GONE);
                        more_text.setVisibility(View.VISIBLE);
                        more_text.setText("点击加载更多");
                        linear_more.setVisibility(View.GONE);
                        break;
                    case 1://名师好课
                        ArrayList<TeacherGoodLessonBean> moreData = (ArrayList<TeacherGoodLessonBean>) msg.obj;
                        // The local moreData is the same list object as the field, sent in msg.obj
                        // by initListViewData.
                        listAdapter.setObjects(moreData);
                        listAdapter.notifyDataSetChanged();
                        id_pull_to_refresh_load_progress.setVisibility(View.GONE);
                        break;
                    case 2:
                        ToastUtil.snakeBarToast(mContext, "亲，图书试卷暂无数据！");
                        break;
                    case 3:
                        ToastUtil.snakeBarToast(mContext, "亲，名师好课暂无数据！");
                        break;
                    default:
                        break;
                }

            } catch (Exception e) {

            } finally {
                swipe_refresh_layout.setRefreshing(false);
            }
        }
    };
    /**
     * Backing list for the book grid; the same object is handed to each new BookTestPaperAdapter,
     * refreshed in message 0 and indexed by grid clicks.
     */
    ArrayList<BookTestPaperBean> mList = new ArrayList<>();

    /**
     * 初始化图书试卷
     *
     * @param view
     */
    private void initGridView(View view) {
        // Only looks up the grid and its more controls; the adapter is attached when the first
        // book page arrives.
        gridview = (NoScrollGridView) view.findViewById(R.id.gridview);
        linear_more = (LinearLayout) view.findViewById(R.id.linear_more);
        more_text = (TextView) view.findViewById(R.id.more_text);//加载更多
        more_text.setText(click_Load_More);
        progressBar1 = (ProgressBar) view.findViewById(R.id.progressBar1);

    }

    /*
     * 初始化名师名课
     */
    private void initListView(View view) {
        listview = (NoScrollListView) view.findViewById(R.id.listview);

        // The footer is inflated without a parent and added before any adapter is set, since
        // setUpView runs before initData; the footer row is the last adapter position the item
        // click checks for.
        listview_footer = (RelativeLayout) View.inflate(mContext, R.layout.shopping_mall_listview_footer, null);
        id_rl_loading = (RelativeLayout) listview_footer.findViewById(R.id.id_rl_loading);
        id_pull_to_refresh_load_progress = (ProgressBar) listview_footer.findViewById(R.id.id_pull_to_refresh_load_progress);
        id_pull_to_refresh_load_progress.setVisibility(View.GONE);
        id_pull_to_refresh_loadmore_text = (TextView) listview_footer.findViewById(R.id.id_pull_to_refresh_loadmore_text);
        id_pull_to_refresh_loadmore_text.setText(click_Load_More);
        listview.addFooterView(listview_footer);
    }

    /**
     * 初始化banner数据
     */
    private void initBannerData() {
        // Fetches the chosen class, then loads banner, lessons and books; if no class comes back
        // nothing is reloaded.
        professionChooseHandlerOnHomePage.get(new CacheManager.SingleBeanResultObserver<HomePageChoosedClassBean>() {
            @Override
            public void result(HomePageChoosedClassBean data) {
                if (data != null) {
                    getShopDataFromServer(data);
                }
            }
        });


    }

    /**
     * Resetting both counters to 0 makes the next requests fetch page 1 and clear the old lists.
     * mRefreshBannerData must run first because it sets the tid and cid fields the two calls below
     * read.
     */
    private void getShopDataFromServer(HomePageChoosedClassBean data) {
        grid_currentPage = 0;
        currentPage = 0;

        mRefreshBannerData(data);
        initListViewData(tid, cid);
        initGridViewData(tid, cid);
    }


    /**
     * Stores cid and tid for later requests, then loads the banner; each image URL is
     * HttpConfig.HEADIMAGE followed by the slide's picture path.
     */
    private void mRefreshBannerData(HomePageChoosedClassBean data) {
        //获取底部tab的课程分类
        cid = data.getClassBean().getCid();
        tid = data.getClassBean().getTid();
        shopnetmaster.getShop_Banner(tid, cid, new CacheManager.SingleBeanResultObserver<List<ShopBannerBean>>() {
            @Override
            public void result(List<ShopBannerBean> data) {
                if (data != null && data.size() > 0) {
                    List<String> bannerPicUrlList = new ArrayList<>();
                    // Kept so a banner click can look up the slide URL by position.
                    shopBannerList = (ArrayList<ShopBannerBean>) data;
                    for (int i = 0; i < shopBannerList.size(); i++) {
                        bannerPicUrlList.add(HttpConfig.HEADIMAGE.concat(shopBannerList.get(i).getSlide_pic()));
                    }
                    BannerUtil.getInstance(mContext).setUpBanner(convenientbanner, bannerPicUrlList);
                }
            }

            @Override
            public void error() {
                // On error the banner is set up with a null list.
                BannerUtil.getInstance(mContext).setUpBanner(convenientbanner, null);
            }
        });

    }

    @Override
    public void onClick(View v) {
        // The two tabs jump the scroll view to their section titles; the more label loads the next
        // book page only when a network connection is available.
        switch (v.getId()) {
            case R.id.lin_teacher://名师名课
                srollview.scrollTo(0, lin1_title_teacher_course.getTop());
                break;
            case R.id.lin_books://图书试卷
                srollview.scrollTo(0, lin2_title_book.getTop());
                break;
            case R.id.more_text://加载更多
                //当网络连接时
                if (NetWorkStatusUtil.isNetworkAvailable(mContext)) {
                    // The label and progress bar are reset by the book request's result or error
                    // callback.
                    more_text.setText("加载中...");
                    progressBar1.setVisibility(View.VISIBLE);
                    getMoreBooksFromServer();
                } else {
                    ToastUtil.snakeBarToast(mContext, "请开启网络!");
                }
                break;

            default:
                break;
        }
    }

    /**
     * Same class lookup as the lesson path, but reads tid and cid from the class bean fields
     * directly before requesting the next book page.
     */
    private void getMoreBooksFromServer() {
        //获取底部tab的课程分类
        professionChooseHandlerOnHomePage.get(new CacheManager.SingleBeanResultObserver<HomePageChoosedClassBean>() {
            @Override
            public void result(HomePageChoosedClassBean data) {
                if (data != null) {
                    getMoreBooksrData(data.getClassBean().tid, data.getClassBean().cid);
                }
            }
        });
    }

    private void getMoreBooksrData(String tid, String cid) {
        initGridViewData(tid, cid);
    }

    @Override
    public void onItemClick(int position) {
        // The position indexes shopBannerList; nothing happens before the banner data has loaded.
        if (shopBannerList == null || shopBannerList.size() == 0) return;
        // Opens the slide's URL in the web view screen under the key "url".
        skip("url", shopBannerList.get(position).getSlide_url(), BaseWebViewActivity.class, false);
    }

    @Override
    public void onScroll(int scrollY) {
        // The hover bar moves into the top container once the banner is scrolled past and back
        // into the in-content container otherwise; with a banner bottom of 540, scrollY 600 pins
        // it and 300 returns it.
        if (scrollY >= convenientbannerLayoutBottom) {
            // The parent check keeps the view from being re-added on every scroll event; addView
            // on a view that still has a parent throws IllegalStateException.
            if (hover_view.getParent() != lin_scroll_top_view01) {
                lin_scroll_top_view02.removeView(hover_view);
                lin_scroll_top_view01.addView(hover_view);
            }
        } else {
            if (hover_view.getParent() != lin_scroll_top_view02) {
                lin_scroll_top_view01.removeView(hover_view);
                lin_scroll_top_view02.addView(hover_view);
            }
        }

        // Pull-to-refresh is enabled only when the scroll view is exactly at the top, so an upward
        // swipe mid-page scrolls instead of refreshing.
        if (scrollY > 0) {//避免滑动时下拉刷新
            swipe_refresh_layout.setEnabled(false);
        } else {
            swipe_refresh_layout.setEnabled(true);
        }
    }

    /**
     * Reloads banner, lessons and books from page 1; the spinner stops in the handler or in an
     * error callback.
     */
    @Override
    public void onRefresh() {
        initData();
    }

    /**
     * Unregisters the receiver from both actions and removes all pending handler messages before
     * super, so no queued refresh runs against views being torn down.
     */
    @Override
    public void onDestroy() {
        localBroadcastManager.unregisterReceiver(titleUpdateReceiver);
        srollview.onDestroy();
        //移除所有待处理的消息
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}

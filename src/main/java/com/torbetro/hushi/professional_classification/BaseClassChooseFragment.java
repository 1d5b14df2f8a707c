/*
 * An abstract list screen with a title bar, an answer-mode toggle, a pull-to-refresh recycler list
 * and an empty-state text. Subclasses supply the layout manager, adapter, item decoration,
 * UIController and the data request itself. initView must run before initData, because initData
 * reads the uiController that initView assigns. initData loads the local category map, asks the
 * profession handler for the saved type and class, stores tid and cid, and calls
 * requestData(true). A click on the title wrapper posts a message to mHandler, which opens a
 * two-list drop-down; picking a class there updates cid, the title and the saved preferences, then
 * reloads.
 */
package com.torbetro.hushi.professional_classification;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.torbetro.hushi.R;
import com.torbetro.hushi.adapter.ClassAdapter;
import com.torbetro.hushi.adapter.TypeAdapter;
import com.torbetro.hushi.base.BaseEasyRecyclerViewAdapter;
import com.torbetro.hushi.base.BaseFragment;
import com.torbetro.hushi.bean.HomePageChoosedClassBean;
import com.torbetro.hushi.bean.TypeBean;
import com.torbetro.hushi.fragment.TestPaperFragmentByCZ;
import com.torbetro.hushi.professional_classification.cz_refactor.IHandleProfessionChoose;
import com.torbetro.hushi.share.ParseListener;
import com.torbetro.hushi.util.CacheManager;
import com.torbetro.hushi.util.DensityUtil;
import com.torbetro.hushi.util.NiceSpinnerDataUtil;
import com.torbetro.hushi.util.PopWindowLoader;
import com.torbetro.hushi.util.SPUtil;
import com.torbetro.hushi.util.SystemUtil;
import com.torbetro.hushi.util.TransferUtil;
import com.torbetro.hushi.view.RefreshHandler;
import com.torbetro.hushi.view.SuperSwipeRefreshLayout;
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder;
import com.camnter.easyrecyclerview.widget.EasyRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Description: 试卷等相关的fragment抽取出来的基类,这里试卷等的网络请求,网络解析等操作会根据具体的业务交给类似的子类做.
 * 当然啦,尽管网络请求,网络解析等操作移交给子类,但是界面的UI等,这个基类还是会全部都会实现的.
 */

public abstract class BaseClassChooseFragment<T> extends BaseFragment implements View.OnClickListener
        , EasyRecyclerViewHolder.OnItemClickListener
        , EasyRecyclerViewHolder.OnItemLongClickListener
        , RefreshHandler.OnActionListener {

    /**
     * Uses the runtime class, so logs show the concrete subclass name rather than this base class.
     */
    protected String TAG = getClass().getSimpleName();

    private View llBack;
    //包裹这个View的rl_topt_title其本质就是titleBar的整个区域!!!
    protected View rl_topt_title;
    /**
     * 顶部标题TextView
     * 同时兼为标题顶部整个RlTopTitle的子View,
     * TextView是用来承载获取到的数据作为动态显示内容的!
     */
    protected TextView tv_top_title;
    /**
     * 顶部标题TextView的IconView,和TitleView在同一个区域!!!
     */
    protected ImageView iv_right_title;
    protected ImageView iv_right_title1;

    protected SystemUtil systemUtil;
    //小弹窗
    private Handler mHandler;
    /**
     * Message codes for mHandler. Code 0 opens the category drop-down, and code 1 sets the title
     * from a String carried in msg.obj.
     */
    private static final int MSG_TYPE_SHOW_CLASS_INFO_LIST = 0;
    private static final int MSG_TYPE_INIT_TITLE_TXT = 1;

    private EasyRecyclerView easy_recyclerview;
    /**
     * The page counter starts at 1. requestData implementations reset it or step it forward.
     */
    protected int currentPage = 1;
    private TextView tv_empty;

    protected RefreshHandler refreshHandler;

    protected BaseEasyRecyclerViewAdapter<T> mAdapter;

    protected CacheManager cacheManager;

    protected UIController uiController;

    /**
     * Stays null until getLocalClassInfoData succeeds, then holds the local category map for the
     * drop-down.
     */
    private Map<String, FinalClassInfoNode> stringFinalClassInfoNodeMap;

    protected HomePageChoosedClassBean homePageChoosedClassBean;

    private TypeAdapter typeAdapter;
    private ClassAdapter classAdapter;

    /**
     * These are indices into the type list and the class list of the drop-down. They are saved
     * through SPUtil under "typePosition" and "classPosition", so the last choice comes back the
     * next time the drop-down opens.
     */
    private int typePosition = 0;
    private int classPosition = 0;

    protected String mid;
    /**
     * tid holds the getTid of the chosen type and cid the getCid of the chosen class. They are set
     * by initData and by the drop-down, and read when building requests.
     */
    protected String cid;
    protected String tid;
    private SuperSwipeRefreshLayout swipeRefreshLayout;

    protected View rl_switch_answer_mode;
    protected ToggleButton swi_answer_mode;
    private IHandleProfessionChoose professionChooseHandler;


    {
        // Built in the instance initializer with the no-argument Handler constructor, so it binds
        // to the Looper of the thread that constructs the fragment. Posting to it moves the
        // drop-down work off the loader callback and onto that thread.
        mHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {

                switch (msg.what) {

                    case MSG_TYPE_SHOW_CLASS_INFO_LIST:

                        // The click handlers below index keyList and typeBeanList with the same
                        // position, so both must list the types in the same order.
                        final List keyList = new ArrayList<>(stringFinalClassInfoNodeMap.keySet());

                        PopWindowLoader popWindowLoader = new PopWindowLoader(context, R.layout.layout_class_choose_list);
                        // The popup is full width, and its height is 400dp converted to pixels for
                        // the current screen density.
                        popWindowLoader.init(context, ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(context, 400), 0);

                        popWindowLoader.showAsDropDown(rl_topt_title);
                        View viewById = popWindowLoader.findViewById(R.id.root_view);
                        // An alpha of 100 out of 255 leaves the popup background about 39% opaque.
                        viewById.getBackground().setAlpha(100);

                        ListView list_class = (ListView) popWindowLoader.findViewById(R.id.list_class);
                        ListView list_type = (ListView) popWindowLoader.findViewById(R.id.list_type);

                        //初始化逻辑的时候.这个typeBeanList还是有很多用处的!!!
                        final List<TypeBean> typeBeanList = TransferUtil.getTypeBeanList(stringFinalClassInfoNodeMap);

                        typeAdapter = new TypeAdapter(typeBeanList, context);
                        list_type.setAdapter(typeAdapter);
                        classAdapter = new ClassAdapter(context);
                        list_class.setAdapter(classAdapter);

                        // Restores the saved selections and fills both lists before the click
                        // listeners are attached.
                        init2ListData(stringFinalClassInfoNodeMap, keyList, typeBeanList);

                        list_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                // Choosing a type only saves a class position of 0 and swaps the
                                // class list to that type's classes. The title and the data stay
                                // the same until a class is picked.
                                typePosition = position;
                                tid = typeBeanList.get(typePosition).getTid();

                                SPUtil.saveInt(context, "typePosition", typePosition);
                                SPUtil.saveInt(context, "classPosition", 0);
                                typeAdapter.select(position);

                                FinalClassInfoNode finalClassInfoNode = stringFinalClassInfoNodeMap.get(keyList.get(position));
                                classAdapter.setData(finalClassInfoNode.getClassBeanList());
                            }
                        });

                        list_class.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Picking a class saves it, sets the title to "type->class",
                                // reloads from the first page and then closes the popup.
                                classPosition = position;
                                cid = classAdapter.getData().get(classPosition).getCid();

                                SPUtil.saveInt(context, "classPosition", classPosition);
                                classAdapter.select(position);
                                tv_top_title.setText(typeAdapter.getData().get(typePosition).getTname() + "->"
                                        + classAdapter.getData().get(classPosition).getCname());

                                requestData(true);
                                popWindowLoader.dismiss();
                            }
                        });

                        break;

                    case MSG_TYPE_INIT_TITLE_TXT:
                        // msg.obj must be a String, otherwise this cast throws.
                        tv_top_title.setText((String) msg.obj);
                        break;
                }

            }
        };
    }

    /**
     * Selects the restored type, fills the class list with that type's classes, selects the
     * restored class, and writes the same "type->class" title that a click in the drop-down would.
     */
    private void init2ListData(Map<String, FinalClassInfoNode> stringFinalClassInfoNodeMap, List mapKeyList, List<TypeBean> typeBeanList) {

        // Indices restored from preferences fall back to 0 when the cached lists have shrunk
        // since they were saved.
        typePosition = SPUtil.getInt(context, "typePosition", 0);
        classPosition = SPUtil.getInt(context, "classPosition", 0);
        if (typePosition >= typeBeanList.size() || typePosition >= mapKeyList.size()) typePosition = 0;

        typeAdapter.setData(typeBeanList);
        typeAdapter.select(typePosition);

        FinalClassInfoNode proFirstTypeFinalClassInfoNode = stringFinalClassInfoNodeMap.get(mapKeyList.get(typePosition));
        classAdapter.setData(proFirstTypeFinalClassInfoNode.getClassBeanList());
        // Example: if the saved classPosition is 4 but the restored type has 3 classes, selection
        // falls back to the first class.
        if (classPosition >= classAdapter.getData().size()) classPosition = 0;
        classAdapter.select(classPosition);

        tv_top_title.setText(typeAdapter.getData().get(typePosition).getTname() + "->"
                + classAdapter.getData().get(classPosition).getCname());
    }


    /**
     * 当继承了BaseClassChooseFragment的子类
     * 如果实现了受限制item图片的ItemView,那么item的图片应该被子类复写并返回显示在title上!!!
     *
     * @return 返回title上的显示的图标!!!
     */
    protected ImageView getTitleIcon() {

        // By default this is the down-arrow ImageView from the title bar. Subclasses can return a
        // different one.
        return iv_right_title1;
    }

    @Override
    public View initView() {

        View root = LayoutInflater.from(context).inflate(R.layout.activity_testpaper_by_cz, null, false);
        uiController = getUIController();
        // The UIController decides whether the title block, the back button and the title icon are
        // visible, and supplies the title text and the title click listener.
        root.findViewById(R.id.fl_title_root).setVisibility(uiController.showIncludeTitle() ? View.VISIBLE : View.GONE);
        //头部返回键
        llBack = root.findViewById(R.id.llBack);
        llBack.setVisibility(uiController.showBackButton() ? View.VISIBLE : View.GONE);
        llBack.setOnClickListener(this);

        //头部标题整块可点击View
        rl_topt_title = root.findViewById(R.id.rl_topt_title);
        // A title click goes to the listener from uiController, not to this fragment's onClick.
        rl_topt_title.setOnClickListener(uiController.titleClickListener());

        //头部显示的文字
        tv_top_title = (TextView) root.findViewById(R.id.tv_top_title);
        tv_top_title.setText(uiController.title());

        //头部标题的icon,受rl_topt_title整个区域的限制,不受UIController的控制
        iv_right_title1 = (ImageView) root.findViewById(R.id.iv_right_title);
        iv_right_title1.setImageResource(R.drawable.white_down_arrows);
        iv_right_title1.setVisibility(uiController.showIncludeTitleIcon() ? View.VISIBLE : View.GONE);

        tv_empty = (TextView) root.findViewById(R.id.tv_empty_txt);

        rl_switch_answer_mode = root.findViewById(R.id.rl_switch_answer_mode);
        // The answer-mode row starts visible only when this instance is a TestPaperFragmentByCZ.
        rl_switch_answer_mode.setVisibility(this instanceof TestPaperFragmentByCZ ? View.VISIBLE : View.GONE);
        final TextView tv_mode_txt = (TextView) root.findViewById(R.id.tv_mode_txt);
        swi_answer_mode = (ToggleButton) root.findViewById(R.id.swi_answer_mode);
        swi_answer_mode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Checked means practice: the text is "练习" and the mode is 100. Unchecked means
                // test: the text is "测试" and the mode is 101, which matches the default of
                // choosedAnswerMode.
                tv_mode_txt.setText(isChecked ? "练习" : "测试");
                swi_answer_mode.setText(isChecked ? "练习" : "测试");
                choosedAnswerMode = isChecked ? 100 : 101;
                tv_mode_txt.setTextColor(getResources().getColor(isChecked ? R.color.qa_name_lit_red : R.color.topBack_normal));
            }
        });

        swipeRefreshLayout = (SuperSwipeRefreshLayout) root.findViewById(R.id.swipe_refresh);
        easy_recyclerview = (EasyRecyclerView) root.findViewById(R.id.easy_recyclerview);
        easy_recyclerview.setLayoutManager(getLayoutManager(context));

        //创建适配器
        mAdapter = getAdapter(context);

        // The adapter reports item clicks and long clicks to this fragment, so subclasses override
        // onItemClick and onItemLongClick to react.
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemLongClickListener(this);

        easy_recyclerview.setAdapter(mAdapter);

        RecyclerView.ItemDecoration itemDecoration = getItemDecoration(context);
        // A null from getItemDecoration means no decoration is added.
        if (itemDecoration != null) easy_recyclerview.addItemDecoration(getItemDecoration(context));

        // RefreshHandler drives the swipe layout and calls back onRefresh and onLoadMore on this
        // fragment.
        refreshHandler = new RefreshHandler(swipeRefreshLayout);
        refreshHandler.setOnActionListener(this);

        // A hook that runs after all views are wired. The default does nothing.
        doSomeThingForInit(root);

        return root;
    }

    protected abstract RecyclerView.LayoutManager getLayoutManager(Context context);

    protected abstract BaseEasyRecyclerViewAdapter<T> getAdapter(Context context);

    protected abstract RecyclerView.ItemDecoration getItemDecoration(Context context);


    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.llBack:
                // The back button closes the whole host activity.
                getActivity().finish();
                break;

            case R.id.rl_title_wrapper:

                // The first tap loads the local map and then posts. Later taps reuse the map kept
                // in the field.
                if (stringFinalClassInfoNodeMap == null) {

                    getLocalClassInfoData(new CacheManager.SingleBeanResultObserver<Map<String, FinalClassInfoNode>>() {

                        @Override
                        public void result(Map<String, FinalClassInfoNode> data) {

                            if (data != null)
                                mHandler.obtainMessage(MSG_TYPE_SHOW_CLASS_INFO_LIST).sendToTarget();
                        }
                    });
                } else {//缓存数据就直接显示了.
                    mHandler.obtainMessage(MSG_TYPE_SHOW_CLASS_INFO_LIST).sendToTarget();
                }
                break;
        }
    }

    /**
     * 获取本地下拉分类列表的数据
     *
     * @param resultObserver 一个回调接口,主要作用是传递给需要的人
     */
    private void getLocalClassInfoData(final CacheManager.SingleBeanResultObserver<Map<String, FinalClassInfoNode>> resultObserver) {


        // onError is empty, so on a failed local load the observer is never called and neither the
        // popup nor the first request happens.
        NiceSpinnerDataUtil.getDataFromLocal(context, new ParseListener<Map<String, FinalClassInfoNode>>() {
            @Override
            public void onError() {
            }

            @Override
            public void onSuccess(Map<String, FinalClassInfoNode> stringFinalClassInfoNodeMap) {

                if (stringFinalClassInfoNodeMap != null) {

                    // The map is stored before the observer is notified, so the handler's
                    // drop-down code finds the field filled.
                    BaseClassChooseFragment.this.stringFinalClassInfoNodeMap = stringFinalClassInfoNodeMap;
                    resultObserver.result(stringFinalClassInfoNodeMap);
                }
            }
        });
    }


    @Override
    public void initData() {

        // cacheManager and systemUtil only exist after initData, so subclasses must not use them
        // earlier.
        cacheManager = new CacheManager(context);
        systemUtil = new SystemUtil(context);

        // Needs uiController, which initView assigns, so initView has to run first.
        professionChooseHandler = uiController.getProfessionChooseHandler();

        getLocalClassInfoData(new CacheManager.SingleBeanResultObserver<Map<String, FinalClassInfoNode>>() {

            @Override
            public void result(Map<String, FinalClassInfoNode> data) {

                if (data != null) {

                    // The saved choice is fetched only after the category map has loaded. If
                    // either result is null, no request is made and the list stays empty.
                    professionChooseHandler.get(new CacheManager.SingleBeanResultObserver<HomePageChoosedClassBean>() {

                        @Override
                        public void result(HomePageChoosedClassBean data) {

                            if (data != null) {

                                // The first request uses the type and class from the saved choice.
                                // The data must carry both a type bean and a class bean.
                                tid = data.getTypeBean().getTid();
                                cid = data.getClassBean().getCid();
                                homePageChoosedClassBean = data;

                                requestData(true);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 子类的子类重写该接口的时候情注意,务必要实现父类相同功能的接口!
     */
    @Override
    public void onRefresh() {


        // A refresh reloads from the first page and replaces the list.
        requestData(true);
    }

    /**
     * 子类的子类重写该接口的时候情注意,务必要实现父类相同功能的接口!
     */
    @Override
    public void onLoadMore() {

        // Load-more asks for the next page and appends it to the list.
        requestData(false);
    }


    protected int choosedAnswerMode = 101;//当前选择的模式,默认测试模式,100为练习,101为测试

    protected void doSomeThingForInit(View root) {
    }

    /**
     * resetPage is true for the first load, for a refresh and for a new class choice, and false
     * for load-more.
     */
    protected abstract void requestData(boolean resetPage);


    /**
     * Called at the start of initView, before any view exists, so implementations must not touch
     * views.
     */
    protected abstract UIController getUIController();

    /**
     * Item clicks do nothing here. Subclasses override this to act on them.
     */
    @Override
    public void onItemClick(View convertView, int position) {


    }

    /**
     * 这个地方的列表item的长按事件暂时不做任何promise
     *
     * @param convertView item的整个convertView
     * @param position    item的索引
     * @return 始终返回false
     */
    @Override
    public boolean onItemLongClick(View convertView, int position) {

        return false;
    }


    protected void showEmptyLayout(String showTxt) {

        // Shows the empty text and hides the list.
        showEmptyLayout(showTxt, true);
    }

    /**
     * Either way the text gets the "^_^" suffix. isEmpty picks whether the text or the swipe list
     * is visible.
     */
    protected void showEmptyLayout(String showTxt, boolean isEmpty) {
        if (isEmpty) {
            tv_empty.setVisibility(View.VISIBLE);
            tv_empty.setText(showTxt.concat("^_^"));
            swipeRefreshLayout.setVisibility(View.GONE);
        } else {
            tv_empty.setVisibility(View.GONE);
            tv_empty.setText(showTxt.concat("^_^"));
            swipeRefreshLayout.setVisibility(View.VISIBLE);
        }

    }

    protected void hideEmptyLayout() {

        // Shows the list again without changing the empty text.
        tv_empty.setVisibility(View.GONE);
        swipeRefreshLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending messages, so the drop-down cannot open after the fragment is destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }





}

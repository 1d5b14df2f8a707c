/*
 * Shows a paged, vertical list of books for the major chosen on the home page, with a cover image,
 * name, price and a consult button on each row. Loading takes two steps:
 * ProfessionChooseHandlerOnHomePage supplies the chosen type and class, then ShopNetMaster fetches
 * that page of books. A local broadcast sent when a new major is chosen forces a reload. A row tap
 * opens EbookWebViewActivity once its ripple finishes. A consult tap instead starts a Sobot chat,
 * or opens the login screen when the user is not logged in.
 */
package com.torbetro.hushi.tab1_home;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.activity.EbookWebViewActivity;
import com.torbetro.hushi.activity.LoginActivity;
import com.torbetro.hushi.activity.homeProfessional.HomeProfessionalChooseActivity;
import com.torbetro.hushi.base.BaseSwipeEditFragment;
import com.torbetro.hushi.bean.HomePageChoosedClassBean;
import com.torbetro.hushi.bean.User;
import com.torbetro.hushi.bean.home_profrssional.BookTestPaperBean;
import com.torbetro.hushi.common.request.ShopNetMaster;
import com.torbetro.hushi.config.HttpConfig;
import com.torbetro.hushi.java.DividerItemDecorationS;
import com.torbetro.hushi.professional_classification.cz_refactor.ProfessionChooseHandlerOnHomePage;
import com.torbetro.hushi.tab5_my.adapter.IEdit;
import com.torbetro.hushi.util.BitmapUtilsGenerator;
import com.torbetro.hushi.util.CacheManager;
import com.torbetro.hushi.util.SystemUtil;
import com.torbetro.hushi.util.ToastUtil;
import com.torbetro.hushi.view.RippleViewByCZ;
import com.sobot.chat.SobotApi;
import com.sobot.chat.utils.LogUtils;

import java.util.List;

import org.byteam.superadapter.internal.SuperViewHolder;

import sobot.SobotModule;

public class ExamBooksFragment extends BaseSwipeEditFragment<BookTestPaperBean> {

    private static final String TAG = "ExamBooksFragment";
    private List<BookTestPaperBean> adapterData ;
    private SystemUtil systemUtil;
    private Intent intent;
    private ShoppingMallFragmentNewByCZ.IntentData intentdata;
    private LocalBroadcastManager localBroadcastManager;
    private BroadcastReceiver titleUpdateReceiver;
    /**
     * Set true by the consult button and cleared by onItemClick. While it is true, a finished row
     * ripple does not open the book page, so a consult tap does not also navigate away.
     */
    private boolean lockRippleViewEvent = false;
    /**
     * Adapter position of the last tapped row, read when the row ripple completes.
     */
    private int selectPosition;
    private ProfessionChooseHandlerOnHomePage professionChooseHandlerOnHomePage;
    protected ShopNetMaster shopNetMaster;//后台网络请求对象

    /*Sobot Part*/
    private MyReceiver receiver;
    private User user;
    private SobotModule sobotModule ;
    /**
     * 请注意：处理首页专业选择界面的回调
     * @param activity
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Listens for the home-page major-chosen broadcast so the list reloads through
        // forceToRefresh. The matching unregister is in onDestroy, so these two lifecycle steps
        // must stay paired.
        localBroadcastManager = LocalBroadcastManager.getInstance(activity);
        titleUpdateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                forceToRefresh();
            }
        };
        localBroadcastManager.registerReceiver(titleUpdateReceiver,new IntentFilter(HomeProfessionalChooseActivity.CODE_CHOOSE_MAJOR_SUCCESS_ON_HOME_PAGE));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.gridview_book_testpaper_list;
    }

    @Override
    protected void bindData(SuperViewHolder holder, int viewType, int layoutPosition, final IEdit item) {
        final BookTestPaperBean bean = (BookTestPaperBean) item;
        // The image URL is HttpConfig.HEADIMAGE followed by book_thumb, with news_pic_default
        // passed as the default picture.
        BitmapUtilsGenerator.getInstance(mContext, R.drawable.news_pic_default).display(holder.findViewById(R.id.item_image), HttpConfig.HEADIMAGE+bean.book_thumb);
        TextView item_text = (TextView) holder.findViewById(R.id.item_text);
        TextView tv_price = (TextView) holder.findViewById(R.id.tv_price);
        View btn_zixun = (View)holder.findViewById(R.id.btn_consult);
        btn_zixun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the jumpurl check, so even a book with an empty jumpurl blocks the
                // row ripple that completes after this tap.
                lockRippleViewEvent = true;
                String jumpurl = bean.jumpurl;
                String book_name = bean.book_name;
                String book_sale_price = bean.book_sale_price;
                String book_thumb = bean.book_thumb;
                // Chat starts only for a non-empty jumpurl; a null jumpurl would throw at equals.
                if (!jumpurl.equals("")){
                    String url = jumpurl;
                    mStartSobotChat(book_name,book_thumb,url,book_sale_price);
                }
            }
        });
        item_text.setText(bean.book_name);
        tv_price.setText(bean.book_sale_price);

        RippleViewByCZ rippleview_root = (RippleViewByCZ)holder.findViewById(R.id.rippleview_root);
        rippleview_root.setOnRippleCompleteListener(new RippleViewByCZ.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleViewByCZ rippleView) {
                // Relies on onItemClick having stored selectPosition and reset the lock before the
                // ripple animation ends.
                if (!lockRippleViewEvent) skipByPosition(selectPosition);//如果没有执行点击事件
            }
        });
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        return linearLayoutManager;
    }

    @Override
    protected void getData(boolean refresh, final int currentPage, final CacheManager.ResultObserver resultObserver) {
        if (shopNetMaster == null) {
            shopNetMaster = new ShopNetMaster(mContext);
        }
        if (professionChooseHandlerOnHomePage == null)
            professionChooseHandlerOnHomePage = new ProfessionChooseHandlerOnHomePage(mContext);
        // First resolves the chosen type and class, then requests page currentPage of books
        // filtered by tid and cid. When no choice is stored (null), no request is made and
        // resultObserver receives neither result nor error.
        professionChooseHandlerOnHomePage.get(new CacheManager.SingleBeanResultObserver<HomePageChoosedClassBean>() {
            @Override
            public void result(HomePageChoosedClassBean data) {
                if (data != null)
                    shopNetMaster.getBooks_List(data.getTypeBean().getTid(), data.getClassBean().getCid(), currentPage, new CacheManager.ResultObserver() {
                        @Override
                        public void result(List data) {
                            // The list and any error are passed unchanged to the observer given by
                            // the base class.
                            resultObserver.result(data);
                        }

                        @Override
                        public void error() {
                            resultObserver.error();
                        }
                    });
            }
        });
    }

    @Override
    public void delete() {

    }

    @Override
    public void onItemClick(View itemView, int viewType, int position) {
        super.onItemClick(itemView, viewType, position);
        // Resetting the lock here re-enables row navigation after an earlier consult tap.
        lockRippleViewEvent = false;
        selectPosition = position;
    }

    private void skipByPosition(int position){
        // Reads the base adapter data at the stored position. An empty jumpurl opens nothing;
        // otherwise the page receives url, title (the book_name) and book_id.
        String jumpurl = getAdapterData().get(position).jumpurl;
        if (!jumpurl.equals("")){
            String url = jumpurl;

            Log.i(TAG, "jumpurl: "+ jumpurl);
            skip(new String[]{"url", "title", "book_id"},
                new String[]{url, getAdapterData().get(position).book_name, getAdapterData().get(position).book_id}, EbookWebViewActivity.class, false);
        }
    }

    @Override
    protected RecyclerView.ItemDecoration getItemDecoration() {
        return new DividerItemDecorationS(getActivity());
    }

    /*******************Sobot Part begin*******************/
    private void mStartSobotChat(String bookName,String book_thumb,String fromUrl,String book_sale_price) {
        // mIsLogin returns true when the user is not logged in, so chat setup runs only for a
        // logged-in user.
        if (!mIsLogin()){
            user = com.torbetro.hushi.bean.User.getInstance();
            if (sobotModule == null){sobotModule = new SobotModule(mContext);}
            // Empty values pass through as empty strings, and a non-empty thumbnail is prefixed
            // with HttpConfig.HEADIMAGE to form a full URL. A null argument would throw at equals.
            sobotModule.startConfigureMethod(user,bookName.equals("")?"":bookName,book_thumb.equals("")?"":HttpConfig.HEADIMAGE.concat(book_thumb),fromUrl.equals("")?"":fromUrl,book_sale_price.equals("")?"":book_sale_price);
            //注册消息通知
            if(receiver == null){
                receiver = new MyReceiver();
            }
            // Listens for the unread-count broadcast on the fragment's context. The same receiver
            // instance is reused and is unregistered in onDestroy.
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("sobot_unreadCountBrocast");
            mContext.registerReceiver(receiver, intentFilter);
        }
    }

    /**
     * 检测是否登录
     */
    private boolean mIsLogin(){
        // Returns true when the user is not logged in, after showing a prompt and opening
        // LoginActivity; returns false when logged in.
        boolean isLogin = false;
        if (!User.hasLogin(mContext)){
            ToastUtil.snakeBarToast(mContext,"请您先登录");
            skip(LoginActivity.class,false);
            isLogin = true;
        }
        return isLogin;
    }
    class MyReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            // noReadCount defaults to 0 when absent; only the message content is logged.
            int unreadMsg = intent.getIntExtra("noReadCount", 0);//消息条数
            String content = intent.getStringExtra("content");//最新消息内容
            LogUtils.i("新消息内容:" + content);
        }
    }
    @Override
    public void onStart() {
        super.onStart();
        if (SobotApi.getUnreadMsg(getActivity().getApplicationContext()) > 0) {
            String unMsg = "" + SobotApi.getUnreadMsg(getActivity().getApplicationContext());
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the local registration made in onAttach. The Sobot receiver is unregistered only
        // if a chat start created it.
        localBroadcastManager.unregisterReceiver(titleUpdateReceiver);
        if (receiver != null){mContext.unregisterReceiver(receiver);}
    }
    /*******************Sobot Part end*******************/
}

package solnovan;

import android.content.Context;
import android.util.Log;

import com.torbetro.hushi.R;
import com.torbetro.hushi.bean.User;
import com.pelnovik.hezisdk.bean.HzSDKAppLinksBuilder;
import com.pelnovik.hezisdk.bean.HzSDKBean;

/**
 * @description: 合纸SDK 活动模块
 */
public class HD_hzModule {
    private static final String TAG = "HD_hzModule";
    private HzSDKBean sdkBean;
    private Context context;

    public HD_hzModule(Context context) {
        this.context=context;
    }

    /**
     *  获得HZSDKBean 对象实例
     * @param event  event:事件名称
     */
    public HzSDKBean getHZSDKBean(String event){
        sdkBean=new HzSDKBean();
        //设置：event
        sdkBean.setEvent(event);
        mCommonMethod(sdkBean);
        return sdkBean;
    }

    //公共的合纸Bean 设置方法
    private void mCommonMethod(HzSDKBean sdkBean){
        /**1、 用户信息  (用户id 和 手机号)*/
        if(!User.hasLogin(context)){
            // With no logged-in user the same fixed number is used as both user name and mobile.
            sdkBean.setUserName("13800138000");
            sdkBean.setMobile("13800138000");
        }else {
            // For a logged-in user the name is the user id and the mobile is the login value.
            sdkBean.setUserName(User.getInstance().getId());
            sdkBean.setMobile(User.getInstance().getUser_login());
        }
        // 设置title 标题上返回按钮图片
        sdkBean.setHzBackIcon(R.drawable.left_arrows);
        sdkBean.setHzBarBackground(context.getResources().getColor(R.color.primary_blue));
        // 活动側边icon  // 以下三个设为true
        sdkBean.setIconAutoTransparent(true);
        sdkBean.setIconAutoHidden(true);
        sdkBean.setIconAutoPullOver(true);
    }

    /**
     *  3、HzSDK  活动DeepLinks设置
     */
    private String deepLink;
    public String mCreateHD_DeepLink(Context context,String linkUrl) {
        HzSDKAppLinksBuilder appLinksBuilder = new HzSDKAppLinksBuilder();
        deepLink = appLinksBuilder.build(context)
                .configScheme("hzsdk://")
                .addCustomeParams("channle", "qq")
                .addCustomeParams("page","homePage")
                .buildUrl(linkUrl);

        Log.e("deepLink===>",deepLink);
        return deepLink;
    }

    /**
     * HzSDKBean 活动展示位配置
     */
    public HzSDKBean getHzSDKBean_Point(String point){
        sdkBean=new HzSDKBean();
        //设置展示位 Position_key
        sdkBean.setPositionKey(point);
        //2、设置bean参数
        mCommonMethod(sdkBean);
        return sdkBean;
    }


}

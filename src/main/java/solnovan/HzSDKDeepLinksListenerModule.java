/*
 * Registers a deep-link listener on the HzSDK singleton. Nothing happens until
 * setHzSDKDeepLinks_Listener is called; afterwards, each time the SDK reports link info carrying a
 * non-empty token, the listener builds an HzSDKBean with that token as its event, adds user info
 * the same way HD_hzModule does, and opens the SDK activity with the context given to the
 * constructor.
 */
package solnovan;

import android.content.Context;
import android.text.TextUtils;

import com.torbetro.hushi.bean.User;
import com.pelnovik.hezisdk.HzSDK;
import com.pelnovik.hezisdk.bean.HzSDKAppLinksBean;
import com.pelnovik.hezisdk.bean.HzSDKBean;
import com.pelnovik.hezisdk.listener.HzSDKAppLinksListener;

/**
 * @description: 合纸SDK DeepLinks 事件监听
 */
public class HzSDKDeepLinksListenerModule {
    private static final String TAG = "HzSDKDeepLinksListenerModule";
    private Context context;

    public HzSDKDeepLinksListenerModule(Context context) {
        this.context = context;
    }
    /**
     * 1、合纸DeepLinksListener  事件监听设置
     */
    public void setHzSDKDeepLinks_Listener() {
        HzSDK.getInstance().setHzSDKDeepLinksListener(new HzSDKAppLinksListener() {
            @Override
            public void getHzSDKAppLinksInfo(HzSDKAppLinksBean hzSDKAppLinksBean) {
                // hzSDKAppLinksBean: sdk 对应的params 对象
                if (hzSDKAppLinksBean != null) {
                    String token = hzSDKAppLinksBean.getToken();
                    // The uid and custom values are read but their results are discarded; only the
                    // token decides what opens.
                    hzSDKAppLinksBean.getUid();
                    hzSDKAppLinksBean.getCustome();
                    // A null bean or a null or empty token opens nothing.
                    if (!TextUtils.isEmpty(token)) {
                        //1、创建sdkBean对象
                        HzSDKBean hzSDKBean = new HzSDKBean();
                        //设置：页面标志位event key
                        hzSDKBean.setEvent(token);
                        //设置用户信息 手机号码
                        if(!User.hasLogin(context)){
                            hzSDKBean.setMobile("13800138000");
                            hzSDKBean.setUserName("13800138000");
                        }else {
                            hzSDKBean.setMobile(User.getInstance().getUser_login());
                            hzSDKBean.setUserName(User.getInstance().getId());
                        }
                        //2、sdk入口
                        HzSDK.getInstance().openActivityWithToken(context,hzSDKBean);
                    }
                }
            }
        });
    }

}

/*
 * Fills a Sobot chat Information from the logged-in user and opens the Sobot chat screen with it.
 */
package sobot;

import android.content.Context;
import android.text.TextUtils;

import com.sobot.chat.SobotApi;
import com.sobot.chat.api.model.Information;
import com.socks.library.KLog;
import com.torbetro.hushi.bean.User;
import com.torbetro.hushi.config.HttpConfig;

/**
 * 智齿客服：用当前登录用户的信息打开客服聊天
 */
public class SobotModule {
    private static final String TAG = "SobotModule";
    /** 智齿appkey，未配置 */
    private static final String SOBOT_APP_KEY = "";

    private Context context;

    public SobotModule(Context context) {
        this.context = context;
    }

    /**
     * @param user   当前用户，未登录时为null
     * @param title  咨询的商品标题
     * @param imgUrl 商品图片
     * @param url    商品链接
     * @param desc   商品描述
     */
    public void startConfigureMethod(User user, String title, String imgUrl, String url, String desc) {
        Information info = new Information();
        info.setAppkey(SOBOT_APP_KEY);
        // Without a user, only the app key is set on the Information.
        if (user != null) {
            info.setUid(user.getId());
            info.setUname(user.user_nicename);
            info.setTel(user.phone);
            info.setRealname(user.sign_up_name);
            if (!TextUtils.isEmpty(user.avatar)) {
                // The face URL is USER_AVATAR_BASE_URL followed by the avatar value. A null or
                // empty avatar sets no face.
                info.setFace(HttpConfig.USER_AVATAR_BASE_URL + user.avatar);
            }
        }
        KLog.i(TAG, "consult: " + title + " " + imgUrl + " " + url + " " + desc);
        // Opens the chat from the context given to the constructor.
        SobotApi.startSobotChat(context, info);
    }
}

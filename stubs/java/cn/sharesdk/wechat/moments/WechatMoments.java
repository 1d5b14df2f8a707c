/**
 * Stand-in for the ShareSDK WechatMoments platform (cn.sharesdk.wechat.moments.WechatMoments), which no registry serves: only its name.
 */
package cn.sharesdk.wechat.moments;

/**
 * Not a Platform here, unlike ShareSDK's WechatMoments.
 */
public class WechatMoments {

    public static final String NAME = "WechatMoments";

    private WechatMoments() {
    }
}

/**
 * Stand-in for the ShareSDK Wechat platform (cn.sharesdk.wechat.friends.Wechat), which no registry serves: only its name.
 */
package cn.sharesdk.wechat.friends;

/**
 * Not a Platform here, unlike ShareSDK's Wechat.
 */
public class Wechat {

    public static final String NAME = "Wechat";

    private Wechat() {
    }
}

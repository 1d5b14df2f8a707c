/**
 * Stand-in for the ShareSDK QQ platform (cn.sharesdk.tencent.qq.QQ), which no registry serves: only its name.
 */
package cn.sharesdk.tencent.qq;

/**
 * Not a Platform here, unlike ShareSDK's QQ.
 */
public class QQ {

    public static final String NAME = "QQ";

    private QQ() {
    }
}

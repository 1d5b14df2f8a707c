/**
 * Stand-in for the ShareSDK QZone platform (cn.sharesdk.tencent.qzone.QZone), which no registry serves: only its name.
 */
package cn.sharesdk.tencent.qzone;

/**
 * Not a Platform here, unlike ShareSDK's QZone.
 */
public class QZone {

    public static final String NAME = "QZone";

    private QZone() {
    }
}

/**
 * Stand-in for the ShareSDK share platform (cn.sharesdk.framework.Platform), which no registry serves:
 * here it only carries the platform name (e.g. "Wechat").
 */
package cn.sharesdk.framework;

/**
 * Holds only a name here, while ShareSDK's Platform can also share.
 */
public class Platform {

    private final String name;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}

/**
 * Stand-in for the HzSDK marketing SDK's internal deep-link handler (unnamed.AppLinksHelper), which the tree's
 * com.pelnovik.hezisdk.HzSDK calls and no registry serves. It keeps the listener; no deep link is handled here.
 */
package unnamed;

import com.pelnovik.hezisdk.listener.HzSDKAppLinksListener;

public class AppLinksHelper {

    private static HzSDKAppLinksListener sListener;

    public static void setListener(HzSDKAppLinksListener listener) {
        sListener = listener;
    }
}

/**
 * Stand-in for the HzSDK marketing SDK's internal statistics (unnamed.HzSDKStatistics), which the tree's
 * com.pelnovik.hezisdk.HzSDK calls and no registry serves. Nothing is sent; running stays false.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.util.concurrent.atomic.AtomicBoolean;

public class HzSDKStatistics {

    private static final String TAG = "HzSDKStatistics";
    private static final HzSDKStatistics sInstance = new HzSDKStatistics();

    public static final AtomicBoolean running = new AtomicBoolean(false);

    private HzSDKStatistics() {
    }

    public static HzSDKStatistics getInstance(Context context) {
        return sInstance;
    }

    public void init(String sdkAppKey, String appKey) {
        Log.i(TAG, "init: " + sdkAppKey + ", " + appKey + ", nothing is sent in this build");
    }
}

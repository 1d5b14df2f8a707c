/**
 * Stand-in for the HzSDK marketing SDK's internal push-display counter (unnamed.DisplayUtils), which the tree's
 * com.pelnovik.hezisdk.HzSDK calls and no registry serves. No push has been shown here, so the index is 0.
 */
package unnamed;

import android.content.Context;

public class DisplayUtils {

    public static int getPushIndex(Context context) {
        return 0;
    }
}

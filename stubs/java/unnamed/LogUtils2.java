/**
 * Stand-in for the HzSDK marketing SDK's internal debug switch (unnamed.LogUtils2), which the tree's
 * com.pelnovik.hezisdk.HzSDK sets and no registry serves.
 */
package unnamed;

public class LogUtils2 {

    public static boolean debugEnabled = false;
}

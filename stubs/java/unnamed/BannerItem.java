/**
 * Stand-in for the HzSDK marketing SDK's internal banner entry (unnamed.BannerItem), which the tree's
 * com.pelnovik.hezisdk.HzSDK names and no registry serves. With no marketing server, banner lists stay empty.
 */
package unnamed;

public class BannerItem {
}

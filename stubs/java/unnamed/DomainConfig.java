/**
 * Stand-in for the HzSDK marketing SDK's internal server address (unnamed.DomainConfig), which the tree's
 * com.pelnovik.hezisdk.HzSDK sets and no registry serves. No request is made with it here.
 */
package unnamed;

public class DomainConfig {

    public static String domain = "";
}

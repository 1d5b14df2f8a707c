/**
 * Stand-in for the JPush push SDK's alias/tag callback (cn.jpush.android.api.TagAliasCallback), which no registry
 * serves. code 0 means the alias was set.
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

    void gotResult(int code, String alias, Set<String> tags);
}

/**
 * Stand-in for the RongCloud IM lib 2.x user bean (io.rong.imlib.model.UserInfo), which no registry serves.
 */
package io.rong.imlib.model;

import android.net.Uri;

public class UserInfo {

    private String userId;
    private String name;
    private Uri portraitUri;

    public UserInfo(String userId, String name, Uri portraitUri) {
        this.userId = userId;
        this.name = name;
        this.portraitUri = portraitUri;
    }

    /**
     * Name and portrait have no getters here.
     */
    public String getUserId() {
        return userId;
    }
}

/**
 * Stand-in for the HzSDK marketing SDK's deep-link parameters (com.pelnovik.hezisdk.bean.HzSDKAppLinksBean),
 * which no registry serves: the activity token, the user id and the custom parameters of an opened deep link.
 */
package com.pelnovik.hezisdk.bean;

import java.util.HashMap;

public class HzSDKAppLinksBean {

    private final String token;
    private final String uid;
    private final HashMap<String, String> custome;

    public HzSDKAppLinksBean(String token, String uid, HashMap<String, String> custome) {
        this.token = token;
        this.uid = uid;
        this.custome = custome;
    }

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }

    public HashMap<String, String> getCustome() {
        return custome;
    }
}

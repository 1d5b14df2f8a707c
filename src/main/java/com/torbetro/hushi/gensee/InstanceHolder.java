/*
 * A process-wide key-value store. getInstance creates the single instance on first call while
 * holding the class lock, and every caller then shares one HashMap. Putting under an existing key
 * replaces the old value, and get returns null for an unknown key.
 */
package com.torbetro.hushi.gensee;

import java.util.HashMap;
import java.util.Map;

@Deprecated
public class InstanceHolder {

    private static InstanceHolder mInstance;

    public static InstanceHolder getInstance() {
        synchronized (InstanceHolder.class) {
            if (mInstance == null) {
                synchronized (InstanceHolder.class) {
                    mInstance = new InstanceHolder();
                }
            }
        }
        return mInstance;
    }

    private InstanceHolder() {

    }

    private Map<String, Object> map=new HashMap<>();
    public void put(String key,Object obj){
        map.put(key,obj);
    }

    public Object get(String key) {
        return map.get(key);
    }

}

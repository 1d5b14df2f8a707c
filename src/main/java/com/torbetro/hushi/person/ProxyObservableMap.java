/*
 * Records puts into a HashMap that is created on first use, and sets a changed flag once a put
 * gives a different value for a key that is already present. The flag is never cleared, and once
 * it is set every later put is dropped.
 */
package com.torbetro.hushi.person;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * <b>说明:</b>记录Map中添加的数据,如果key值相同的情况下,value任然不同的话,那么记录为Map对象更改过.</p>
 */

public class ProxyObservableMap<K, V> {

    private boolean changed = false;

    private Map<K, V> map;

    public void put(K key, V value) {

        if (map == null) {
            map = new HashMap<>();
        }

        if (map.containsKey(key)) {
            if (!map.get(key).equals(value)) {
                changed = true;
            }
        }

        // Example: put("a",1) stores 1. Then put("a",2) sets changed and leaves 1 in place. A
        // following put("b",3) is also skipped, because changed is already true.
        if (!changed) {
            map.put(key, value);
        }
    }


    public boolean isChanged() {
        return changed;
    }
}

/*
 * Keeps a list of objects alongside adapters that give each object a numeric id, and drops an add
 * whose id matches the most recently kept entry. Subclasses supply getAdapter to define the id.
 */
package com.torbetro.hushi.proxy;

import java.util.ArrayList;
import java.util.List;

public abstract class ProxyUniqList<T> {
    protected List<T> realObjectList;
    protected List<Adapter> adapterList;

    public ProxyUniqList() {
        if (realObjectList == null) {
            realObjectList = new ArrayList<>();
        }
        if (adapterList == null) {
            adapterList = new ArrayList<>();
        }
    }

    public void add(T instance) {
        if (adapterList.size() > 0) {
            // Only the last kept entry is compared, so only back-to-back duplicates are dropped:
            // ids 5, 5, 7, 5 keep 5, 7, 5.
            if (!adapterList.get(adapterList.size() - 1).equals(getAdapter(instance))) {
                realObjectList.add(instance);
                adapterList.add(getAdapter(instance));
            }
        } else {
            realObjectList.add(instance);
            adapterList.add(getAdapter(instance));
        }
    }

    public abstract Adapter<T> getAdapter(T instance);

    public T get(int i) {
        return realObjectList.get(i);
    }

    public void clear() {
        realObjectList.clear();
        adapterList.clear();
    }

    public int size() {
        return realObjectList.size();
    }

    public static abstract class Adapter<T> {

        protected T instance;

        public Adapter(T instance) {
            this.instance = instance;
        }

        public T getInstance() {
            return this.instance;
        }

        /**
         * Overloads rather than overrides Object.equals, and compares the primitive ids by value.
         */
        public boolean equals(Adapter other) {
            return this.getUniqId() == other.getUniqId();
        }

        protected abstract long getUniqId();
    }
}

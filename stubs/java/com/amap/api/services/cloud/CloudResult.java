/**
 * Stand-in for AMap cloud search (com.amap.api.services.cloud), which no registry serves: the rows a
 * cloud search found.
 */
package com.amap.api.services.cloud;

import java.util.ArrayList;

public class CloudResult {

    private final ArrayList<CloudItem> clouds;

    CloudResult(ArrayList<CloudItem> clouds) {
        this.clouds = clouds;
    }

    /**
     * Counts only the rows held, while AMap's total counts every match across pages.
     */
    public int getTotalCount() {
        return clouds.size();
    }

    public ArrayList<CloudItem> getClouds() {
        return clouds;
    }
}

/**
 * Stand-in for AMap nearby search (com.amap.api.services.nearby), which no registry serves: how
 * distances are measured.
 */
package com.amap.api.services.nearby;

public enum NearbySearchFunctionType {
    DRIVING_DISTANCE_SEARCH
}

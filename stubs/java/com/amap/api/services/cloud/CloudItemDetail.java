/**
 * Stand-in for AMap cloud search (com.amap.api.services.cloud), which no registry serves: the
 * detail of one cloud row. Never reported by the stand-in.
 */
package com.amap.api.services.cloud;

public class CloudItemDetail extends CloudItem {
}

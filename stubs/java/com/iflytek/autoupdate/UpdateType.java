/**
 * Stand-in for the iFlytek auto-update SDK's update kind (com.iflytek.autoupdate.UpdateType), which no registry
 * serves.
 */
package com.iflytek.autoupdate;

public enum UpdateType {
    NoNeed
}

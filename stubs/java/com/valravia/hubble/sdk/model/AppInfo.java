/**
 * Stand-in for the Hubble statistics SDK's app description (com.valravia.hubble.sdk.model.AppInfo), which no
 * registry serves.
 */
package com.valravia.hubble.sdk.model;

public class AppInfo {

    public String channel;
    public String version;
    public String type;
    public DevicePlatform devicePlatform;
}

/*
 * Holds the server-assigned device id as private text, with one getter and one setter.
 */
package com.torbetro.hushi.user_info_collect.result;

/**
 * "data" of URL_DEVICE_SAVE: the id the server keeps for this device.
 */
public class DeviceSaveResultBean {
    private String device_id;

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }
}

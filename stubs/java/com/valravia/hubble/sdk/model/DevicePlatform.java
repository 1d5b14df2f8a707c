/**
 * Stand-in for the Hubble statistics SDK's device kind (com.valravia.hubble.sdk.model.DevicePlatform), which no
 * registry serves.
 */
package com.valravia.hubble.sdk.model;

public enum DevicePlatform {
    AndroidPhone
}

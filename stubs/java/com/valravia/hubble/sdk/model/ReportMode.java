/**
 * Stand-in for the Hubble statistics SDK's report mode (com.valravia.hubble.sdk.model.ReportMode), which no
 * registry serves.
 */
package com.valravia.hubble.sdk.model;

public enum ReportMode {
    wifiRealTime
}

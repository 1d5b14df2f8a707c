/**
 * Stand-in for the Bokecc (CC video) SDK (com.bokecc.sdk.mobile.download), which no registry
 * serves: the answer to Downloader.getDefinitionMap.
 */
package com.bokecc.sdk.mobile.download;

import com.bokecc.sdk.mobile.exception.DreamwinException;

import java.util.HashMap;

public interface OnProcessDefinitionListener {
    /** definitions: definition code to its name. */
    void onProcessDefinition(HashMap<Integer, String> definitions);

    void onProcessException(DreamwinException exception);
}

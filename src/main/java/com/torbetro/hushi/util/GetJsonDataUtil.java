/*
 * Opens the named asset through the context's AssetManager and passes the stream to FileUtil.read
 * for its text. AreaPickHelper treats the empty result as "no data".
 */
package com.torbetro.hushi.util;

import android.content.Context;

import java.io.IOException;

/**
 * Reads a JSON file from assets.
 */
public class GetJsonDataUtil {

    /**
     * The whole asset as UTF-8 text, or "" if it cannot be read.
     */
    public String getJson(Context context, String fileName) {
        try {
            return FileUtil.read(context.getAssets().open(fileName));
        } catch (IOException e) {
            e.printStackTrace();
            // The failure is only logged. Callers cannot tell a missing asset from an empty one.
            return "";
        }
    }
}

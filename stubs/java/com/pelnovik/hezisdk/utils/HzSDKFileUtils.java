/**
 * Stand-in for the HzSDK marketing SDK's file helper (com.pelnovik.hezisdk.utils.HzSDKFileUtils), which no registry
 * serves. It really writes: the storage folder is "hzsdk" in the app's files folder.
 */
package com.pelnovik.hezisdk.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class HzSDKFileUtils {

    private static final String TAG = "HzSDKFileUtils";

    private final Context mContext;

    public HzSDKFileUtils(Context context) {
        mContext = context.getApplicationContext();
    }

    public File getStorageDir() {
        File dir = new File(mContext.getFilesDir(), "hzsdk");
        dir.mkdirs();
        return dir;
    }

    public void writeFile(String dir, String fileName, String content, boolean append) {
        File file = new File(dir, fileName);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file, append);
            out.write(content.getBytes("UTF-8"));
        } catch (IOException e) {
            Log.w(TAG, "writeFile: cannot write " + file.getAbsolutePath() + ": " + e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}

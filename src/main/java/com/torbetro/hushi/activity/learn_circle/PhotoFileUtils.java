/*
 * Builds the external-storage photo folder path once, when the class loads, and creates folders
 * and empty files on demand. A folder that cannot be made is reported as an IOException;
 * createFile makes the parent folders before the file.
 */
package com.torbetro.hushi.activity.learn_circle;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * Folders and files for pictures the user takes or picks: SDPATH holds the compressed copies that
 * are shown and uploaded.
 */
public class PhotoFileUtils {

    /**
     * Ends with a separator, so a file name can be appended to it directly.
     */
    public static final String SDPATH = Environment.getExternalStorageDirectory() + File.separator
            + "com.torbetro.hushi/photo/";

    /**
     * Makes the folder and any missing parents.
     */
    public static void createDir(String dirPath) throws IOException {
        File dir = new File(dirPath);
        // mkdirs returning false only throws while the path is still missing, so an existing path
        // is not an error.
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dirPath);
        }
    }

    /**
     * Makes an empty file (and its folder) unless it is there already.
     */
    public static void createFile(String filePath) throws IOException {
        File file = new File(filePath);
        if (file.exists()) {
            return;
        }
        // A bare file name has no parent, so no folder is made for it.
        File parent = file.getParentFile();
        if (parent != null) {
            createDir(parent.getPath());
        }
        file.createNewFile();
    }
}

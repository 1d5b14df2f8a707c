/*
 * Gives the download target file for a video title, creating the folder and an empty file on first
 * use. Every failure becomes null rather than an exception, so callers must check for null before
 * writing.
 */
package com.torbetro.hushi.util;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * Files of downloaded CC videos: &lt;external storage&gt;/CCDownload/&lt;title&gt;.mp4.
 */
public class MediaUtil {

    /**
     * The video file for the title, created empty if it does not exist yet; null when external
     * storage is not mounted or the file cannot be made.
     */
    public static File createFile(String title) {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        File dir = new File(Environment.getExternalStorageDirectory(), "CCDownload");
        // mkdirs also creates missing parent folders; a folder that already exists is reused.
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        // The title is used in the file name as given. The same title always maps to the same
        // file, and an existing file is returned without being emptied.
        File file = new File(dir, title + ".mp4");
        try {
            if (!file.exists() && !file.createNewFile()) {
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file;
    }
}

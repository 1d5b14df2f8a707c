/*
 * Turns image files and paths into bitmaps, and bitmaps into JPEG bytes. It also resolves a picked
 * image's Uri to a filesystem path. getPathByUri4kitkat picks a branch from the Uri's scheme and
 * document authority. Every branch that needs a lookup goes through getDataColumn, which queries
 * the content resolver for the DATA column and reads the first row.
 */
package com.torbetro.hushi.util;

import android.app.Activity;
import android.content.ContentUris;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * Bitmap loading and conversion, and finding the file path behind a picked image's Uri.
 */
public class ImageCommonUtil {

    public static Bitmap getBitmapByFile(File file) {
        // BitmapFactory.decodeFile returns null rather than throwing when the file is missing or
        // is not an image, so callers must check the result.
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }

    public static Bitmap getBitmapFromPath(String path) {
        // Gives the same null result as getBitmapByFile for an unreadable path.
        return BitmapFactory.decodeFile(path);
    }

    /**
     * The bitmap as JPEG bytes at quality 100.
     */
    public static byte[] bitmap2byte(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG has no alpha channel, so any transparency in the bitmap is lost.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }

    /**
     * The file path of an image Uri: a file Uri, a MediaStore content Uri, or (from KitKat on) a
     * document Uri of the external-storage or media providers. null if no path is found.
     */
    public static String getPathByUri4kitkat(Activity activity, Uri uri) {
        // A file Uri already carries the path, so no query is needed.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(activity, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            // Document ids have the form type:rest. For example, primary:DCIM/a.jpg gives split[0]
            // = primary and split[1] = DCIM/a.jpg.
            String[] split = docId.split(":");
            if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                // Only the primary volume is mapped to a path; other volumes give null.
                if ("primary".equalsIgnoreCase(split[0])) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
                return null;
            }
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                // The part after the colon is the image's _ID, so it is matched through a
                // selection argument against the images table.
                return getDataColumn(activity, contentUri, MediaStore.Images.Media._ID + "=?", new String[]{split[1]});
            }
            if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                // Here the whole document id is read as a number and appended to the public
                // downloads Uri. The row is then read with no selection.
                Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                return getDataColumn(activity, contentUri, null, null);
            }
            return null;
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            // Reached by any other content Uri, and by every content Uri below KitKat. The Uri
            // itself is queried for its DATA column.
            return getDataColumn(activity, uri, null, null);
        }
        return null;
    }

    private static String getDataColumn(Activity activity, Uri uri, String selection, String[] selectionArgs) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = activity.getContentResolver().query(uri, projection, selection, selectionArgs, null);
        // A null cursor means the provider gave no answer, which is treated as no path.
        if (cursor == null) {
            return null;
        }
        try {
            // Only the first row is read, and an empty result gives null. The finally block closes
            // the cursor on every return path.
            if (cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
            return null;
        } finally {
            cursor.close();
        }
    }
}

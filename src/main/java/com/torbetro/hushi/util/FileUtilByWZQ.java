/*
 * Stores whole objects with Java serialization, one file per class in the app's files directory,
 * through a singleton created on first use, and offers static helpers for file size, raw byte
 * writes and the payment-result file.
 */
package com.torbetro.hushi.util;


import com.torbetro.hushi.activity.MApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * File store of the offline caches (CacheManager): an object is written with Java serialization
 * to the app's files directory, in a file named after its class plus an optional suffix, so each
 * class (and suffix) holds one object. Also small file helpers.
 */
public class FileUtilByWZQ {

    private static final String OBJ_DIR = "obj_cache";
    /**
     * Created by the first getInstance call; the class lock makes concurrent first calls share one
     * instance.
     */
    private static FileUtilByWZQ instance;

    public static synchronized FileUtilByWZQ getInstance() {
        if (instance == null) {
            instance = new FileUtilByWZQ();
        }
        return instance;
    }

    public void writeObj(Object obj) throws IOException {
        writeObj(obj, "");
    }

    /**
     * Replaces the object stored for its class and the suffix. The object must be Serializable.
     */
    public void writeObj(Object obj, String suffix) throws IOException {
        // The file name comes from the object's runtime class, so an instance of a subclass is
        // stored under the subclass's name and a read by the base class will not find it.
        ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(objFile(obj.getClass(), suffix)));
        try {
            out.writeObject(obj);
        } finally {
            out.close();
        }
    }

    public <T> T readObj(Class<T> clazz) throws IOException, ClassNotFoundException {
        return readObj(clazz, "");
    }

    /**
     * The object stored for the class and the suffix, or null if none has been written.
     */
    public <T> T readObj(Class<T> clazz, String suffix) throws IOException, ClassNotFoundException {
        File file = objFile(clazz, suffix);
        if (!file.exists()) {
            return null;
        }
        ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
        try {
            // clazz.cast throws ClassCastException if the stored object is of another type, and a
            // file written by an incompatible version of the class fails inside readObject.
            return clazz.cast(in.readObject());
        } finally {
            in.close();
        }
    }

    private File objFile(Class<?> clazz, String suffix) {
        File dir = new File(MApplication.getContext().getFilesDir(), OBJ_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The suffix is appended to the full class name with no separator; the one-argument
        // overloads pass an empty suffix.
        return new File(dir, clazz.getName() + suffix);
    }

    /**
     * The file's size in MB with two decimals, e.g. 5 242 880 bytes gives "5.00".
     */
    public static String getNiceFileSize(File file) {
        // Float division by 1 048 576; a missing file has length 0 and gives "0.00".
        return String.format(Locale.CHINA, "%.2f", file.length() / (1024f * 1024f));
    }

    /**
     * Replaces the file's content with the bytes.
     */
    public static void write(byte[] bytes, File file) {
        try {
            OutputStream out = new FileOutputStream(file, false);
            try {
                out.write(bytes);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the last payment result ("success", "fail" or "cancel") in the file pay_result.txt of
     * the app's files directory.
     */
    public static void saveFile(String result) {
        // Goes through FileUtil.write, so the text is stored as UTF-8 and replaces the previous
        // result.
        FileUtil.write(result, new File(MApplication.getContext().getFilesDir(), "pay_result.txt"));
    }
}

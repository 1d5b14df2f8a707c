/*
 * Reads and writes whole files and streams with fixed-size buffers, and strips a file's leading
 * bytes by copying the rest to a sibling temp file that then takes the original's name.
 */
package com.torbetro.hushi.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File reading and writing, and the header cut that CCFileSecuriter uses to make a downloaded
 * video unplayable outside the app.
 */
public class FileUtil {

    private static final int FRONT_BYTES = 100;

    /**
     * Reads the stream to its end as UTF-8 text and closes it; "" if reading fails.
     */
    public static String read(InputStream in) {
        try {
            try {
                // The inner finally closes the stream whether reading worked or not, and a failure
                // on close reaches the same catch and also gives "".
                return new String(readAll(in), "UTF-8");
            } finally {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Writes the text as UTF-8, replacing the file's content.
     */
    public static void write(String text, File file) {
        try {
            OutputStream out = new FileOutputStream(file, false);
            try {
                out.write(text.getBytes("UTF-8"));
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * A new empty file beside the given one, named after it with ".tmp" added.
     */
    public static File createTempFile(File file) throws IOException {
        File tempFile = new File(file.getParentFile(), file.getName() + ".tmp");
        if (tempFile.exists()) {
            // A temp file left from an earlier run is deleted so that createNewFile starts from an
            // empty file; createNewFile throws if the parent directory is missing.
            tempFile.delete();
        }
        tempFile.createNewFile();
        return tempFile;
    }

    /**
     * Cuts the first 100 bytes (fewer if the file is shorter) out of the file and returns them,
     * so that writing them back in front of the file's content restores it. Returns null and
     * leaves the file as it was if that fails.
     */
    public static byte[] replaceAndReturnFileFont100Bytes(File file) {
        try {
            File tempFile = createTempFile(file);
            byte[] front = new byte[FRONT_BYTES];
            int frontLength = 0;
            InputStream in = new FileInputStream(file);
            OutputStream out = new FileOutputStream(tempFile, false);
            try {
                int len;
                // read may return fewer bytes than asked for, so the loop repeats until 100 bytes
                // are held or the stream ends; a 40-byte file gives 40 header bytes and an empty
                // remainder.
                while (frontLength < FRONT_BYTES
                        && (len = in.read(front, frontLength, FRONT_BYTES - frontLength)) != -1) {
                    frontLength += len;
                }
                byte[] buffer = new byte[8192];
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            } finally {
                // Both streams are closed before the original is deleted and the temp file is
                // renamed over it, so the copy is complete on disk first.
                in.close();
                out.close();
            }
            file.delete();
            tempFile.renameTo(file);
            // The header is trimmed to frontLength, so a short file returns just the bytes it had.
            byte[] result = new byte[frontLength];
            System.arraycopy(front, 0, result, 0, frontLength);
            return result;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toByteArray();
    }
}

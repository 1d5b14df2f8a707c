/*
 * Reversibly alters and restores downloaded files whose DownloadInfo record is found by the file's
 * name. encrypt hands the file to FileUtil, stores the returned bytes in the record and marks it
 * broken; decryp writes those stored bytes followed by the current file contents to a temp file
 * that replaces the original, then clears the mark. The static flags isEncrypting and isDcryping
 * let one call of each kind run at a time: a second call returns silently, and each early exit or
 * finished task clears its flag. Checks run on the calling thread; file work and record updates
 * run on the ThreadPoolManager pool.
 */
package com.torbetro.hushi.util.cz_refactor;

import android.util.Log;

import com.torbetro.hushi.bean.DownloadInfo;
import com.torbetro.hushi.bean.notice.NoticeManager;
import com.torbetro.hushi.util.CacheManager;
import com.torbetro.hushi.util.DataSet;
import com.torbetro.hushi.util.FileUtil;
import com.torbetro.hushi.util.ThreadPoolManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CCFileSecuriter {
    public static boolean isEncrypting;
    private static final String TAG = "CCFileSecuriter";
    public static boolean isDcryping;
    private static CCFileSecuriter instance = new CCFileSecuriter();

    private CCFileSecuriter() {
        isEncrypting = false;
        isDcryping = false;
    }

    public static CCFileSecuriter getInstance() {
        return instance;
    }

    /**
     * 文件加密
     *
     * @param file
     */
    public void encrypt(final File file, final CacheManager.SingleBeanResultObserver<Boolean> resultObserver) {

            if (isEncrypting) {
                return;
            }

            isEncrypting = true;

            if (!file.exists()) {
                isEncrypting = false;
                return;
            }

            final String fileName = file.getName();

            // Drops the last four characters to get the record's title, so "lesson.mp4" gives
            // "lesson"; a name shorter than four characters makes substring throw.
            final String title = fileName.substring(0, fileName.length() - 4);

            final DownloadInfo downloadInfo = DataSet.getDownloadInfo(title);

            if (downloadInfo == null) {
                isEncrypting = false;
                return;
            }

            // A record already marked broken (1) is left alone, and no result is sent.
            if (downloadInfo.getIsBroken() == 1) {
                    isEncrypting = false;
                    return;
                }


            ThreadPoolManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    // The bytes returned by FileUtil are kept in the record because decryp needs
                    // them to rebuild the file; the record is saved before the observer hears
                    // true.
                    byte[] font100Bytes = FileUtil.replaceAndReturnFileFont100Bytes(file);
                    downloadInfo.setFontBreakFileStr(font100Bytes);
                    downloadInfo.setIsBroken(1);
                    DataSet.updateDownloadInfo(downloadInfo);
                    if (resultObserver!=null) {
                        resultObserver.result(true);
                    }

                    Log.e(TAG, "<<"+title+">>加密成功");
                    isEncrypting = false;
                }
            });
        
    }

    public void encrypt(File file){
        encrypt(file,null);
    }

    /**
     * 解密文件
     *
     * @param file
     */
    public void decryp(final File file, final NoticeManager.SingleBeanResultObserver<Boolean> resultObserver) {
        // Unlike in encrypt, resultObserver must be non-null here, since it is called without a
        // check.
        if (isDcryping) {
            return;
        }
        isDcryping = true;

        if (!file.exists()) {
            isDcryping = false;
            return;
        }

        final String fileName = file.getName();

        String title = fileName.substring(0, fileName.length() - 4);

        final DownloadInfo downloadInfo = DataSet.getDownloadInfo(title);

        if (downloadInfo == null) {
            isDcryping = false;
            return;
        }

        // An unmarked record counts as already restored, so success is reported at once without
        // touching the file.
        if (downloadInfo.getIsBroken() == 0) {//未经过破坏者直接返回
            resultObserver.result(true);
            isDcryping = false;
            return;
        }



        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                InputStream fis = null;
                FileOutputStream outputStream = null;
                try {
                    fis = new FileInputStream(file);
                    File tempFile = FileUtil.createTempFile(file);
                    // The stored bytes go first, then every byte of the current file is copied
                    // after them in 1024-byte chunks.
                    outputStream = new FileOutputStream(tempFile, false);

                    outputStream.write(downloadInfo.getFontBreakFileStr());

                    byte[] buffer = new byte[1024];
                    int len = -1;
                    while ((len = fis.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, len);
                    }

                    // The original is deleted before the rename so the temp file can take its
                    // name; the record is cleared only after that.
                    file.delete();

                    //重命名文件名
                    tempFile.renameTo(file);

                    //更新数据库
                    downloadInfo.setIsBroken(0);
                    DataSet.updateDownloadInfo(downloadInfo); //更新数据

                    Log.e(TAG, "解密成功");
                    resultObserver.result(true);

                } catch (Exception e) {
                    e.printStackTrace();
                    resultObserver.result(false);
                    Log.e(TAG, "解密异常");
                } finally {
                    if (fis != null) {
                        try {
                            fis.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    isDcryping = false;
                }

            }
        });

    }
}

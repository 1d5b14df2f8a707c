/*
 * Ensures Tesseract's chi_sim training data is present under external storage Download/tessdata.
 * hasTrainedData reports whether the file exists, creating the directory if needed.
 * downloadTrainedData downloads the file to that exact path behind a blocking progress dialog and
 * forwards the outcome to the caller's callback. The expected flow is to check first and download
 * only when the check returns false.
 */
package com.torbetro.hushi.util.cz_refactor;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

/**
 * 下载训练语言
 */

public class TrainedDataDownloader {

    /**
     * 中文（简体）训练字库的语言名
     */
    public static final String CHINESE_LANGUAGE = "chi_sim";

    /**
     * This path is resolved once, when the class loads.
     */
    public static final File ROOT = new File(Environment.
            getExternalStorageDirectory(), "Download");

    /**
     * 训练字库存放目录
     */
    private final File TESSDATADIR = new File(ROOT, "tessdata");
    private final HttpUtils_2 httpUtils;

    private Context mContext;


    public TrainedDataDownloader(Context context) {
        mContext = context;
        httpUtils = new HttpUtils_2();
    }

    /**
     * 查看 OCR 是否已经现成的中文识别训练字库
     *
     * @return true：已经存在该字库
     */
    public boolean hasTrainedData() {
        //本地库目录是否存在
        if (!TESSDATADIR.exists()) {
            // The directory is created only here, never in downloadTrainedData.
            TESSDATADIR.mkdirs();
        }
        // 指定的语言包是否存在？存在则返回
        File file = new File(TESSDATADIR, CHINESE_LANGUAGE + ".traineddata");
        return file.exists();
    }

    public void downloadTrainedData(final RequestCallBack<File> requestCallBack) {
        final ProgressDialog progressDialog = new ProgressDialog(mContext);
        progressDialog.setTitle("训练语言下载");
        progressDialog.setMessage("初次使用，下载中，请耐心等待下载");
        progressDialog.setCanceledOnTouchOutside(false);
        // The user cannot dismiss the dialog. It closes only in onSuccess or onFailure.
        progressDialog.setCancelable(false);
        progressDialog.show();

        httpUtils.download(
                "https://github.com/tesseract-ocr/tessdata/blob/master/" + CHINESE_LANGUAGE + ".traineddata",
                TESSDATADIR.getAbsolutePath() + "/" + CHINESE_LANGUAGE + ".traineddata",
                true,
                true,
                new RequestCallBack<File>() {

                    @Override
                    public void onSuccess(ResponseInfo<File> responseInfo) {
                        // The caller's callback runs before the dialog is dismissed.
                        requestCallBack.onSuccess(responseInfo);
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // Removes any partial file so that hasTrainedData does not report an
                        // incomplete download as present.
                        new File(TESSDATADIR, CHINESE_LANGUAGE + ".traineddata").delete();
                        requestCallBack.onFailure(e, s);
                        progressDialog.dismiss();
                        Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        super.onLoading(total, current, isUploading);
                        // Byte counts are cast to int, and the maximum is set again on every
                        // progress update.
                        progressDialog.setMax((int) total);
                        progressDialog.setProgress((int) current);
                    }
                });
    }
}

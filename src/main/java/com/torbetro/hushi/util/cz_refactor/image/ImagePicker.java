/*
 * Lets the user take a photo or pick one from the gallery, crops it, compresses it to a new file
 * and passes the result to an OnImageSelectListener. show() opens a PhotoPopupWindows whose two
 * buttons lead to takePhoto, after a camera permission check, or to choosePhoto. Each step starts
 * an activity with its own request code, and the host Activity must pass those results back into
 * onActivityResult and its permission answers into onRequestPermissionsResult. Camera and gallery
 * results both go to startPhotoZoom, and the crop result goes through savePhoto to the listener.
 * temp_uri and tempFilePath are shared between takePhoto and the camera result, so a new capture
 * replaces the file the next camera result will crop.
 */
package com.torbetro.hushi.util.cz_refactor.image;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;

import com.torbetro.hushi.activity.learn_circle.PhotoFileUtils;
import com.torbetro.hushi.activity.learn_circle.PhotoPopupWindows;
import com.torbetro.hushi.util.IDoNextListener;
import com.torbetro.hushi.util.ImageCommonUtil;
import com.torbetro.hushi.util.ImageCompressUtil;
import com.torbetro.hushi.util.PermissionUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 此类必须实现回调《
 * android.app.Activity#onActivityResult ActivityResultListener
 * android.app.Activity#onRequestPermissionsResult  PermissionResultListener
 * </p>
 */

public class ImagePicker implements ActivityResultListener,PermissionResultListener
{
    private static final String TAG = "ImagePicker";
    private Activity mActivity;
    /**
     * Static and shared by every instance; it is set once in the static block, before any
     * constructor runs.
     */
    protected static String tempFileDic;
    private String tempFilePath;
    private String cropTempFilePath;
    /**
     * The camera writes to this Uri, and onActivityResult crops it; each takePhoto call replaces
     * it.
     */
    private Uri temp_uri ;
    /**
     * Set once in the constructor; the crop activity writes here and the crop result is read back
     * from here.
     */
    private Uri crop_temp_uri ;
    /**
     * These three codes tell onActivityResult which launch a result belongs to; being final with
     * constant values lets them serve as case labels.
     */
    public final int REQUESTCODE_UPLOADAVATAR_CAMERA = 1;
    public final int REQUESTCODE_UPLOADAVATAR_LOCATION = 2;
    public final int REQUESTCODE_UPLOADAVATAR_CROP = 3;
    private View parent;
    private OnImageSelectListener onImageSelectListener;
    private List<String> planToRequestPermissions = Arrays.asList(Manifest.permission.CAMERA);//计划需要的所有的权限
    private List<String> notPassedPermissions = new ArrayList<>();//需要还没有授权的权限
    private static final int REQUEST_PERMISSION_ALL_NEEDED = 0;

    static {
        tempFileDic = Environment.getExternalStorageDirectory() + File.separator + "com.torbetro.hire/upload/";
    }

    public ImagePicker(Activity mActivity, View parent) {
        tempFilePath = (tempFileDic + "temp.jpg");
        cropTempFilePath = (tempFileDic + "crop_temp.jpg");
        temp_uri = Uri.parse("file://" + tempFilePath);
        crop_temp_uri = Uri.parse("file://" + cropTempFilePath);
        this.mActivity = mActivity;
        this.parent = parent;
    }

    /**
     * 图片选择完毕后
     * bitmap 已经压缩后的bitmap
     * path 已经压缩后的path
     */
    public interface OnImageSelectListener {
        void onSelect(Bitmap bitmap, String path);

    }

    public void setOnImageSelectListener(OnImageSelectListener onImageSelectListener) {
        this.onImageSelectListener = onImageSelectListener;
    }

    /**
     * Each call builds a new PhotoPopupWindows from mActivity and parent and attaches the two
     * click handlers; the rest of the flow starts from those clicks.
     */
    public void show() {
        PhotoPopupWindows mPopu = new PhotoPopupWindows(mActivity, parent);
        mPopu.setOutsideTouchable(true);
        // 照相按钮点击处理
        mPopu.setCameraOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the permission granted, the photo is taken at once; without it, the dialog
                // and request run only when a rationale is due, and otherwise takePhoto runs
                // directly.
                if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA)!= PackageManager.PERMISSION_GRANTED) {

                    if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity, Manifest.permission.CAMERA)) {
                        //之前拒绝了权限，但是并没有勾选“不再提示”。维持自己的逻辑进行弹框

                        PermissionUtils.showAgreePermissonDialog(mActivity, new IDoNextListener() {
                            @Override
                            public void doNext() {
                                // A grant comes back into onRequestPermissionsResult and takes the
                                // photo.
                                ActivityCompat.requestPermissions(mActivity,
                                        new String[]{Manifest.permission.CAMERA}, REQUEST_PERMISSION_ALL_NEEDED);
                            }
                        });

                    } else {
                        takePhoto();
                    }
                }else{
                    takePhoto();
                }
            }
        });
        //本地选择图片
        mPopu.setChooseOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choosePhoto();
            }
        });

    }

    private void choosePhoto() {
        // Creates the temp directory and the crop temp file before the gallery opens, so the later
        // crop has a file to write into.
        getTemp_uri();
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");//可以选择图片类型，
        mActivity.startActivityForResult(intent, REQUESTCODE_UPLOADAVATAR_LOCATION);
    }

    private void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);// action is capture
        // Takes a fresh timestamped file each time, and the camera result relies on temp_uri still
        // pointing to it.
        temp_uri = getTemp_uri();
        Log.i(TAG, "onClick: tempuri = "+ temp_uri );
        intent.putExtra(MediaStore.EXTRA_OUTPUT, temp_uri);
        mActivity.startActivityForResult(intent, REQUESTCODE_UPLOADAVATAR_CAMERA);
    }

    /**
     * Creates the temp directory, a new timestamped tempFilePath and the crop temp file. For
     * example, a millisecond clock of 123 gives tempFileDic + "123temp.jpg".
     */
    private Uri getTemp_uri() {

        try {
            PhotoFileUtils.createDir(tempFileDic);
            tempFilePath = tempFileDic + System.currentTimeMillis() + "temp.jpg";
            PhotoFileUtils.createFile(tempFilePath);
            PhotoFileUtils.createFile(cropTempFilePath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // If the IOException is caught, a Uri is still returned for a file that may not have been
        // created.
        return Uri.fromFile(new File(tempFilePath));
    }

    //    Activity.onActivityResult
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes other than the three listed fall through without any action, so the host
        // can forward every result here.
        switch (requestCode) {
            case REQUESTCODE_UPLOADAVATAR_CAMERA://相机
                if (resultCode == Activity.RESULT_OK) {
                    startPhotoZoom(temp_uri);
                }
                break;
            case REQUESTCODE_UPLOADAVATAR_LOCATION://本地上传文件
                if (resultCode == Activity.RESULT_OK && data != null) {
                    Uri uri = data.getData();
                    if (uri != null) {
                        startPhotoZoom(uri);
                    }
                }
                break;
            // The crop result is read from crop_temp_uri rather than from data; a cancelled crop
            // processes nothing.
            case REQUESTCODE_UPLOADAVATAR_CROP:
                //这里如果崩溃，应该捕获
                try {
                    if (resultCode == Activity.RESULT_OK && crop_temp_uri != null) {
                        savePhoto(getPhotoPath(crop_temp_uri));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * 将c层拍摄的文件作图片处理
     *
     * @param uri
     */
    private void savePhotoFromFile(Uri uri) {
        Log.i(TAG, "savePhotoFromFile: 拍照 uri" + uri.getPath());
        try {
            savePhoto(uri.getPath());
        } catch (Exception e) {
            Log.e("", "", e);
        }
    }

    /**
     * 将c层选取的图片作图片处理
     *
     * @param uri
     */
    private void savePhotoFromPhoto(Uri uri) {
        // Resolves the Uri to a file path through getPhotoPath first, and logs any failure.
        try {
            String imgPath = getPhotoPath(uri);
            savePhoto(imgPath);
        } catch (Exception e) {
            Log.e("ImagePicker", "savePhotoFromPhoto:" + e.getMessage());
        }
    }

    private String getPhotoPath(Uri uri) {
        return ImageCommonUtil.getPathByUri4kitkat(mActivity, uri);
    }

    /**
     * 图片处理
     *
     * @param sorPath
     * @throws Exception
     */
    private void savePhoto(String sorPath) throws Exception {
        // Writes each result to a new file PhotoFileUtils.SDPATH + millis + ".JPEG", so earlier
        // results are not overwritten. The source file is created if it is missing, then
        // compressed into that file, and the bitmap is decoded from the compressed copy. With no
        // listener set, the file is still written but nothing is notified. Exceptions go to the
        // caller.
        PhotoFileUtils.createDir(PhotoFileUtils.SDPATH);
        String path = PhotoFileUtils.SDPATH + System.currentTimeMillis() + ".JPEG";
        PhotoFileUtils.createFile(sorPath);
        PhotoFileUtils.createFile(path);

        //压缩到指定路径
        ImageCompressUtil.getPicThumbnail(sorPath, path);

        //得到压缩的图片
        Bitmap bitmap = ImageCommonUtil.getBitmapFromPath(path);

        if (onImageSelectListener != null) {
            onImageSelectListener.onSelect(bitmap, path);
        }
    }

    /**
     * 剪切图片
     *
     * @param uri
     */
    private void startPhotoZoom(Uri uri) {
        // The crop output is sent to crop_temp_uri with a size of 100 by 50, and its result comes
        // back under REQUESTCODE_UPLOADAVATAR_CROP.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 100);
        intent.putExtra("outputY", 50);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, crop_temp_uri);
        mActivity.startActivityForResult(intent, REQUESTCODE_UPLOADAVATAR_CROP);
    }


    //Activity.onRequestPermissionsResult
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first grant result is checked, since the request in show() asks for CAMERA
        // alone. A denial, or an empty array from a cancelled request, leaves the photo untaken.
        switch (requestCode) {
            case REQUEST_PERMISSION_ALL_NEEDED:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (notPassedPermissions != null) {
                        notPassedPermissions.clear();//清空未授权的权限列表
                    }
                    //权限全部通过之后的逻辑代码
                    takePhoto();
                }
        }
    }
}

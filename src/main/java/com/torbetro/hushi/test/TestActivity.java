/*
 * Test screen with two buttons that start and stop a TimeCounter, whose callback logs each elapsed
 * second. On creation it checks for location and storage permissions and, if any are missing,
 * shows an explanation dialog before requesting them. It also builds four AsyncTasks over test.mp4
 * on external storage, each reporting status into one of four TextViews; the completion of task2
 * starts task3. A Handler turns two message codes into status text on tv1 and tv2.
 */
package com.torbetro.hushi.test;

import android.Manifest;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.base.BaseActivity;
import com.torbetro.hushi.util.FileUtil;
import com.torbetro.hushi.util.IDoNextListener;
import com.torbetro.hushi.util.PermissionUtils;
import com.torbetro.hushi.util.SPUtil;
import com.torbetro.hushi.view.TimeCounter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TestActivity extends BaseActivity {
    /**
     * Created in initView; btn1 starts it and btn2 stops it.
     */
    private TimeCounter timeCounter;
    /**
     * handleMessage switches on these two codes, so they must stay distinct.
     */
    private final int JIAMI_OK=0;
    private final int JIEMI_OK=1;
    private TextView tv1;
    private TextView tv2;
    private byte[] font100Bytes;
    /**
     * A Handler built with no argument binds to the looper of the thread that constructs the
     * activity, the main thread, so handleMessage may update the views.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case JIAMI_OK:
                    tv1.setText("加密成功");
                    break;
                case JIEMI_OK:
                    tv2.setText("解密成功");
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_test);
        timeCounter = new TimeCounter();
        timeCounter.setTimeCallBack(new TimeCounter.TimeCallBack() {
            @Override
            public void onTime(int passedSeconds) {
                Log.i(TAG, "onTime: "+passedSeconds);
            }
        });
        // planToRequestPermissions is initialized during construction, before initView runs, even
        // though it is declared at the end of the class.
        notPassedPermissions = PermissionUtils.getNotPassedPermissions(context, planToRequestPermissions);
        // When every permission is already granted nothing happens. Otherwise the missing ones are
        // requested only after the user agrees in the dialog, with request code 0.
        if (null==notPassedPermissions||notPassedPermissions.size()<=0) {
        }else {
            PermissionUtils.showAgreePermissonDialog(context, new IDoNextListener() {
                @Override
                public void doNext() {
                    // Passing new String[0] lets toArray allocate an array sized to the list.
                    ActivityCompat.requestPermissions(TestActivity.this, notPassedPermissions.toArray(new String[0]), 0);
                }
            });
        }
        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);
        // Declared final because the anonymous task3 reads it.
        final TextView tv3 = (TextView) findViewById(R.id.tv3);
        TextView tv4 = (TextView) findViewById(R.id.tv4);


        // The file sits in the external storage root, which is why WRITE_EXTERNAL_STORAGE is among
        // the requested permissions.
        final String path = Environment.getExternalStorageDirectory() + "/test.mp4";

        // Reads the whole file passed to execute() as text and returns it with a label, which
        // onPostExecute puts in tv3.
        final AsyncTask<File,Integer,String> task3 = new AsyncTask<File, Integer, String>() {
            @Override
            protected String doInBackground(File... params) {
                InputStream open = null;
                try {
                    open = new FileInputStream(params[0]);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                String originalString = FileUtil.read(open);
                return "剪切之后的数据："+originalString;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                tv3.setText("等待中");
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                tv3.setText(s);
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                super.onProgressUpdate(values);
                tv3.setText("加密中");
            }
        };

        final AsyncTask<File,Integer,String> task2 = new AsyncTask<File, Integer, String>() {
            @Override
            protected String doInBackground(File... params) {
                // Arrays.toString shows the byte contents; nothing in this screen sets the field,
                // so it shows "null".
                return "前100个字节的数据："+ Arrays.toString(font100Bytes);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                tv2.setText("等待中");
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                tv2.setText(s);
                // task3 is started here, on the main thread; it can run only once, as an
                // AsyncTask may execute only one time.
                task3.execute(new File(path));
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                super.onProgressUpdate(values);
            }
        };

        // Same read as task3, but the labelled text goes to tv1.
        final AsyncTask<File,Integer,String> task1 = new AsyncTask<File, Integer, String>() {
            @Override
            protected String doInBackground(File... params) {
                InputStream open = null;
                try {
                    open = new FileInputStream(params[0]);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                String originalString = FileUtil.read(open);
                return "插入之前的数据："+originalString;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                tv1.setText("等待中");
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                tv1.setText(s);
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                super.onProgressUpdate(values);
                tv1.setText("加密中");
            }
        };

        // Prepends the string stored in SPUtil under font100Bytes (empty if none) to the file's
        // text, writes the combined text back to the same path and returns it. onPostExecute
        // ignores that result and only shows a fixed status.
        final AsyncTask<File,Integer,String> task4 = new AsyncTask<File, Integer, String>() {
            @Override
            protected String doInBackground(File... params) {
                InputStream open = null;
                try {
                    open = new FileInputStream(params[0]);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                String originalString = FileUtil.read(open);

                String font100Bytes = SPUtil.getString(TestActivity.this, "font100Bytes", "");

                String totalStr = font100Bytes + originalString;
                // The source is read in full before this call, so overwriting the same path does
                // not cut the read short.
                FileUtil.write(totalStr,new File(path));
                return totalStr;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                tv4.setText("解密中");
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                tv4.setText("解密成功");
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                super.onProgressUpdate(values);
                tv4.setText("解密中");
            }
        };

        findViewById(R.id.btn1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes false to startCount; the callback set above logs each second it reports.
                timeCounter.startCount(false);
            }
        });

        findViewById(R.id.btn2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeCounter.stopCount();
            }
        });

    }

    private List<String> planToRequestPermissions = Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    /**
     * The initial empty list is replaced by the result from PermissionUtils in initView.
     */
    private List<String> notPassedPermissions = new ArrayList<>();
    private static final int REQUEST_PERMISSION_ALL_NEEDED = 0;

}

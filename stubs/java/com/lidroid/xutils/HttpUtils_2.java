/**
 * Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves; the app renamed its
 * HttpUtils to HttpUtils_2. Requests really go over HttpURLConnection on a background thread and
 * the callbacks run on the main thread. A status outside 2xx or an I/O error reaches onFailure.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpCache;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtils_2 {

    /** Shared by every instance; this stand-in keeps no cache, the switch only holds its state. */
    public static final HttpCache sHttpCache = new HttpCache();

    private static final int DEFAULT_TIMEOUT = 15 * 1000;
    private static final long PROGRESS_INTERVAL_MS = 200;
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private final int mTimeout;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public HttpUtils_2() {
        this(DEFAULT_TIMEOUT);
    }

    /** connTimeout is used for both connecting and reading, in milliseconds. */
    public HttpUtils_2(int connTimeout) {
        mTimeout = connTimeout;
    }

    /**
     * Returns nothing, so a request cannot be cancelled; xUtils returns an HttpHandler for that.
     */
    public <T> void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
                         final RequestCallBack<T> callBack) {
        // Only onSuccess or onFailure is called: no onStart, no upload progress through onLoading
        // and no retry of a failed request, unlike xUtils, which calls onStart first and retries
        // failures.
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = open(params == null ? url : params.buildUrl(url));
                    conn.setRequestMethod(method.name());
                    if (method == HttpRequest.HttpMethod.POST && params != null) {
                        params.writeBody(conn);
                    }
                    checkStatus(conn.getResponseCode(), conn);
                    String body = readBody(conn);
                    postSuccess(callBack, body);
                } catch (HttpException e) {
                    postFailure(callBack, e);
                } catch (IOException e) {
                    postFailure(callBack, new HttpException(e));
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
    }

    public void download(String url, String target, boolean autoResume, RequestCallBack<File> callBack) {
        download(url, target, autoResume, false, callBack);
    }

    /**
     * Saves the body at url to target. With autoResume an existing file is continued with a Range
     * request; with autoRename the file takes the name the server gives in Content-Disposition.
     */
    public void download(final String url, final String target, final boolean autoResume, final boolean autoRename,
                         final RequestCallBack<File> callBack) {
        // Like send, this returns no handler, so a started download cannot be stopped.
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    File file = new File(target);
                    long start = autoResume && file.isFile() ? file.length() : 0;
                    conn = open(url);
                    if (start > 0) {
                        conn.setRequestProperty("Range", "bytes=" + start + "-");
                    }
                    int code = conn.getResponseCode();
                    if (code == 416 && start > 0) {
                        // The file is already complete.
                        postSuccess(callBack, file);
                        return;
                    }
                    checkStatus(code, conn);
                    boolean append = start > 0 && code == HttpURLConnection.HTTP_PARTIAL;
                    long current = append ? start : 0;
                    long total = conn.getContentLength();
                    if (total >= 0) {
                        total += current;
                    }
                    File dir = file.getParentFile();
                    if (dir != null && !dir.exists()) {
                        dir.mkdirs();
                    }
                    InputStream in = conn.getInputStream();
                    OutputStream out = new FileOutputStream(file, append);
                    try {
                        byte[] buffer = new byte[8192];
                        long lastReport = 0;
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            current += n;
                            long now = SystemClock.uptimeMillis();
                            // Progress goes out at most every 200 ms whatever rate is set on the
                            // callback, which xUtils honours.
                            if (now - lastReport >= PROGRESS_INTERVAL_MS) {
                                lastReport = now;
                                postLoading(callBack, total, current);
                            }
                        }
                    } finally {
                        out.close();
                        in.close();
                    }
                    postLoading(callBack, total, current);
                    if (autoRename) {
                        String name = fileNameOf(conn.getHeaderField("Content-Disposition"));
                        if (name != null) {
                            File renamed = new File(file.getParentFile(), name);
                            if (file.renameTo(renamed)) {
                                file = renamed;
                            }
                        }
                    }
                    postSuccess(callBack, file);
                } catch (HttpException e) {
                    postFailure(callBack, e);
                } catch (IOException e) {
                    postFailure(callBack, new HttpException(e));
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
    }

    private HttpURLConnection open(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(mTimeout);
        conn.setReadTimeout(mTimeout);
        return conn;
    }

    private static void checkStatus(int code, HttpURLConnection conn) throws IOException, HttpException {
        if (code < 200 || code >= 300) {
            throw new HttpException("HTTP " + code + " " + conn.getResponseMessage());
        }
    }

    private static String readBody(HttpURLConnection conn) throws IOException {
        String charset = "UTF-8";
        String contentType = conn.getContentType();
        if (contentType != null) {
            int i = contentType.toLowerCase().indexOf("charset=");
            if (i >= 0) {
                charset = contentType.substring(i + 8).split(";")[0].trim().replace("\"", "");
            }
        }
        InputStream in = conn.getInputStream();
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toString(charset);
        } finally {
            in.close();
        }
    }

    private static String fileNameOf(String contentDisposition) {
        if (contentDisposition == null) {
            return null;
        }
        int i = contentDisposition.indexOf("filename=");
        if (i < 0) {
            return null;
        }
        String name = contentDisposition.substring(i + 9).split(";")[0].trim().replace("\"", "");
        name = new File(name).getName();
        return name.length() == 0 ? null : name;
    }

    private void postLoading(final RequestCallBack<?> callBack, final long total, final long current) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onLoading(total, current, false);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void postSuccess(final RequestCallBack<?> callBack, final Object result) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                ((RequestCallBack<Object>) callBack).onSuccess(new ResponseInfo<Object>(result));
            }
        });
    }

    private void postFailure(final RequestCallBack<?> callBack, final HttpException error) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(error, error.getMessage());
            }
        });
    }
}

/**
 * Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: loads an image from an
 * http(s) URL or a file path on a background thread, decodes it with BitmapFactory and shows it
 * on the main thread (an ImageView's image, else the view's background), with the configured
 * loading and load-failed drawables. Nothing is cached.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapUtils {

    private static final String TAG = "BitmapUtils";
    private static final int TIMEOUT = 15 * 1000;
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /** The latest request of each view, so a reused view only shows the image asked for last. */
    private final Map<View, Object> mRequests = Collections.synchronizedMap(new WeakHashMap<View, Object>());

    private int mLoadingImage;
    private int mLoadFailedImage;
    private Bitmap.Config mBitmapConfig = Bitmap.Config.ARGB_8888;

    public BitmapUtils(Context context) {
        mContext = context.getApplicationContext();
    }

    public void configDefaultLoadingImage(int resId) {
        mLoadingImage = resId;
    }

    public void configDefaultLoadFailedImage(int resId) {
        mLoadFailedImage = resId;
    }

    public void configDefaultBitmapConfig(Bitmap.Config config) {
        mBitmapConfig = config;
    }

    public <T extends View> void display(T container, String uri) {
        display(container, uri, null);
    }

    public <T extends View> void display(final T container, final String uri, final BitmapLoadCallBack<T> callBack) {
        final BitmapDisplayConfig config = new BitmapDisplayConfig(drawable(mLoadingImage),
                drawable(mLoadFailedImage), mBitmapConfig);
        final Object request = new Object();
        mRequests.put(container, request);
        show(container, config.getLoadingDrawable());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    bitmap = load(uri, config.getBitmapConfig());
                } catch (IOException e) {
                    Log.w(TAG, "load " + uri + ": " + e);
                }
                final Bitmap loaded = bitmap;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mRequests.get(container) != request) {
                            return;
                        }
                        mRequests.remove(container);
                        if (loaded != null) {
                            // Only onLoadCompleted and onLoadFailed are ever called here, while
                            // xUtils also reports the start and progress of a load through the
                            // callback.
                            if (callBack != null) {
                                // The source is always BitmapLoadFrom.URI because nothing is
                                // cached; in xUtils it can also be MEMORY_CACHE or DISK_CACHE.
                                callBack.onLoadCompleted(container, uri, loaded, config, BitmapLoadFrom.URI);
                            } else {
                                show(container, new BitmapDrawable(mContext.getResources(), loaded));
                            }
                        } else if (callBack != null) {
                            callBack.onLoadFailed(container, uri, config.getLoadFailedDrawable());
                        } else {
                            show(container, config.getLoadFailedDrawable());
                        }
                    }
                });
            }
        });
    }

    private Drawable drawable(int resId) {
        return resId == 0 ? null : ContextCompat.getDrawable(mContext, resId);
    }

    private static void show(View container, Drawable drawable) {
        if (container instanceof ImageView) {
            ((ImageView) container).setImageDrawable(drawable);
        } else {
            ViewCompat.setBackground(container, drawable);
        }
    }

    /** Decodes the image at uri; null when it is not an image. */
    private static Bitmap load(String uri, Bitmap.Config bitmapConfig) throws IOException {
        if (uri == null || uri.length() == 0) {
            return null;
        }
        // The image is decoded at full size with no sample size; xUtils scales it down to the
        // maximum size of its display config.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = bitmapConfig;
        if (!uri.startsWith("http://") && !uri.startsWith("https://")) {
            String path = uri.startsWith("file://") ? uri.substring("file://".length()) : uri;
            return BitmapFactory.decodeFile(path, options);
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code);
            }
            InputStream in = conn.getInputStream();
            try {
                return BitmapFactory.decodeStream(in, null, options);
            } finally {
                in.close();
            }
        } finally {
            conn.disconnect();
        }
    }
}

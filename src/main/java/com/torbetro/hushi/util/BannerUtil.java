/*
 * Sets up a ConvenientBanner carousel from a list of image URLs, falling back to a single local
 * default image when the list is null or empty. Each page is an ImageHolderView that either loads
 * its URL through the shared BitmapUtils or shows the default drawable. Indicators and looping are
 * turned on only for more than one page, and auto-turning every 3000 ms starts unless it is
 * already running.
 */
package com.torbetro.hushi.util;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.torbetro.hushi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner使用的工具类（单例模式）
 */
public class BannerUtil {

    private static BannerUtil instance;

    private Context mContext;

    private BannerUtil(Context context) {
        mContext = context;
    }


    /**
     * Double-checked lazy creation; the first caller's context is kept for good, and later
     * contexts are ignored.
     */
    public static BannerUtil getInstance(Context context) {
        if (instance == null) {
            synchronized (BannerUtil.class) {
                if (instance == null) {
                    instance = new BannerUtil(context);
                }
            }
        }
        return instance;
    }

    /**
     * 供外部调用的banner设置函数
     *
     * @param cb
     * @param bannerPicUrlList
     */
    public void setUpBanner(ConvenientBanner cb, List<String> bannerPicUrlList) {

        //导入数据
        boolean isLocal = false;
        // Empty input switches every page to local mode, so the one entry added next is never
        // loaded; it only gives the banner one page.
        if (bannerPicUrlList == null || bannerPicUrlList.size() == 0) {
            isLocal = true;
            //banner图片
            bannerPicUrlList = new ArrayList<>();
            bannerPicUrlList.add("http://www.fsdf./dfas");
        }
        final boolean finalIsLocal = isLocal;
        cb.setPages(
                new CBViewHolderCreator<ImageHolderView>() {
                    @Override
                    public ImageHolderView createHolder() {
                        return new ImageHolderView(finalIsLocal);
                    }
                }, bannerPicUrlList)
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);


        // With one page, such as the fallback, no indicator is set and looping is disabled below.
        if (bannerPicUrlList.size() > 1) {
            //设置指示器（默认的和自定义的）
            cb.setPageIndicator(new int[]{R.drawable.banner_normal, R.drawable.banner_focused});
        }

        cb.setCanLoop(bannerPicUrlList.size() > 1);
        cb.setScrollDuration(3000);//滚动的速度
        if (!cb.isTurning()) {
            cb.startTurning(3000);
        }
    }


    /**
     * An inner class, so UpdateUI can hand the outer instance's stored context to the image
     * loader.
     */
    public class ImageHolderView implements Holder<String> {

        private ImageView imageView;
        private boolean isLocal = false;

        public ImageHolderView() {
        }

        public ImageHolderView(boolean isLocal) {
            this.isLocal = isLocal;
        }

        @Override
        public View createView(Context context) {
            //你可以通过layout文件来创建，也可以像我一样用代码创建，不一定是Image，任何控件都可以进行翻页
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, String data) {
            // Remote mode loads the URL with news_pic_default as both placeholder and failure
            // image.
            if (!isLocal)
                BitmapUtilsGenerator.getInstance(mContext, R.drawable.news_pic_default).display(imageView, data);
            else {
                imageView.setImageResource(R.drawable.news_pic_default);
            }
        }
    }
}

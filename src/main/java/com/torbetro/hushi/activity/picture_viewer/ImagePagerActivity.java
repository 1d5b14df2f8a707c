/*
 * Reads the url list and start index from the intent and gives the ViewPager one full-screen
 * ImageView per url. The n/total text is kept in step with the selected page. Each entry goes
 * through fullUrl before BitmapUtils loads it, and a default picture shows while loading and on
 * failure. Views are created when the pager asks for a page and removed when it drops one, so a
 * revisited page is loaded again.
 */
package com.torbetro.hushi.activity.picture_viewer;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.base.BaseActivity;
import com.torbetro.hushi.config.HttpConfig;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Picture viewer: one page per url of the "image_urls" extra, starting at "image_index", with
 * "n/total" under the pictures; a tap on a picture closes the viewer. Entries are server paths
 * (/data/upload/...) or full urls; an entry starting with "user_avatar" is an avatar name, as the
 * study-circle lists pass it.
 */
public class ImagePagerActivity extends BaseActivity {

    /**
     * When present, this prefix is cut off and the rest of the name is appended to the avatar base
     * url.
     */
    private static final String AVATAR_PREFIX = "user_avatar";

    private ViewPager pager;
    private TextView tv_indicator;
    private List<String> urls;
    private BitmapUtils bitmapUtils;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.activity_image_pager);
        pager = (ViewPager) findViewById(R.id.pager);
        tv_indicator = (TextView) findViewById(R.id.tv_indicator);
        bitmapUtils = new BitmapUtils(this);
        bitmapUtils.configDefaultLoadingImage(R.drawable.news_pic_default);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.news_pic_default);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void initData() {
        super.initData();
        // A missing extra gives an empty viewer with a blank indicator.
        urls = (List<String>) getIntent().getSerializableExtra("image_urls");
        if (urls == null) {
            urls = new ArrayList<>();
        }
        int index = getIntent().getIntExtra("image_index", 0);
        pager.setAdapter(new ImagePagerAdapter());
        // An out-of-range index is ignored and the pager stays on page 0; for example, index 5
        // with 3 urls shows 1/3.
        if (index >= 0 && index < urls.size()) {
            pager.setCurrentItem(index);
        }
        // The indicator is read from the pager's actual page, which covers both a chosen index and
        // an ignored one.
        showIndicator(pager.getCurrentItem());
    }

    @Override
    protected void setListener() {
        super.setListener();
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
    }

    private void showIndicator(int position) {
        // Positions are 0-based but shown 1-based, so position 0 of 4 reads 1/4.
        tv_indicator.setText(urls.isEmpty() ? "" : (position + 1) + "/" + urls.size());
    }

    /**
     * Checks the avatar prefix first, then "http" (which also matches https), and otherwise
     * prepends HEADIMAGE; for example, /data/upload/a.jpg becomes HEADIMAGE followed by
     * /data/upload/a.jpg.
     */
    private String fullUrl(String url) {
        if (url.startsWith(AVATAR_PREFIX)) {
            return HttpConfig.USER_AVATAR_BASE_URL + url.substring(AVATAR_PREFIX.length());
        }
        if (url.startsWith("http")) {
            return url;
        }
        return HttpConfig.HEADIMAGE + url;
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page object is the ImageView itself, so identity is the right test.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(ImagePagerActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // The view must be in the container before it is returned, because the returned object
            // is that view.
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            bitmapUtils.display(imageView, fullUrl(urls.get(position)));
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same ImageView that instantiateItem added.
            container.removeView((View) object);
        }
    }
}

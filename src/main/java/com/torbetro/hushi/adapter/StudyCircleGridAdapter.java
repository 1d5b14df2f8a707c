/*
 * Shows a post's pictures in a grid, one cell per path string. Each adapter builds its own
 * BitmapUtils in the constructor, set to show news_pic_default while loading and on failure and to
 * decode as RGB_565. getView then displays HEADIMAGE plus the path for that cell.
 */
package com.torbetro.hushi.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.config.HttpConfig;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * Pictures of a study-circle post in a grid; each entry is a server path such as
 * /data/upload/circle/1.jpg, loaded from HttpConfig.HEADIMAGE.
 */
public class StudyCircleGridAdapter extends BaseAdapter {

    private List<String> mPicList;
    private Context mContext;
    private BitmapUtils bitmapUtils;

    public StudyCircleGridAdapter(List<String> picList, Context mContext) {
        this.mPicList = picList;
        this.mContext = mContext;
        bitmapUtils = new BitmapUtils(mContext);
        bitmapUtils.configDefaultLoadingImage(R.drawable.news_pic_default);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.news_pic_default);
        // RGB_565 uses two bytes per pixel instead of four, halving memory for the grid pictures
        // at the cost of transparency.
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
    }

    @Override
    public int getCount() {
        return mPicList == null ? 0 : mPicList.size();
    }

    @Override
    public String getItem(int position) {
        return mPicList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.adapter_study_circle_grid_item, null);
        }
        // Looked up on every bind, since no holder is kept; the loader is handed the recycled
        // cell's ImageView each time.
        ImageView iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
        bitmapUtils.display(iv_pic, HttpConfig.HEADIMAGE + mPicList.get(position));
        return convertView;
    }
}

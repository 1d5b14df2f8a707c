/*
 * Binds teacher video entries in a RecyclerView: an avatar loaded from a remote URL, the title,
 * the teacher name, the play count and the number of lectures. The constructor builds one
 * BitmapUtils loader with a shared placeholder and RGB_565 decoding. bindData runs for each
 * position from the base adapter and looks its views up by id every time.
 */
package com.torbetro.hushi.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.base.BaseEasyRecyclerViewAdapter;
import com.torbetro.hushi.bean.TeacherVeidoBean;
import com.torbetro.hushi.config.HttpConfig;
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder;
import com.lidroid.xutils.BitmapUtils;

/**
 * 课程视频的datall adapter
 */
public class VideoFilterFragListAdapter_New extends BaseEasyRecyclerViewAdapter<TeacherVeidoBean> {
    private final BitmapUtils bitmapUtils;

    public VideoFilterFragListAdapter_New(Context mContext) {
        super(mContext);
        bitmapUtils = new BitmapUtils(mContext);
        bitmapUtils.configDefaultLoadingImage(R.drawable.news_pic_default);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.news_pic_default);
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.list_teacher_vedio_item;
    }

    @Override
    protected void bindData(TeacherVeidoBean data, int position, EasyRecyclerViewHolder viewHolder) {
        ImageView iv_img = (ImageView) viewHolder.findViewById(R.id.iv_img);
        TextView tv_name = (TextView) viewHolder.findViewById(R.id.tv_name);
        TextView tv_introduce = (TextView) viewHolder.findViewById(R.id.tv_introduce);
        TextView tv_speak = (TextView) viewHolder.findViewById(R.id.tv_speak);
        TextView tv_times = (TextView) viewHolder.findViewById(R.id.tv_times);

        // avatar is joined to HEADIMAGE with +, so a null avatar puts the text null into the URL
        // rather than throwing.
        bitmapUtils.display(iv_img, HttpConfig.HEADIMAGE + data.avatar);
        tv_introduce.setText(data.stitle);
        tv_name.setText(data.tname);
        // Counts are shown with a fixed unit suffix after them, so playcount 30 appears as 30
        // followed by that suffix.
        tv_speak.setText(data.playcount + "次");
        tv_times.setText(data.counts + "讲");
    }
}

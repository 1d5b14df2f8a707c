/*
 * Binds a chapter's video list. Each row shows a thumbnail, a number taken from its position, the
 * video title in a highlight color while that video is playing, and a download state control.
 * Download state is kept in a map that setDownloadInfos merges into before refreshing the list. On
 * each bind the row's entry, or null, is passed to the control's changeState. Clicks on the
 * control's four buttons are forwarded to the ListItemCallBack with the row position and the
 * clicked view id, so the owner decides what each button does.
 */
package com.torbetro.hushi.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.bean.ChapterVedioBean;
import com.torbetro.hushi.bean.DownloadInfo;
import com.torbetro.hushi.config.HttpConfig;
import com.torbetro.hushi.fragment.video.VideoDownloadStateControllerView;
import com.torbetro.hushi.util.NumUtil;
import com.lidroid.xutils.BitmapUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChapterVedioAdapter extends MBaseAdapter<ChapterVedioBean> {
    private BitmapUtils bitmapUtils;
    /**
     * Filled by DownloadInfo.getVideoId() but read with ChapterVedioBean.paths, so a row shows
     * download state only when those two values are equal.
     */
    private Map<String, DownloadInfo> downloadInfos;

    public ChapterVedioAdapter(Context mContext, List<ChapterVedioBean> items) {
        super(mContext,items);
        objects = items;
        initForConstructor(mContext);
    }

    public ChapterVedioAdapter(Context context, ListItemCallBack itemCallBack) {
        super(context, itemCallBack);
        initForConstructor(context);
    }

    public ChapterVedioAdapter(Context context) {
        super(context);
        initForConstructor(context);
    }

    /**
     * Setup shared by all three constructors: thumbnails use one placeholder both while loading
     * and on failure, and RGB_565 stores two bytes per pixel instead of four.
     */
    private void initForConstructor(Context context) {
        bitmapUtils = new BitmapUtils(context);
        bitmapUtils.configDefaultLoadingImage(R.drawable.news_pic_default);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.news_pic_default);
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
        downloadInfos = new HashMap<>();
    }

    /**
     * Adds or replaces entries by video id, keeps entries missing from the new list, then
     * refreshes the rows; an empty list still triggers the refresh.
     */
    public void setDownloadInfos(List<DownloadInfo> downloadInfosFromCC) {
        for(int i=0;i<downloadInfosFromCC.size();i++){
            downloadInfos.put(downloadInfosFromCC.get(i).getVideoId(),downloadInfosFromCC.get(i));
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own map, so changes made through it show up on the next bind.
     */
    public Map<String, DownloadInfo> getDownloadInfos(){
        return downloadInfos;
    }

    @Override
    public ChapterVedioBean getItem(int position) {
        // Side effect: reading an item puts its paths key into the map with a null value
        // when the key is absent, keeping any stored download info for it.
        if (!downloadInfos.containsKey(super.getItem(position).paths)) {
            downloadInfos.put(super.getItem(position).paths,null);
        }
        return super.getItem(position);
    }

    /**
     * Reassigned on every getView; each row's buttons keep the listener instance created during
     * their own bind.
     */
    private View.OnClickListener onClickListener ;

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        Holder holder;
        Holder finalHolder;
        ChapterVedioBean chapterVedioBean;
        if(convertView==null){
            holder = new Holder();
            convertView=View.inflate(context,R.layout.list_chapter_vedio_item,null);
            holder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_vedio_name = (TextView) convertView.findViewById(R.id.tv_vedio_name);
            holder.videoDownloadStateControllerView = (VideoDownloadStateControllerView) convertView.findViewById(R.id.videoDownloadStateControllerView);
            holder.divider_view = convertView.findViewById(R.id.divider_view);
            convertView.setTag(holder);
        }else {
            holder= (Holder) convertView.getTag();
        }

        // The divider is hidden only under the last row.
        holder.divider_view.setVisibility(position==objects.size()-1?View.GONE:View.VISIBLE) ;

        chapterVedioBean = objects.get(position);

        // The tag joins position, base URL and thumbnail path, e.g. position 3 with thumbs "a.jpg"
        // gives "3" + HEADIMAGE + "a.jpg"; the image is reloaded only when a reused view's tag
        // differs, so a rebind of the same row does not fetch it again.
        if (holder.iv_img.getTag()==null||!holder.iv_img.getTag().equals(String.valueOf(position) + HttpConfig.HEADIMAGE + chapterVedioBean.thumbs)) {
            bitmapUtils.display(holder.iv_img, HttpConfig.HEADIMAGE + chapterVedioBean.thumbs);
            holder.iv_img.setTag(String.valueOf(position) + HttpConfig.HEADIMAGE + chapterVedioBean.thumbs);
        }
        holder.tv_title.setText(NumUtil.return2InStringWith0Before(position + 1));
        holder.tv_vedio_name.setText(objects.get(position).ctitle);

        Resources resources = parent.getContext().getResources();
        // The title switches to the chapter_title color while isPlayingNow is set and uses
        // main_TextSize otherwise.
        holder.tv_vedio_name.setTextColor(chapterVedioBean.isPlayingNow ? resources.getColor(R.color.chapter_title) : resources.getColor(R.color.main_TextSize));

        finalHolder = holder;
        onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the list, the clicked button, the row position and the button's id, so
                // the callback tells the four buttons apart by id.
                itemCallBack.onClick(parent,v,position,v.getId());
            }
        };
        holder.videoDownloadStateControllerView.bindClickListener(R.id.iv_start_download, onClickListener);
        holder.videoDownloadStateControllerView.bindClickListener(R.id.gif_downloading, onClickListener);
        holder.videoDownloadStateControllerView.bindClickListener(R.id.iv_pause_download, onClickListener);
        holder.videoDownloadStateControllerView.bindClickListener(R.id.iv_complete_download, onClickListener);
        // A missing key gives null, which is handed to changeState as it is.
        finalHolder.videoDownloadStateControllerView.changeState(downloadInfos.get(chapterVedioBean.paths));
        // An empty state listener replaces any listener left on a recycled control.
        holder.videoDownloadStateControllerView.setOnDownloadStateChangeListener(new VideoDownloadStateControllerView.OnDownloadStateChangeListener() {
            @Override
            public void onStateChanged(int status) {
            }
        });
        return convertView;
    }

    /**
     * Caches the row's views; it is stored as the convertView tag and read back when the view is
     * reused.
     */
    class Holder{
     private    ImageView iv_img;
     private     TextView tv_title;
     private     TextView tv_vedio_name;
     private VideoDownloadStateControllerView videoDownloadStateControllerView;
        View divider_view;
    }
}

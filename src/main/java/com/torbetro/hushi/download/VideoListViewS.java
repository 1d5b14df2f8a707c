/*
 * Builds one list row in code: black 15sp text showing the videoId argument, at most two lines,
 * 300dp wide and vertically centered, with a 25dp play icon pinned to the right edge. The row is
 * at least 48dp tall.
 */
package com.torbetro.hushi.download;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.util.ParamsUtil;

public class VideoListViewS extends RelativeLayout {

    protected TextView videoView;
    public ImageView imageView;

    protected final int itemId = 5000001;

    public VideoListViewS(Context context, String chId, String videoId) {

        super(context);

        videoView = new TextView(context);

        videoView.setText(videoId);
        // The fixed id R.id.VIDEOIDVIEW_ID lets callers find the text view inside the row.
        videoView.setId(R.id.VIDEOIDVIEW_ID);
        videoView.setTextSize(15f);// 设置为15f
        videoView.setTextColor(Color.BLACK);
        videoView.setPadding(0, 10, 0, 0);
        videoView.setMaxLines(2);

        imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.play);
        imageView.setPadding(0, 10, 10, 0);

        RelativeLayout.LayoutParams VideoLayoutParams = new RelativeLayout.LayoutParams(
                ParamsUtil.dpToPx(context, 300), LayoutParams.WRAP_CONTENT);
        VideoLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

        this.addView(videoView, VideoLayoutParams);

        RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(
                ParamsUtil.dpToPx(context, 25), ParamsUtil.dpToPx(context, 25));
        imageLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        imageLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

        this.addView(imageView, imageLayoutParams);

        this.setMinimumHeight(ParamsUtil.dpToPx(context, 48));
        // Padding values here and on the children are raw pixels, while the sizes go through
        // ParamsUtil.dpToPx.
        this.setPadding(10, 10, 10, 10);
    }

}

/*
 * Builds a list row in code for one curriculum. The name sits on the left in a 300dp-wide TextView
 * of at most two lines, and a 25dp download icon is pinned to the right edge. Both are centred
 * vertically in a row at least 48dp tall.
 */
package com.torbetro.hushi.view;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.util.ParamsUtil;

public class VideoListView extends RelativeLayout {

    protected final int viewId = 5000001;
    protected TextView videoView;

    public ImageView imageView;

    public VideoListView(Context context, String curriculumId, String curriculumName) {
        super(context);

        videoView = new TextView(context);
        videoView.setText(curriculumName);
        videoView.setId(R.id.VIDEOIDVIEW_ID);
        videoView.setTextSize(15);
        videoView.setTextColor(Color.BLACK);
        // setPadding takes raw pixels, unlike the sizes converted with ParamsUtil.dpToPx, so these
        // gaps vary with screen density.
        videoView.setPadding(0, 10, 0, 0);
        videoView.setMaxLines(2);
        imageView = new ImageView(context);

        imageView.setImageResource(R.drawable.download);
        imageView.setPadding(0, 10, 10, 0);

        LayoutParams VideoLayoutParams = new LayoutParams(ParamsUtil.dpToPx(context, 300),
                LayoutParams.WRAP_CONTENT);
        VideoLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

        addView(videoView, VideoLayoutParams);

        LayoutParams imageLayoutParams = new LayoutParams(ParamsUtil.dpToPx(context, 25),
                ParamsUtil.dpToPx(context, 25));
        imageLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        imageLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

        addView(imageView, imageLayoutParams);

        setMinimumHeight(ParamsUtil.dpToPx(context, 48));
        // These outer paddings are also raw pixels, added inside the 48dp minimum height.
        setPadding(10, 10, 10, 10);
    }
}

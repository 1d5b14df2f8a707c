/*
 * Binds each video comment to a row of the recycler list, showing the commenter's nickname, time,
 * text and avatar. The base adapter supplies the layout through getLayoutId and calls bindData for
 * each row, while one shared BitmapUtils, set up in the constructor, loads every avatar.
 */
package com.torbetro.hushi.fragment.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.base.BaseEasyRecyclerViewAdapter;
import com.torbetro.hushi.bean.VideoCommentItemBean;
import com.torbetro.hushi.config.HttpConfig;
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder;
import com.lidroid.xutils.BitmapUtils;

public class VideoCommentFragAdapter extends BaseEasyRecyclerViewAdapter<VideoCommentItemBean> {
    /**
     * One image loader for the whole adapter, so all rows share its loading and failure
     * placeholders and its bitmap format.
     */
    private BitmapUtils            bitmapUtils;

    public VideoCommentFragAdapter(
            Context mContext
    ) {
        super(mContext);
        bitmapUtils = new BitmapUtils(mContext);
        bitmapUtils.configDefaultLoadingImage(R.drawable.default_circle_src);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.default_circle_src);
        // RGB_565 keeps two bytes per pixel and drops alpha, which roughly halves avatar memory
        // compared with ARGB_8888.
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.adapter_video_comment_frag;
    }

    @Override
    protected void bindData(VideoCommentItemBean data, int position, EasyRecyclerViewHolder viewHolder) {
        View divider_view = viewHolder.findViewById(R.id.divider_view);
        // Only the last row hides its divider; with 5 items, position 4 is GONE and positions 0 to
        // 3 stay VISIBLE.
        divider_view.setVisibility(position == getDataSize() - 1 ? View.GONE : View.VISIBLE);

        TextView tv_name = (TextView) viewHolder.findViewById(R.id.tv_name);
        tv_name.setText(data.getUser_nicename());

        TextView tv_comment_time = (TextView) viewHolder.findViewById(R.id.tv_comment_time);
        tv_comment_time.setText(data.getCreatetime());

        TextView tv_content = (TextView) viewHolder.findViewById(R.id.tv_content);
        tv_content.setText(data.getContent());

        ImageView iv_avatar = (ImageView) viewHolder.findViewById(R.id.iv_avatar);
        // The avatar value is appended as-is to the base URL, so it must be a relative path.
        bitmapUtils.display(iv_avatar, HttpConfig.USER_AVATAR_BASE_URL + data.getAvatar());
    }
}

/*
 * Binds teacher entries into recycler rows of list_frag_teacher_item. The avatar is loaded from
 * HttpConfig.HEADIMAGE plus the entry's avatar path. Name, teaching years, description and four
 * counters are copied into text views.
 */
package com.torbetro.hushi.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.base.BaseEasyRecyclerViewAdapter;
import com.torbetro.hushi.bean.TeacherFragBean;
import com.torbetro.hushi.config.HttpConfig;
import com.torbetro.hushi.view.CircularImage;
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder;
import com.lidroid.xutils.BitmapUtils;

public class TeacherCustomFragListAdapter_New extends BaseEasyRecyclerViewAdapter<TeacherFragBean> {

    private final BitmapUtils bitmapUtils;

    public TeacherCustomFragListAdapter_New(Context mContext) {
        super(mContext);
        bitmapUtils = new BitmapUtils(mContext);
        bitmapUtils.configDefaultLoadingImage(R.drawable.place_icon_teacher_custom);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.place_icon_teacher_custom);
        // Loading and failed loads both show the teacher placeholder. RGB_565 halves bitmap memory
        // by dropping alpha.
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.list_frag_teacher_item;
    }

    @Override
    protected void bindData(TeacherFragBean data, int position, EasyRecyclerViewHolder viewHolder) {

        // Views are looked up on every bind rather than cached in a holder.
        CircularImage iv_img = (CircularImage) viewHolder.findViewById(R.id.iv_img);
        TextView tv_name = (TextView) viewHolder.findViewById(R.id.tv_name);
        TextView tv_teach_age = (TextView) viewHolder.findViewById(R.id.tv_teach_age);
        TextView tv_introduce = (TextView) viewHolder.findViewById(R.id.tv_introduce);

        TextView tv_counts = (TextView) viewHolder.findViewById(R.id.tv_counts);
        TextView tv_students = (TextView) viewHolder.findViewById(R.id.tv_students);
        TextView tv_time_long = (TextView) viewHolder.findViewById(R.id.tv_time_long);
        TextView tv_praise = (TextView) viewHolder.findViewById(R.id.tv_praise);

        // The avatar URL is a plain concatenation, so an entry whose avatar is "a.png" loads
        // HEADIMAGE followed directly by "a.png".
        bitmapUtils.display(iv_img, HttpConfig.HEADIMAGE + data.avatar);
        tv_name.setText(data.tname);
        // Teaching years get a fixed suffix, while the last four fields are passed to setText
        // unchanged.
        tv_teach_age.setText(data.learn_long + "年教龄");
        tv_introduce.setText(data.t_desc);

        tv_counts.setText(data.counts);
        tv_students.setText(data.stu_count);
        tv_time_long.setText(data.time_long);
        tv_praise.setText(data.praise);
    }
}

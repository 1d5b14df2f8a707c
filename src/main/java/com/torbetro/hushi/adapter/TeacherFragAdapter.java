/*
 * List-view adapter that fills list_frag_teacher_item rows from an ArrayList of teacher entries.
 * It caches each row's views in a holder and loads each avatar from HttpConfig.HEADIMAGE plus the
 * entry's path. Name, teaching years, description and four counters are copied into text views on
 * every call.
 */
package com.torbetro.hushi.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.bean.TeacherFragBean;
import com.torbetro.hushi.config.HttpConfig;
import com.torbetro.hushi.view.CircularImage;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;

public class TeacherFragAdapter extends MBaseAdapter<TeacherFragBean> {
    private BitmapUtils bitmapUtils;

    public TeacherFragAdapter(Context mContext, ArrayList<TeacherFragBean> mDatas) {
        super(mContext, mDatas);
        this.objects = mDatas;
        bitmapUtils = new BitmapUtils(context);
        // Loading and failed avatars both show news_pic_default. RGB_565 uses 2 bytes per pixel
        // with no alpha.
        bitmapUtils.configDefaultLoadingImage(R.drawable.news_pic_default);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.news_pic_default);
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Holder holder = null;

        // All eight views are looked up and cached in a Holder only for a freshly inflated row.
        // Recycled rows come back with their Holder in the tag.
        if(convertView == null){
            holder = new Holder();
            convertView = View.inflate(context,R.layout.list_frag_teacher_item, null);
            holder.iv_img = (CircularImage) convertView.findViewById(R.id.iv_img);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_teach_age = (TextView) convertView.findViewById(R.id.tv_teach_age);
            holder.tv_introduce = (TextView) convertView.findViewById(R.id.tv_introduce);

            holder.tv_counts = (TextView) convertView.findViewById(R.id.tv_counts);
            holder.tv_students = (TextView) convertView.findViewById(R.id.tv_students);
            holder.tv_time_long = (TextView) convertView.findViewById(R.id.tv_time_long);
            holder.tv_praise = (TextView) convertView.findViewById(R.id.tv_praise);

            convertView.setTag(holder);
        }else {
            holder = (Holder) convertView.getTag();
        }

        // Every view is overwritten on each call, so a recycled row keeps nothing from its
        // previous entry. The avatar shows the loading placeholder until the new image arrives.
        bitmapUtils.display(holder.iv_img, HttpConfig.HEADIMAGE + objects.get(position).avatar);
        holder.tv_name.setText(objects.get(position).tname);
        holder.tv_teach_age.setText(objects.get(position).learn_long + "年教龄");
        holder.tv_introduce.setText(objects.get(position).t_desc);

        holder.tv_counts.setText(objects.get(position).counts);
        holder.tv_students.setText(objects.get(position).stu_count);
        holder.tv_time_long.setText(objects.get(position).time_long);
        holder.tv_praise.setText(objects.get(position).praise);

        return convertView;
    }


    /**
     * Holds one row's views so they are found once per inflated row, not on every getView call.
     */
    class Holder {
        private CircularImage iv_img;
        private TextView tv_name;
        private TextView tv_teach_age;
        private TextView tv_introduce;

        private TextView tv_counts;
        private TextView tv_students;
        private TextView tv_time_long;
        private TextView tv_praise;

    }


}

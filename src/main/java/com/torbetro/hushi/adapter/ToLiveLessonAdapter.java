/*
 * Fills rows of an upcoming live-course list from LiveCourseBean items: time, type name, remote
 * cover image, course name, type and teacher. init, called by both constructors, sets up one
 * BitmapUtils loader that shows a shared placeholder while loading and on failure. getView
 * inflates a row only when no recycled view is passed in and caches that row's views in a
 * ViewHolder stored as the tag. It then rebinds every text field from getItem for the position.
 */
package com.torbetro.hushi.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.bean.home_profrssional.LiveCourseBean;
import com.torbetro.hushi.config.HttpConfig;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * 即将直播课程列表
 */
public class ToLiveLessonAdapter extends MBaseAdapter<LiveCourseBean> {

    /**
     * One loader per adapter, shared by all rows.
     */
    private BitmapUtils bitmapUtils;

    public ToLiveLessonAdapter(Context context) {
        super(context);
        init(context);

    }

    public ToLiveLessonAdapter(Context context, List<LiveCourseBean> datas) {
        super(context, datas);
        init(context);
    }

    /**
     * 初始化
     * @param context
     */
    private void init(Context context) {
        bitmapUtils = new BitmapUtils(context);
        bitmapUtils.configDefaultLoadingImage(R.drawable.news_pic_default);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.news_pic_default);
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.list, null);

            holder.tv_live_time = (TextView) convertView.findViewById(R.id.tv_live_time);
            holder.btn_live_type_name = (TextView) convertView.findViewById(R.id.btn_live_type_name);
            holder.img_icon = (ImageView) convertView.findViewById(R.id.img_icon);
            holder.tv_live_name = (TextView) convertView.findViewById(R.id.tv_live_name);
            holder.tv_live_type = (TextView) convertView.findViewById(R.id.tv_live_type);
            holder.tv_teacher = (TextView) convertView.findViewById(R.id.tv_teacher);
            // The appointment view is disabled and greyed out only when a row is first inflated.
            // getView never changes it afterwards, so recycled rows keep that state.
            holder.img_make_an_appointment = (TextView) convertView.findViewById(R.id.img_make_an_appointment);
            holder.img_make_an_appointment.setEnabled(false);
            holder.img_make_an_appointment.setBackgroundResource(R.drawable.shape_enabled_gray);

            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        LiveCourseBean item = getItem(position);

        holder.tv_live_time.setText(item.getLivetime());
        holder.btn_live_type_name.setText(item.getLivetype());
        // concat needs a non-null thumb; a null getLivethumb throws NullPointerException, unlike
        // the + joins used elsewhere.
        bitmapUtils.display(holder.img_icon, HttpConfig.HEADIMAGE.concat(item.getLivethumb()));
        holder.tv_live_name.setText(item.getLivename());
        // The fixed prefix is joined with +, so a null getTypes shows as the text null.
        holder.tv_live_type.setText("讲师：" + item.getTypes());
        holder.tv_teacher.setText(item.getLiveteacher());

        return convertView;
    }


    public class ViewHolder {

        private TextView tv_live_time;
        private TextView btn_live_type_name;
        private ImageView img_icon;
        private TextView tv_live_name;
        private TextView tv_live_type;
        private TextView tv_teacher;
        private TextView img_make_an_appointment;

    }
}

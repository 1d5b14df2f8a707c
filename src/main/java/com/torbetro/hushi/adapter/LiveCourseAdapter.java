/*
 * Binds live course entries into list rows showing time, live type, thumbnail, name, category and
 * teacher, with an appointment button in each row. Rows are recycled through a ViewHolder kept in
 * the view's tag. Thumbnails load asynchronously through a BitmapUtils instance configured in
 * init. Button taps are forwarded, with the row position, to the ListItemCallBack held by
 * MBaseAdapter.
 */
package com.torbetro.hushi.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.bean.home_profrssional.LiveCourseBean;
import com.torbetro.hushi.config.HttpConfig;
import com.lidroid.xutils.BitmapUtils;

/**
 * 功能: 直播课程适配器
 */
public class LiveCourseAdapter extends MBaseAdapter<LiveCourseBean> {
    /**
     * Created once per adapter in init and shared by all rows, so its placeholders and bitmap
     * config apply to every thumbnail.
     */
    private BitmapUtils bitmapUtils;

    public LiveCourseAdapter(Context context) {
        super(context);
        init(context);
    }

    /**
     * This base constructor leaves the item list null, so getCount reports zero until setObjects
     * supplies data.
     */
    public LiveCourseAdapter(Context context, ListItemCallBack itemCallBack) {
        super(context, itemCallBack);
        init(context);
    }

    /**
     * RGB_565 uses two bytes per pixel with no alpha, which halves thumbnail memory compared with
     * ARGB_8888.
     */
    private void init(Context context) {
        bitmapUtils = new BitmapUtils(context);
        bitmapUtils.configDefaultLoadingImage(R.drawable.news_pic_default);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.news_pic_default);
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list, null);
            holder.tv_live_time = (TextView) convertView.findViewById(R.id.tv_live_time);
            holder.btn_live_type_name = (TextView) convertView.findViewById(R.id.btn_live_type_name);
            holder.img_icon = (ImageView) convertView.findViewById(R.id.img_icon);
            holder.tv_live_name = (TextView) convertView.findViewById(R.id.tv_live_name);
            holder.tv_live_type = (TextView) convertView.findViewById(R.id.tv_live_type);
            holder.tv_teacher = (TextView) convertView.findViewById(R.id.tv_teacher);
            holder.img_make_an_appointment = (TextView) convertView.findViewById(R.id.img_make_an_appointment);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The click listener is attached on every bind, so a recycled row reports the position it
        // now shows.
        holder.img_make_an_appointment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null callback, a tap does nothing. The button id passed as the last
                // argument lets one callback tell this button apart from other clickable views.
                if (itemCallBack != null) {
                    itemCallBack.onClick(parent, v, position, R.id.img_make_an_appointment);
                }
            }
        });
        // getItem reads straight from the base list, so position must be below getCount.
        LiveCourseBean data = getItem(position);
        holder.tv_live_time.setText(data.getLivetime());
        holder.btn_live_type_name.setText(data.getLivetype());
        bitmapUtils.display(holder.img_icon, HttpConfig.HEADIMAGE.concat(data.getLivethumb()));
        holder.tv_live_name.setText(data.getLivename());
        holder.tv_live_type.setText("类型：" + data.getTypes());
        holder.tv_teacher.setText(data.getLiveteacher());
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

/*
 * Binds a list of TeacherGoodLessonBean entries into list rows, each showing a remote thumbnail, a
 * title, a start-date line and a price. Both constructors call init to set up one BitmapUtils
 * loader that uses the same placeholder while loading and on failure. getView then reuses recycled
 * rows through the ViewHolder tag and fills them from the item at that position. It also attaches
 * the single ripple listener stored by setOnRippleCompleteListener; rows bound before that setter
 * is called keep the earlier value until they are bound again.
 */
package com.torbetro.hushi.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.bean.TeacherGoodLessonBean;
import com.torbetro.hushi.config.HttpConfig;
import com.torbetro.hushi.view.RippleViewByCZ;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class TeacherGoodLessonAdapter extends MBaseAdapter {

    /**
     * Holds only the item from the most recent getView call; it is overwritten for each row, so
     * afterwards it does not refer to any particular row.
     */
    private TeacherGoodLessonBean bean;
    private BitmapUtils bitmapUtils = null;
    private RippleViewByCZ.OnRippleCompleteListener rippleCompleteListener;
    public TeacherGoodLessonAdapter(Context context) {
        super(context);
        init(context);
    }

    public TeacherGoodLessonAdapter(Context context, List objects) {
        super(context, objects);
        init(context);
    }

    /**
     * 初始化
     * @param context
     */
    private void init(Context context) {
        bitmapUtils = new BitmapUtils(context);
        bitmapUtils.configDefaultLoadingImage(R.drawable.place_icon_teacher_custom);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.place_icon_teacher_custom);
        // RGB_565 stores two bytes per pixel with no alpha, which is half the memory of ARGB_8888
        // for each thumbnail.
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.list_item_best_seller2, null);
            holder.img_icon = (ImageView) convertView.findViewById(R.id.img_icon);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.rippleview_root = (RippleViewByCZ) convertView.findViewById(R.id.rippleview_root);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        // objects is a raw List here, so the cast is unchecked; every element must be a
        // TeacherGoodLessonBean or this line throws ClassCastException.
        bean = (TeacherGoodLessonBean) objects.get(position);
        // The image URL is thumb appended to the HEADIMAGE prefix.
        bitmapUtils.display(holder.img_icon, HttpConfig.HEADIMAGE + bean.thumb);

        // d_title must not be null. An empty title is replaced by fixed placeholder text.
        if(bean.d_title.equals("")) {
            holder.tv_title.setText("暂无课程名称");
        } else {
            holder.tv_title.setText(bean.d_title);
        }

       // The text is set even when the line is hidden below, so a recycled row never keeps another
       // item's date.
       holder.tv_content.setText("开课时间:".concat(bean.d_date));
        //如果没有开课时间 就隐藏
        if(bean.d_date.equals("") || bean.d_date.equals("0")){
            holder.tv_content.setVisibility(View.GONE);
        }else{
            holder.tv_content.setVisibility(View.VISIBLE);
        }
        holder.tv_price.setText(bean.d_price);

        // The listener is set again on every bind so that recycled rows pick up the current one.
        holder.rippleview_root.setOnRippleCompleteListener(rippleCompleteListener);

        return convertView;
    }

    public void setOnRippleCompleteListener(RippleViewByCZ.OnRippleCompleteListener listener){
        this.rippleCompleteListener = listener;
    }

    public class ViewHolder {
        private ImageView img_icon;
        private TextView tv_title;
        private TextView tv_content;
        private TextView tv_price;

        private RippleViewByCZ rippleview_root;
    }
}

/*
 * Binds free lesson items into list rows. Each row shows a remote icon, a title, a teacher name, a
 * lecture count and a play count. Rows are reused through a ViewHolder kept in the view's tag.
 * Icons load asynchronously through one BitmapUtils instance built at construction. A single
 * ripple listener supplied by the host is attached to every row each time it is bound.
 */
package com.torbetro.hushi.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.activity.homeProfessional.HomePageBigBean;
import com.torbetro.hushi.config.HttpConfig;
import com.torbetro.hushi.view.RippleViewByCZ;
import com.lidroid.xutils.BitmapUtils;
import com.socks.library.KLog;

import java.util.List;

public class FreeGoodLessonAdapter extends MBaseAdapter<HomePageBigBean.FreeSubItem> {
    /**
     * Every row shares this one listener, set through setOnRippleCompleteListener. A row only
     * picks up a new value when it is next bound.
     */
    private RippleViewByCZ.OnRippleCompleteListener rippleCompleteListener;

    private BitmapUtils bitmapUtils;

    public FreeGoodLessonAdapter(Context context) {
        super(context);
        init(context);
    }

    public FreeGoodLessonAdapter(Context context, List objects) {
        super(context, objects);
        init(context);
    }

    /**
     * Both constructors call this. Icons show the same placeholder while loading and after a
     * failed load. They are decoded as RGB_565, which uses half the memory of ARGB_8888 but has no
     * transparency.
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
        // A null convertView means there is no row to recycle. In that case a row is inflated and
        // its child views are cached in a holder stored as the view's tag, so later binds skip
        // findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.list_item_free_good_lesson, null);
            holder.img_icon = (ImageView) convertView.findViewById(R.id.img_icon);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_teacher = (TextView) convertView.findViewById(R.id.tv_teacher);
            holder.tv_speak = (TextView) convertView.findViewById(R.id.tv_speak);
            holder.tv_frequency = (TextView) convertView.findViewById(R.id.tv_frequency);
            holder.rippleview_root = (RippleViewByCZ) convertView.findViewById(R.id.rippleview_root);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        HomePageBigBean.FreeSubItem bean = objects.get(position);
        // The icon URL is the avatar path appended to the HEADIMAGE prefix. String.concat throws a
        // NullPointerException if getAvatar returns null.
        bitmapUtils.display(holder.img_icon, HttpConfig.HEADIMAGE.concat(bean.getAvatar()));
        KLog.json("===================" + HttpConfig.HEADIMAGE.concat(bean.getAvatar()));
        holder.tv_title.setText(bean.getStitle());
        // Wraps the lecture count in fixed label text, so a count of 12 becomes 共12讲.
        holder.tv_speak.setText("共" + bean.getCounts() + "讲");
        holder.tv_teacher.setText(bean.getTname());
        holder.tv_frequency.setText("播放" + bean.getPlaycount() + "次");
        holder.rippleview_root.setOnRippleCompleteListener(rippleCompleteListener);
        return convertView;
    }

    public void setOnRippleCompleteListener(RippleViewByCZ.OnRippleCompleteListener rippleCompleteListener) {
        this.rippleCompleteListener = rippleCompleteListener;
    }

    public class ViewHolder {
        private ImageView img_icon;
        private TextView tv_title;
        private TextView tv_teacher;
        private TextView tv_speak;
        private TextView tv_frequency;
        private RippleViewByCZ rippleview_root;
    }
}

/*
 * Binds two kinds of live-course items into a single list row layout, with each item's getType
 * value choosing the kind. Type 0 rows show an enter-live label and open LoginGenseeActivity with
 * the item passed as a Serializable extra. Type 1 rows show a details label and open
 * CourseDetailActivity with the item's d_id. Both skip helpers build an explicit Intent on the
 * adapter's context and start it.
 */
package com.torbetro.hushi.fragment.video;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.activity.CourseDetailActivity;
import com.torbetro.hushi.config.HttpConfig;
import com.torbetro.hushi.fragment.video.bean.LiveNowBean;
import com.torbetro.hushi.fragment.video.bean.LiveTeacherBean;
import com.torbetro.hushi.gensee.LoginGenseeActivity;
import com.torbetro.hushi.util.BitmapUtilsGenerator;
import com.socks.library.KLog;

import java.io.Serializable;

import org.byteam.superadapter.IMulItemViewType;
import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.internal.SuperViewHolder;

public class LiveTeacherAdapterByCZ<T extends ILIVE_BEAN> extends SuperAdapter<T> {
    /**
     * These must match the values ILIVE_BEAN.getType returns, since getItemViewType passes that
     * value through unchanged and getViewTypeCount declares 2 types, so the only valid types are 0
     * and 1.
     */
    public final static int TYPE_LIVE_NOW = 0;
    public final static int TYPE_TEACHER_CUSTOM = 1;

    public LiveTeacherAdapterByCZ(Context context) {
        // No initial list is passed; items are added later by the hosting fragment.
        super(context, null, new IMulItemViewType<T>() {
            @Override
            public int getViewTypeCount() {
                return 2;
            }

            @Override
            public int getItemViewType(int itemPosition, T ILIVE_BEAN) {
                return ILIVE_BEAN.getType();
            }

            @Override
            public int getLayoutId(int viewType) {
                // Both view types share this one layout; only the button label and the click
                // target differ.
                return R.layout.adapter_live_teacher_custom_by_cz;
            }
        });
    }

    @Override
    public void onBind(SuperViewHolder holder, final int viewType, int layoutPosition, final T item) {
        ImageView img_icon = (ImageView) holder.findViewById(R.id.img_icon);
        TextView tv_title = (TextView) holder.findViewById(R.id.tv_title);
        TextView tv_teacher = (TextView) holder.findViewById(R.id.tv_teacher);
        TextView tv_time = (TextView) holder.findViewById(R.id.tv_time);
        TextView btn_next = (TextView) holder.findViewById(R.id.btn_next);
        //为类型不同的Item,获取到不同的实体类。

        BitmapUtilsGenerator.getInstance(mContext, R.drawable.news_pic_default).display(img_icon, HttpConfig.HEADIMAGE.concat(item.getImageUrl()));
        tv_title.setText(item.getTitle());
        tv_teacher.setText(item.getTeacherName());
        // A time of "0" is shown as blank; any other value, such as "19:30", is shown as it is.
        tv_time.setText(item.getTime().equals("0") ? "" : item.getTime());

        if (viewType == 0) {
            //在播item
            btn_next.setText("进入直播");
        } else if (1 == viewType) {
            //推荐item
            btn_next.setText("查看详情");

        }

        btn_next.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The casts rely on type 0 items being LiveNowBean and type 1 items being
                        // LiveTeacherBean; any other class throws ClassCastException when the
                        // button is clicked.
                        if (viewType == 0) {
                            LiveNowBean lineVedioBean = (LiveNowBean) item;
                            KLog.e("roomId::" + lineVedioBean.getLiveid() + "roomName::" + lineVedioBean.getLivename());
                            skip(LoginGenseeActivity.class, "live_params", lineVedioBean);

                        } else if (1 == viewType) {
                            LiveTeacherBean liveTeacherBean = (LiveTeacherBean) item;
                            skip("d_id", liveTeacherBean.d_id, CourseDetailActivity.class);
                        }
                    }
                }
        );
    }


    /**
     * 跳转页面
     *
     * @param c
     * @param key
     * @param value
     */
    protected void skip(Class<?> c, String key, Serializable value) {
        Intent intent3BaoMing = new Intent();
        intent3BaoMing.setClass(mContext, c);
        intent3BaoMing.putExtra(key, value);
        mContext.startActivity(intent3BaoMing);
    }

    protected void skip(String key, String name, Class<?> c) {
        Intent intent = new Intent();
        intent.setClass(mContext, c);
        // An empty key skips the extra, so the target activity starts with no data.
        if (!TextUtils.isEmpty(key))
            intent.putExtra(key, name);
        mContext.startActivity(intent);
    }
}

/*
 * Shows a tip whose online-service phrase is coloured red, plus a non-scrolling grid of six fixed
 * region names. Tapping a region opens FaceTeachDetailAcitivity for that region. The service
 * button opens an online chat page through SystemUtil.
 */
package com.torbetro.hushi.tab1_home;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.base.BaseFragmentByCZ;
import com.torbetro.hushi.util.SystemUtil;
import com.torbetro.hushi.view.NoScrollGridView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.Arrays;
import java.util.List;

public class FaceTeachFragment extends BaseFragmentByCZ {

    @ViewInject(R.id.tv_tip)
    TextView tv_tip;
    private SystemUtil systemUtil;
    @ViewInject(R.id.nsgv_area)
    NoScrollGridView nsgv_area;
    @Override
    protected void onLazyLoad() {

    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        // Binds the annotated fields to rootView; this must run before tv_tip or nsgv_area is
        // used.
        ViewUtils.inject(this, rootView);
        systemUtil = new SystemUtil(mContext);
        String str = "为了更精准的为您服务请选择所在地区，如果您不清楚所在地区，请点击下面的在线客服按钮！";
        // Locates the phrase to colour. Its length is 4, so end = start + 4. If the phrase is
        // removed from str, indexOf returns -1 and setSpan would throw.
        int start = str.indexOf("在线客服");
        int end = start+"在线客服".length();
        SpannableStringBuilder style = new SpannableStringBuilder(str);
        // EXCLUSIVE_INCLUSIVE means text inserted right after the phrase would also be red, while
        // text inserted before it would not.
        style.setSpan(new ForegroundColorSpan(Color.RED),start,end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tv_tip.setText(style);
        nsgv_area.setAdapter(new DataAdapter());
        nsgv_area.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every region opens the same detail screen, with the region name as "data".
                skip("data", (String) parent.getItemAtPosition(position), FaceTeachDetailAcitivity.class, false);
            }
        });
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_face_teach;
    }

    @OnClick({R.id.btn_service})
    public void buttonClick(View view) {
        switch (view.getId()) {
            case R.id.btn_service:
                // Hands the fixed chat page address to SystemUtil.goToLink.
                systemUtil.goToLink("http://p.qiao.baidu.com/im/index?siteid=YOUR_SITE_ID&ucid=YOUR_UC_ID&cp=&cr=&cw=#close-back2");
                break;

            default:
                break;
        }
    }

    /**
     * Caches the row's TextView in the view tag, so recycled rows skip findViewById.
     */
    class Holder {
        TextView tv;
        public Holder(TextView tv) {
            this.tv=tv;
        }
    }

    class DataAdapter extends BaseAdapter {
        /**
         * Fixed region names. Grid order, item ids and the value passed on click all come from
         * this list.
         */
        List<String> areas = Arrays.asList("华北地区","华东地区","东北地区","华南地区","西南地区","西北地区");

        @Override
        public int getCount() {
            return areas.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the region String, which the click listener casts and passes on.
            return areas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            if (convertView == null) {
                // Inflates without a parent and reuses convertView when given, so only as many
                // rows as are visible are created.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_area_adapter, null, false);
                holder = new Holder((TextView) convertView.findViewById(R.id.tv_name));
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            holder.tv.setText(areas.get(position));
            return convertView;
        }
    }

}

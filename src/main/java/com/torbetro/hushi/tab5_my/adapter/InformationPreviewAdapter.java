/*
 * List adapter that shows one row per certificate, each marked filled or not filled. Only the
 * row's status text is bound; it reads "已填写" when all four certificate fields have text.
 */
package com.torbetro.hushi.tab5_my.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.adapter.MBaseAdapter;
import com.torbetro.hushi.tab5_my.bean.InformationPreviewBean;

import java.util.List;

public class InformationPreviewAdapter extends MBaseAdapter<InformationPreviewBean.Certificate> {

    public InformationPreviewAdapter(Context context,
                                     List<InformationPreviewBean.Certificate> objects) {
        super(context, objects);
    }


    /**
     * Only tv_content_11 is looked up and set in getView.
     */
    public class ViewHolder {
        private TextView tv_certificate;
        private TextView tv_content_11;
        private TextView tv_number;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_list_certificater_no, null);
            holder.tv_content_11 = (TextView) convertView.findViewById(R.id.tv_content_11);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        InformationPreviewBean.Certificate data = objects.get(position);
        // TextUtils.isEmpty treats null and "" alike, so a certificate with level, time and type
        // set but a null number shows "未填写".
        if (!TextUtils.isEmpty(data.getAuthlevel()) && !TextUtils.isEmpty(data.getAuthtime()) && !TextUtils.isEmpty(data.getAuthtype()) && !TextUtils.isEmpty(data.getAuthnum())) {
            holder.tv_content_11.setText("已填写");
        } else {
            holder.tv_content_11.setText("未填写");
        }
        return convertView;
    }
}

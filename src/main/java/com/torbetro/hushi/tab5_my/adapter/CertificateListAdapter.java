/*
 * Shows a headerless list of certificate entries. Each row gives a label joined from the type,
 * level and time of the certificate, plus a line with its number.
 */
package com.torbetro.hushi.tab5_my.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.base.BaseHeaderEasyRecyclerViewAdapter;
import com.torbetro.hushi.tab5_my.bean.CertificateDetailsBean;
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder;

import java.util.ArrayList;

public class CertificateListAdapter extends BaseHeaderEasyRecyclerViewAdapter<CertificateDetailsBean,ArrayList<CertificateDetailsBean>> {

    @Override
    public boolean enabledHeader() {
        return false;
    }

    public CertificateListAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getNormalLayoutId() {
        return R.layout.item_list_certificater;
    }

    @Override
    protected void bindNormalData(CertificateDetailsBean game, int position, EasyRecyclerViewHolder holder) {
        TextView tv_certificate = (TextView) holder.findViewById(R.id.tv_certificate);
        TextView tv_number = (TextView) holder.findViewById(R.id.tv_number);
        // Both texts are set only when type, level and time are all non-empty; otherwise this
        // method leaves the two views untouched. For type "A", level "B" and time "C" the label is
        // "A-BC", with a dash only between type and level.
        if(!TextUtils.isEmpty(game.getAuthlevel())&& !TextUtils.isEmpty(game.getAuthtime()) && !TextUtils.isEmpty(game.getAuthtype())){
            tv_certificate.setText(game.getAuthtype().concat("-").concat(game.getAuthlevel()).concat(game.getAuthtime()));
            tv_number.setText("编号：".concat(game.getAuthnum()));
        }
    }

    @Override
    protected void bindHeadData(ArrayList<CertificateDetailsBean> data, EasyRecyclerViewHolder holder) {

    }
}

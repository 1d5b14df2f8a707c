/*
 * SuperAdapter for phase test papers using the adapter_phase_test layout. onBind shows each
 * paper's title and sets the learned-count and last-score views to empty text.
 */
package com.torbetro.hushi.adapter;

import android.content.Context;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.bean.TestPaperBean;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.internal.SuperViewHolder;

public class PhaseTestAdapter extends SuperAdapter<TestPaperBean> {

    public PhaseTestAdapter(Context context) {
        // Passes no initial data list, only the context and the layout id.
        super(context, null, R.layout.adapter_phase_test);
    }

    @Override
    public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, TestPaperBean item) {
        TextView tv_title = (TextView) holder.findViewById(R.id.tv_title);
        TextView tv_learned_count = (TextView) holder.findViewById(R.id.tv_learned_count);
        TextView tv_last_score = (TextView) holder.findViewById(R.id.tv_last_score);
        tv_title.setText(item.p_title);
        // Blanking these on every bind keeps a recycled row from showing text left over from its
        // previous item.
        tv_learned_count.setText("");
        tv_last_score.setText("");
    }
}

/*
 * Fills an answer-card grid in which each cell shows only its one-based question number, in fixed
 * blue on a light grey background. The string data itself is never shown.
 */
package com.torbetro.hushi.tab3_study.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.base.BaseEasyRecyclerViewAdapter;
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder;

import java.util.List;

public class UAnswerShowAdapter extends BaseEasyRecyclerViewAdapter<String> {

    private static final String TAG = "UAnswerStateAdapter";

    /**
     * This constructor sets only mContext and leaves the data list to whatever the base class
     * supplies.
     */
    public UAnswerShowAdapter(Context context){
        mContext = context;
    }

    public UAnswerShowAdapter(List<String> mData) {
        super(mData);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_answer_card;
    }

    @Override
    protected void bindData(String data, int position, EasyRecyclerViewHolder viewHolder) {
        TextView tv_title  = (TextView) viewHolder.findViewById(R.id.tv_title);
        // Position 0 shows "1" and position 9 shows "10".
        tv_title.setText(String.valueOf(position+1));
        tv_title.setTextColor(Color.rgb(0,153,249));
        // mutate() gives this cell its own copy of the background drawable, so recolouring it does
        // not affect other cells that share the same background resource.
        GradientDrawable myGrad = (GradientDrawable)tv_title.getBackground().mutate();
        myGrad.setColor(Color.rgb(246,246,246));
    }
}

/*
 * Draws an answer card in which each cell shows its 1-based number and takes its colours from the
 * string value at that position. A value that parses to 0 gets blue text on a light grey
 * background; any other number gets white text on the has_answered_subject_bg colour.
 * setAnswerMode stores a mode and refreshes every cell.
 */
package com.torbetro.hushi.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.base.BaseEasyRecyclerViewAdapter;
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder;

import java.util.List;

/**
 * 答案 答题卡的adapter
 */
public class UAnswerStateAdapter extends BaseEasyRecyclerViewAdapter<String> {

    private static final String TAG = UAnswerStateAdapter.class.getSimpleName();

    public UAnswerStateAdapter(Context context) {
        // The else branch in bindData reads resources through mContext, and this constructor
        // supplies it.
        this.mContext = context;
    }

    public UAnswerStateAdapter(List<String> mData) {
        super(mData);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_answer_card;
    }

    private int answerMode;

    public void setAnswerMode(int mode) {
        this.answerMode = mode;
        notifyDataSetChanged();
    }

    @Override
    protected void bindData(String data, int position, EasyRecyclerViewHolder viewHolder) {
        TextView tv_title = (TextView) viewHolder.findViewById(R.id.tv_title);
        // Numbers start at 1, so position 0 shows "1" and position 9 shows "10".
        tv_title.setText(String.valueOf(position + 1));
        // Each entry must be a decimal integer string; anything else throws NumberFormatException.
        int temp = Integer.parseInt(data);
        if (temp == 0) {
            tv_title.setTextColor(Color.rgb(0, 153, 249));
            // The item background must be a GradientDrawable, or the cast throws. The drawable is
            // mutated so it does not share state with other views using the same resource.
            GradientDrawable myGrad = (GradientDrawable) tv_title.getBackground().mutate();
            myGrad.setColor(Color.rgb(246, 246, 246));

        } else {
            tv_title.setTextColor(Color.WHITE);
            GradientDrawable myGrad = (GradientDrawable) tv_title.getBackground().mutate();
            myGrad.setColor(mContext.getResources().getColor(R.color.has_answered_subject_bg));
        }


    }
}

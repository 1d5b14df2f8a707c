/*
 * RecyclerView adapter that turns leave request records into cards showing review status, request
 * date and note. Each holder looks up its six text views once, when it is created.
 * onBindViewHolder fills them from the list entry at that position. An optional
 * OnItemClickListener receives taps and long presses along with the bound position. The list is
 * kept by reference, and its size is the item count.
 */
package com.torbetro.hushi.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.bean.LeaveBean;
import com.torbetro.hushi.util.PublicUtil;

import java.util.List;

/**
 * 文件描述：RecyclerView的适配器
 */
public class MyRecyclerViewAdapter extends RecyclerView.Adapter<MyRecyclerViewAdapter.MyRecyclerViewHolder> {
    public Context mContext;

    private int resourceId;

    //数据源
    private List<LeaveBean> beans;

    //这个类用于实现xml到view的转化
    public LayoutInflater mLayoutInflater;

    /**
     * Checked on each bind, so rows bound while it is null have no click handlers until they are
     * bound again.
     */
    public OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public MyRecyclerViewAdapter(Context mContext, int resourceId, List<LeaveBean> beans) {
        this.mContext = mContext;
        this.resourceId = resourceId;
        this.beans = beans;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * 这个方法主要用于实例化每个Item的View
     * 这个方法主要用于加载布局
     *
     * @param parent
     * @param viewType
     * @return
     */
    @Override
    public MyRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false gives the item the RecyclerView's layout params, while
        // leaving attachment to the RecyclerView itself.
        View mView = mLayoutInflater.inflate(R.layout.item, parent, false);
        MyRecyclerViewHolder mViewHolder = new MyRecyclerViewHolder(mView);
        return mViewHolder;
    }

    //这个方法实现对ViewHolder的数据绑定
    //在这个方法中实现为View绑定数据
    @Override
    public void onBindViewHolder(final MyRecyclerViewHolder holder, final int position) {
        // The handlers are replaced on each bind, so a reused holder reports the position it was
        // last bound to.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(holder.itemView, position);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mOnItemClickListener.onItemLongClick(holder.itemView, position);
                    // Returning true consumes the long press, so no click event follows it.
                    return true;
                }
            });
        }
        // The three label views get fixed prefixes on every bind; the matching values go into tv_1
        // to tv_3.
        holder.check_tip.setText("审核状态:   ");
        holder.reason_leave.setText("请假原因:   ");
        holder.check_time.setText("请假时间:   ");
        String check = beans.get(position).getQj_check();
        // Only the exact string "1" counts as unreviewed. Any other value, including null, gets
        // the reviewed label and color: "1" shows 未审核, while "2" shows 已经审核.
        if ("1".equals(check)) {
            check = "未审核";
            holder.tv_1.setTextColor(mContext.getResources().getColor(R.color.btn_find_corrected_answears));
        } else {
            check = "已经审核";
            holder.tv_1.setTextColor(mContext.getResources().getColor(R.color.text_confirm));
        }
        holder.tv_1.setText(check);
        // The stored date is passed through PublicUtil.getDate before it is displayed.
        holder.tv_2.setText(PublicUtil.getDate(beans.get(position).getR_date()));
        // An empty note shows a placeholder instead of a blank field.
        if ("".equals(beans.get(position).getNote())) {
            holder.tv_3.setText("暂无");
        } else {
            holder.tv_3.setText(beans.get(position).getNote());
        }
    }

    @Override
    public int getItemCount() {
        // Requires the list given to the constructor to be non-null.
        return beans.size();
    }

    class MyRecyclerViewHolder extends RecyclerView.ViewHolder {
        public TextView check_tip;
        public TextView reason_leave;
        public TextView check_time;
        public TextView tv_1;
        public TextView tv_2;
        public TextView tv_3;

        //在这里绑定Holder中的View
        public MyRecyclerViewHolder(View itemView) {
            super(itemView);
            check_tip = (TextView) itemView.findViewById(R.id.check_tip);
            reason_leave = (TextView) itemView.findViewById(R.id.reason_leave);
            check_time = (TextView) itemView.findViewById(R.id.check_time);
            tv_1 = (TextView) itemView.findViewById(R.id.tv_1);
            tv_2 = (TextView) itemView.findViewById(R.id.tv_2);
            tv_3 = (TextView) itemView.findViewById(R.id.tv_course_price);
        }
    }

    /**
     * Both callbacks receive the row view and the position captured when the row was bound.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }
}

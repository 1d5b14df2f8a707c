/*
 * Backs a RecyclerView grid of picked images with two parallel lists: bitmaps that are shown, and
 * strings kept at the same indexes. Each bitmap gets a cell with a delete button. The delete
 * button recycles that bitmap, removes the same index from both lists and refreshes the whole
 * grid. While there are fewer than six images, an extra trailing cell shows an add-photo icon.
 * Taps on any cell, including the add cell, are passed with their position to the listener given
 * through setOnItemClickListener. The lists belong to the caller and are changed in place.
 */
package com.torbetro.hushi.activity.learn_circle;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.torbetro.hushi.R;

import java.util.List;

public class MultiImageAdapter extends RecyclerView.Adapter {
    private int selectedPosition = -1;// 选中的位置
    private LayoutInflater listContainer;
    private List<Bitmap> bmp;
    private List<String> drr;
    /**
     * Caps the grid: once six bitmaps are held, getItemCount stops adding the trailing add-photo
     * cell.
     */
    private int maxSize=6;

    public MultiImageAdapter(Context context, List<Bitmap> bmp, List<String> drr) {
        listContainer = LayoutInflater.from(context);
        this.bmp=bmp;
        this.drr=drr;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView=LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_item_multi_image,parent,false);
        MyViewHolder holder =new MyViewHolder(convertView);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final MyViewHolder mHolder= (MyViewHolder) holder;
        final int sign=position;
        // the slot after the last image is the "add photo" cell
        if (position == bmp.size()) {
            mHolder.image.setImageResource(R.drawable.add_photos);
            mHolder.bt.setVisibility(View.GONE);
            if (position == maxSize) {
                mHolder.image.setVisibility(View.GONE);
            }
        } else {
            mHolder.image.setImageBitmap(bmp.get(position));
            mHolder.bt.setVisibility(View.VISIBLE);
            mHolder.bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Recycling before removal releases the bitmap's pixel memory. Removing the
                    // same index from both lists keeps each string aligned with its bitmap.
                    bmp.get(sign).recycle();// 自由回收内存
                    bmp.remove(sign);
                    drr.remove(sign);
                    // A full refresh rebinds every cell, so the delete listeners pick up the
                    // shifted positions. Without it, a later delete would use an index that is now
                    // out of date.
                    notifyDataSetChanged();
                }
            });
        }
        mHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener!=null){
                    mOnItemClickListener.onItemClick(v,position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // With a null list the count is 0. With 3 bitmaps it is 4: three images plus the add cell
        // at position 3. With 6 bitmaps it stays 6 and no add cell appears.
        return bmp == null ? 0 : bmp.size() < maxSize ? bmp.size() + 1 : bmp.size();
    }
    protected OnItemClickListener mOnItemClickListener;
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        mOnItemClickListener=onItemClickListener;
    }
    public interface OnItemClickListener{
        void onItemClick(View view, int pos);
    }
    /**
     * Looks up and holds the image view and the delete button of one inflated item, so binding
     * does not search the layout again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder{
        public View itemView;
        public ImageView image;
        public Button bt;
        public MyViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            image=(ImageView) itemView.findViewById(R.id.item_grida_image);
            bt=(Button) itemView.findViewById(R.id.item_grida_bt);
        }
    }
}

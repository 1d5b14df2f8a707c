/*
 * Binds book items into grid cells, each showing a cover image, the book name and the sale price.
 * Items come from the inherited objects list. refreshList swaps that list and redraws. getView
 * reuses recycled cells through a ViewHolder kept in the view tag, and loads the cover from
 * HttpConfig.HEADIMAGE followed by the book_thumb path.
 */
package com.torbetro.hushi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.bean.home_profrssional.BookTestPaperBean;
import com.torbetro.hushi.config.HttpConfig;
import com.torbetro.hushi.util.BitmapUtilsGenerator;

import java.util.ArrayList;

/**
 * Grid cells of the books of the old shop page (ShoppingMallFragment): cover, name and sale price.
 */
public class BookTestPaperAdapter extends MBaseAdapter<BookTestPaperBean> {

    public BookTestPaperAdapter(Context context, ArrayList<BookTestPaperBean> objects) {
        super(context, objects);
    }

    /** Shows this list instead of the current one. */
    public void refreshList(ArrayList<BookTestPaperBean> list) {
        // The caller's list is kept by reference, not copied.
        this.objects = list;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.adapter_book_grid_item, null);
            holder = new ViewHolder();
            holder.item_image = (ImageView) convertView.findViewById(R.id.item_image);
            holder.item_text = (TextView) convertView.findViewById(R.id.item_text);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BookTestPaperBean bean = objects.get(position);
        // The loader is built with news_pic_default as its placeholder. The URL is HEADIMAGE with
        // book_thumb appended, and there is no check for an empty thumb.
        BitmapUtilsGenerator.getInstance(context, R.drawable.news_pic_default)
                .display(holder.item_image, HttpConfig.HEADIMAGE + bean.book_thumb);
        holder.item_text.setText(bean.book_name);
        holder.tv_price.setText(bean.book_sale_price);
        return convertView;
    }

    private static class ViewHolder {
        ImageView item_image;
        TextView item_text;
        TextView tv_price;
    }
}

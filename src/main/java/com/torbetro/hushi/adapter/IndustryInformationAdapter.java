/*
 * Lists HomePageBigBean.ArticleH articles as rows with a picture, title and description, treating
 * a null list as empty. getView reuses rows through a ViewHolder. It loads the picture from
 * HttpConfig.HEADIMAGE plus the article's picture path, or shows the default drawable when there
 * is no path.
 */
package com.torbetro.hushi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.activity.homeProfessional.HomePageBigBean;
import com.torbetro.hushi.config.HttpConfig;
import com.torbetro.hushi.util.BitmapUtilsGenerator;

import java.util.List;

/**
 * 行业资讯 / 公告 / 报考指南的文章列表：图片、标题、摘要
 */
public class IndustryInformationAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Held by reference from the constructor and has no setter, so showing new articles means
     * changing this list or building a new adapter.
     */
    private List<HomePageBigBean.ArticleH> mList;

    public IndustryInformationAdapter(Context mContext, List<HomePageBigBean.ArticleH> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.adapter_industry_information_item, null);
            holder = new ViewHolder();
            holder.img_picture = (ImageView) convertView.findViewById(R.id.img_picture);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_description = (TextView) convertView.findViewById(R.id.tv_description);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        HomePageBigBean.ArticleH article = mList.get(position);
        holder.tv_title.setText(article.getTitle());
        holder.tv_description.setText(article.getDescription());
        // Null and empty paths both take the else branch. Setting the default there keeps a
        // recycled row from showing a picture left over from another article.
        if (article.getPicture() != null && !article.getPicture().isEmpty()) {
            // getInstance is called with only the context, and the URL is HEADIMAGE followed by
            // the picture path.
            BitmapUtilsGenerator.getInstance(mContext).display(holder.img_picture, HttpConfig.HEADIMAGE + article.getPicture());
        } else {
            holder.img_picture.setImageResource(R.drawable.news_pic_default);
        }
        return convertView;
    }

    static class ViewHolder {
        ImageView img_picture;
        TextView tv_title;
        TextView tv_description;
    }
}

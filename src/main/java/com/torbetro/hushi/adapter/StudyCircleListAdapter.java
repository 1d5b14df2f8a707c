/*
 * Deprecated list adapter that renders study-circle posts. BaseListAdapter inflates the layout and
 * calls bindData with each item's binding. bindData locates the fl_wrapper view and passes it to
 * setData, which fills in the avatar, name, major, content, time, address, adopted-answer block,
 * red-packet label and picture grid. Tapping the avatar or a picture opens ImagePagerActivity with
 * a list of image strings and a start index. The tv_praise field is reassigned on every bind, so
 * setOnCommentClickListener reaches only the praise view of the row bound last and needs at least
 * one bind first.
 */
package com.torbetro.hushi.adapter;

import android.content.Context;
import android.content.Intent;
import android.databinding.ViewDataBinding;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.activity.picture_viewer.ImagePagerActivity;
import com.torbetro.hushi.base.BaseListAdapter;
import com.torbetro.hushi.bean.StudyCircleListItemBean;
import com.torbetro.hushi.config.HttpConfig;
import com.torbetro.hushi.util.DateUtil;
import com.torbetro.hushi.view.ExpandableTextView;
import com.lidroid.xutils.BitmapUtils;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

/**
 * Describe: 学习圈界面的列表Adapter
 */
@Deprecated
public class StudyCircleListAdapter extends BaseListAdapter<StudyCircleListItemBean> {
    /**
     * Both the loading and the failed image use the default news picture, and RGB_565 stores 2
     * bytes per pixel instead of the 4 of ARGB_8888.
     */
    private final BitmapUtils bitmapUtils;
    private TextView tv_praise;
    private static final String TAG = "StudyCircleListAdapter";

    public StudyCircleListAdapter(Context mContext) {
        super(mContext);
        bitmapUtils = new BitmapUtils(mContext);
        bitmapUtils.configDefaultLoadingImage(R.drawable.news_pic_default);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.news_pic_default);
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.adapter_study_circle_list;
    }

    @Override
    protected void bindData(ViewDataBinding binding, final StudyCircleListItemBean item) {
        // Pending bindings are applied before the manual findViewById lookups that follow, so the
        // views are up to date when setData fills them.
        binding.executePendingBindings();
        ViewGroup fl_wrapper = (ViewGroup) binding.getRoot().findViewById(R.id.fl_wrapper);
        setData(fl_wrapper, item);
    }

    public void setData(View myView, final StudyCircleListItemBean mStudyCircleListItemBean) {
        ImageView avator = (ImageView) myView.findViewById(R.id.avatar);
        tv_praise = (TextView) myView.findViewById(R.id.tv_praise);
        TextView uname = (TextView) myView.findViewById(R.id.uname);
        TextView major = (TextView) myView.findViewById(R.id.tv_job_category);
        ExpandableTextView content = (ExpandableTextView) myView.findViewById(R.id.content);
        TextView tv_time = (TextView) myView.findViewById(R.id.tv_publish_time);
        TextView tv_address = (TextView) myView.findViewById(R.id.tv_address);
        GridView gridView = (GridView) myView.findViewById(R.id.gridView);
        TextView tv_taked_cotent = (TextView) myView.findViewById(R.id.tv_taked_cotent);
        View rl_taked_content = myView.findViewById(R.id.rl_taked_content);
        // The adopted-answer block shows only when adoptid is positive, but its text is set either
        // way.
        rl_taked_content.setVisibility((mStudyCircleListItemBean.getAdoptid() > 0) ? View.VISIBLE : View.GONE);
        tv_taked_cotent.setText(mStudyCircleListItemBean.getAdoptinfo());
        TextView tv_red_bag_count = (TextView) myView.findViewById(R.id.tv_red_bag_count);
        // The red-packet label shows only for asktype 1 with a positive amount; for example, money
        // 5 is shown as "5元红包".
        tv_red_bag_count.setVisibility(mStudyCircleListItemBean.getAsktype() == 1 && mStudyCircleListItemBean.getMoney() > 0 ? View.VISIBLE : View.GONE);
        tv_red_bag_count.setText(mStudyCircleListItemBean.getMoney() + "元红包");
        uname.setText(mStudyCircleListItemBean.getUname());
        // If the major is null or empty, the label is cleared.
        if (mStudyCircleListItemBean.getMajor() != null && !mStudyCircleListItemBean.getMajor().isEmpty()) {
            // The major is prefixed with "| " to act as a separator after the name.
            major.setText("| " + mStudyCircleListItemBean.getMajor());
        } else {
            major.setText("");
        }
        Log.i(TAG, "发布的内容: " + mStudyCircleListItemBean.getTitle());
        content.getContentTextView().setText(mStudyCircleListItemBean.getTitle());
        // The raw createtime goes through DateUtil.friendly_time before display.
        tv_time.setText(DateUtil.friendly_time(mStudyCircleListItemBean.getCreatetime()));
        tv_address.setText(mStudyCircleListItemBean.getSend_addr());
        Log.i(TAG, "setData: avatar = " + HttpConfig.USER_AVATAR_BASE_URL + mStudyCircleListItemBean.getAvatar());
        // The avatar is loaded from the avatar base URL followed by the stored path.
        bitmapUtils.display(avator, HttpConfig.USER_AVATAR_BASE_URL + mStudyCircleListItemBean.getAvatar());
        avator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The viewer receives a one-item list holding "user_avatar" followed by the avatar
                // path, opened at index 0.
                imageBrower(0, Arrays.asList(new String[]{"user_avatar" + mStudyCircleListItemBean.getAvatar()}));
            }
        });
        final List<String> picarrList = mStudyCircleListItemBean.getPicarr();
        // The grid is shown only for rows with pictures and hidden otherwise.
        if (picarrList != null && picarrList.size() > 0) {
            Log.i(TAG, "setData: 图片数量" + picarrList.size());
            gridView.setVisibility(View.VISIBLE);
            // A fresh grid adapter is built on every bind, and the tapped cell's position becomes
            // the viewer's start index.
            gridView.setAdapter(new StudyCircleGridAdapter(mStudyCircleListItemBean.getPicarr(), mContext));
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    imageBrower(position, picarrList);
                }
            });

        } else {
            gridView.setVisibility(View.GONE);
            // The listener is cleared so a recycled row without pictures keeps no handler from an
            // earlier post.
            gridView.setOnItemClickListener(null);
        }


    }

    /**
     * The list is passed as a Serializable extra under "image_urls" and the start index under
     * "image_index".
     */
    private void imageBrower(int position, List<String> ui) {
        Intent intent = new Intent(mContext, ImagePagerActivity.class);
        intent.putExtra("image_urls", (Serializable) ui);
        intent.putExtra("image_index", position);
        mContext.startActivity(intent);
    }

    /**
     * 给点赞的view设置监听器
     *
     * @param onClickListener
     */
    public void setOnCommentClickListener(View.OnClickListener onClickListener) {
        // tv_praise is null until setData has run once and afterwards refers to the row bound most
        // recently.
        tv_praise.setOnClickListener(onClickListener);
    }
}

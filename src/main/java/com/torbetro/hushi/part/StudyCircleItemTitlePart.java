/*
 * Builds and fills one study-circle list row. getView inflates the row layout and keeps the praise
 * view. setData then binds a StudyCircleListItemBean into it: view and reply counts, delete button
 * for the user's own post, adopted answer, reward label, author, text, time, address, avatar and
 * picture grid. Tapping the avatar or a grid picture opens ImagePagerActivity at that index.
 * getView must run before setData and setOnCommentClickListener, since both use the views it
 * creates.
 */
package com.torbetro.hushi.part;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.activity.picture_viewer.ImagePagerActivity;
import com.torbetro.hushi.adapter.StudyCircleGridAdapter;
import com.torbetro.hushi.base.BasePart;
import com.torbetro.hushi.bean.StudyCircleListItemBean;
import com.torbetro.hushi.bean.User;
import com.torbetro.hushi.config.HttpConfig;
import com.torbetro.hushi.tab5_my.UserDefaultAvatars;
import com.torbetro.hushi.util.DateUtil;
import com.torbetro.hushi.util.SPUtil;
import com.torbetro.hushi.view.ExpandableTextView;
import com.lidroid.xutils.BitmapUtils;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

public class StudyCircleItemTitlePart extends BasePart<StudyCircleListItemBean> {

    private static final String TAG = "StudyCircleItem ";
    /**
     * Shared by every image load of this part. It shows news_pic_default while loading and on
     * failure, and decodes as RGB_565 to use less memory per pixel.
     */
    private final BitmapUtils bitmapUtils;
    private TextView tv_praise;

    public StudyCircleItemTitlePart(Context mContext) {
        this.mContext = mContext;

        bitmapUtils = new BitmapUtils(mContext);
        bitmapUtils.configDefaultLoadingImage(R.drawable.news_pic_default);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.news_pic_default);
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
    }

    /**
     * Each call inflates a new row and replaces myView and tv_praise, so later setData and
     * setOnCommentClickListener calls act on the most recent row.
     */
    @Override
    public View getView() {
        //加载item所需要的布局文件
        myView = View.inflate(mContext, R.layout.friends_circle_list_item, null);
        //获取布局文件中的各个控件
        tv_praise = (TextView) myView.findViewById(R.id.tv_praise);

        return myView;
    }


    @Override
    public void setData(final StudyCircleListItemBean mStudyCircleListItemBean) {

        TextView tv_browsed_count = (TextView) myView.findViewById(R.id.tv_browsed_count);
        // Any exception while building the count falls back to a fixed text of 100 viewers.
        try {
            tv_browsed_count.setText(mStudyCircleListItemBean.getLook_count()+"人浏览过");
        } catch (Exception e) {
            e.printStackTrace();
            tv_browsed_count.setText("100人浏览过");
        }

        final ImageView avator = (ImageView) myView.findViewById(R.id.avatar);
        TextView uname = (TextView) myView.findViewById(R.id.uname);
        TextView major = (TextView) myView.findViewById(R.id.tv_job_category);

        ExpandableTextView content = (ExpandableTextView) myView .findViewById(R.id.content);

        TextView tv_time = (TextView) myView.findViewById(R.id.tv_publish_time);

        TextView tv_address = (TextView) myView.findViewById(R.id.tv_address);

        final GridView gridView = (GridView) myView.findViewById(R.id.gridView);

        TextView tv_taked_cotent = (TextView) myView .findViewById(R.id.tv_taked_cotent);

        TextView tv_reply = (TextView) myView.findViewById(R.id.tv_reply);

        tv_reply.setText("回复(" + mStudyCircleListItemBean.getReplycounts() + ")");

        //判断是不是自己的话题
        final boolean isTheTopicByMyself = String.valueOf(mStudyCircleListItemBean.getUid()).equals(User.getInstance().getId());
        // The uid is turned into a string before comparing with the logged-in user's id, so a uid
        // of 42 matches an id of "42".
        Log.i(TAG, "setData: isTheTopicByMyself=" + isTheTopicByMyself);

        TextView tv_edit = (TextView) myView.findViewById(R.id.tv_edit_my_pub);
        TextView tv_delete = (TextView) myView.findViewById(R.id.tv_delete_my_pub);

        //不让编辑
        tv_edit.setVisibility(View.GONE);
        //是自己的才能被删除
        tv_delete.setVisibility(isTheTopicByMyself?View.VISIBLE:View.GONE);

        //通过此字段，判断是否有已采纳的回复
        View rl_taked_content = myView.findViewById(R.id.rl_taked_content);
        // An adoptid above 0 marks an adopted reply. At 0 or below the block is hidden, though its
        // text is still set below.
        rl_taked_content.setVisibility( mStudyCircleListItemBean.getAdoptid() > 0 ? View.VISIBLE : View.GONE );

        tv_taked_cotent.setText( mStudyCircleListItemBean.getAdoptinfo() );


        //显示或者隐藏红包信息
        TextView tv_red_bag_count = (TextView) myView.findViewById(R.id.tv_red_bag_count);
        // For asktype 1 with money 5 the label reads "5元红包", and a reward of 0 hides it. An
        // asktype other than 0, 1 or 2 leaves the label's visibility and text untouched.
        if(mStudyCircleListItemBean.getAsktype()==0){//无
            tv_red_bag_count.setVisibility(View.GONE);
        }else if(mStudyCircleListItemBean.getAsktype()==1){//1送红包 getMoney
            //如果有赠送的红包,就显示出来,否则就隐藏
            tv_red_bag_count.setVisibility( mStudyCircleListItemBean.getMoney() >0 ?View.VISIBLE : View.GONE );
            tv_red_bag_count.setText( mStudyCircleListItemBean.getMoney()  + "元红包");
        }else if(mStudyCircleListItemBean.getAsktype()==2){//2送积分 getScore
            //如果有赠送的积分, 就显示出来,否则就隐藏
            tv_red_bag_count.setVisibility(mStudyCircleListItemBean.getScore() > 0 ?View.VISIBLE :View.GONE);
            tv_red_bag_count.setText( mStudyCircleListItemBean.getScore() + "个积分");
        }

        //显示主题的各个内容,用户名+专业+title+发布时间

        uname.setText(mStudyCircleListItemBean.getUname());
        // With an empty major the text is cleared, so it does not keep whatever it showed before.
        if(mStudyCircleListItemBean.getMajor() != null && !mStudyCircleListItemBean.getMajor().isEmpty()){
            major.setText("| "+mStudyCircleListItemBean.getMajor());
        } else {
            major.setText("");
        }

        Log.i(TAG, "发布的内容: " + mStudyCircleListItemBean.getTitle());
        //设置文本
        content.getContentTextView().setText( mStudyCircleListItemBean.getTitle());

        //发布时间
        tv_time.setText(DateUtil.friendly_time(mStudyCircleListItemBean.getCreatetime()));
        //地址
        tv_address.setText(mStudyCircleListItemBean.getSend_addr());

        //头像
        String avatarStr = mStudyCircleListItemBean.getAvatar();
        Log.i(TAG, "setData: avatar = " + HttpConfig.USER_AVATAR_BASE_URL + avatarStr);
        // avatarStr is used without a null check, so the bean must supply a non-null string. An
        // empty string shows the default avatar at the index saved under
        // default_person_avatar_position, or 0 if none was saved.
        if (avatarStr.isEmpty()) {
            //加载默认的头像
            int default_person_avatar_position = SPUtil.getInt(mContext, "default_person_avatar_position", 0);
            avator.setImageResource(UserDefaultAvatars.avatars[default_person_avatar_position]);
        } else {
            bitmapUtils.display(avator, HttpConfig.USER_AVATAR_BASE_URL + avatarStr);
        }
        //点击显示图片

        avator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The viewer receives a one-item list of "user_avatar" joined to the avatar
                // string, not the full URL loaded above, and opens at index 0.
                imageBrower(0, Arrays.asList("user_avatar" + mStudyCircleListItemBean.getAvatar()));
            }

        });


        //跟帖的图片

        final List<String> picarrList = mStudyCircleListItemBean.getPicarr();

        // With a null or empty list the grid's visibility is not changed here, so it keeps what
        // the layout sets.
        if (picarrList != null && picarrList.size() > 0) {
            Log.i(TAG, "setData: 图片数量" + picarrList.size());
            gridView.setVisibility(View.VISIBLE);
            gridView.setAdapter(new StudyCircleGridAdapter(
                    mStudyCircleListItemBean.getPicarr(), mContext));

            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // position indexes picarrList, the same list the adapter shows, so the viewer
                    // opens on the tapped picture.
                    imageBrower(position, picarrList);
                }
            });
        }
    }


    /**
     * 打开图片查看器
     *
     * @param position
     * @param urls2
     */
    private void imageBrower(int position, List<String> urls2) {
        Intent intent = new Intent(mContext, ImagePagerActivity.class);
        // The cast to Serializable fails at runtime for a List that is not serializable; the list
        // from Arrays.asList is serializable.
        intent.putExtra("image_urls", (Serializable) urls2);
        intent.putExtra("image_index", position);
        mContext.startActivity(intent);
    }


    /**
     * 设置评论点击事件监听
     *
     * @param onClickListener
     */
    public void setOnCommentClickListener(View.OnClickListener onClickListener) {
        // The listener goes on tv_praise, the view kept by the latest getView call.
        tv_praise.setOnClickListener(onClickListener);
    }
}

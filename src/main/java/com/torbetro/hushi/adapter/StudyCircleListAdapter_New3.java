/*
 * Binds study-circle posts into a recycler list with a header and rows. The header is a
 * non-scrolling list of posts with its own adapter. Each row shows one post's author, text,
 * pictures, counts, reward and adopted answer. Header items and rows open the post detail screen
 * with the bean passed as a serializable extra, while pictures and avatars open a paging image
 * viewer. One shared flag, lockRippleViewEvent, decides whether a finished ripple on a row
 * navigates: taps on inner controls set it, and a tap on the row root clears it. The delete
 * control builds a confirm dialog whose delete button calls the network layer and removes the row
 * when the result is true.
 */
package com.torbetro.hushi.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.torbetro.hushi.R;
import com.torbetro.hushi.activity.StudyCircleDetailActivity2;
import com.torbetro.hushi.activity.picture_viewer.ImagePagerActivity;
import com.torbetro.hushi.base.BaseHeaderEasyRecyclerViewAdapter;
import com.torbetro.hushi.bean.StudyCircleListItemBean;
import com.torbetro.hushi.bean.User;
import com.torbetro.hushi.common.request.StudyCircleNetMaster;
import com.torbetro.hushi.config.HttpConfig;
import com.torbetro.hushi.tab5_my.UserDefaultAvatars;
import com.torbetro.hushi.util.BannerUtil;
import com.torbetro.hushi.util.CacheManager;
import com.torbetro.hushi.util.DateUtil;
import com.torbetro.hushi.util.SPUtil;
import com.torbetro.hushi.util.SystemUtil;
import com.torbetro.hushi.util.cz_refactor.DialogFactory;
import com.torbetro.hushi.util.cz_refactor.SimpleMsgEditor;
import com.torbetro.hushi.view.ExpandableTextView;
import com.torbetro.hushi.view.NoScrollListView;
import com.torbetro.hushi.view.RippleViewByCZ;
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder;
import com.lidroid.xutils.BitmapUtils;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

public class StudyCircleListAdapter_New3 extends BaseHeaderEasyRecyclerViewAdapter<StudyCircleListItemBean,
        List<StudyCircleListItemBean>> implements OnItemClickListener {

    private static final String TAG = "StudyCircleListAdapter_New3";

    private String imgs1 = "http://t10.baidu.com/it/u=2565424359,3856609610&fm=58";
    private String imgs2 = "http://t10.baidu.com/it/u=2565424359,3856609610&fm=58" +
            "#http://t10.baidu.com/it/u=374721516,1427740298&fm=58";
    private ConvenientBanner banner;
    private TextView tv_praise;
    /**
     * Shared by every bound row, not kept per row. Content expand/fold and taps on edit, delete,
     * avatar and pictures set it to true. A tap on a row root clears it. It is read when a row's
     * ripple finishes to decide whether to open the detail screen.
     */
    private boolean lockRippleViewEvent = false;
    private SystemUtil systemUtil;
    private final BitmapUtils bitmapUtils;
    private final StudyCircleNetMaster studyCircleNetMaster;
    private TextView tv_reply;
    private TextView tv_edit;
    private TextView tv_delete;

    public StudyCircleListAdapter_New3(Context mContext) {
        super(mContext);
        systemUtil = new SystemUtil(mContext);
        bitmapUtils = new BitmapUtils(mContext);
        // Loading and failed avatars show the same placeholder. RGB_565 stores 2 bytes per pixel
        // with no alpha, half of what ARGB_8888 takes.
        bitmapUtils.configDefaultLoadingImage(R.drawable.news_pic_default);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.news_pic_default);
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
        lockRippleViewEvent = false;

        studyCircleNetMaster = new StudyCircleNetMaster(mContext);

    }

    @Override
    protected int getHeaderLayoutId() {
        return R.layout.study_circle_list_head;
    }

    @Override
    protected int getNormalLayoutId() {
        return R.layout.adapter_study_circle_list;
    }

    @Override
    protected void bindNormalData(StudyCircleListItemBean data, int position,
                                  EasyRecyclerViewHolder viewHolder) {
        ViewGroup fl_wrapper = (ViewGroup) viewHolder.findViewById(R.id.fl_wrapper);
        setNormalData(fl_wrapper, data, position);
    }

    @Override
    protected void bindHeadData(final List<StudyCircleListItemBean> data,
                                EasyRecyclerViewHolder viewHolder) {
        NoScrollListView no_scroll_lv = (NoScrollListView) viewHolder.findViewById(R.id.no_scroll_lv);
        // The header list gets a fresh adapter on every header bind. A tap passes the tapped bean
        // itself as the "head_data" extra, so the cast to Serializable throws unless
        // StudyCircleListItemBean implements it.
        no_scroll_lv.setAdapter(new StudyCircleDingAdapter(data, mContext));
        no_scroll_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(mContext, StudyCircleDetailActivity2.class);
                intent.putExtra("head_data", (Serializable) data.get(position));
                mContext.startActivity(intent);
            }
        });
    }

    private void initBanner() {
        banner.setOnItemClickListener(StudyCircleListAdapter_New3.this);
        //让banner根据图片宽度等比例缩放
        ViewGroup.LayoutParams params = banner.getLayoutParams();
        // Width is element 0 of screenSize() and height is half of it, which keeps the banner at
        // 2:1. For example, a width of 1080 gives a height of 540.
        params.width = systemUtil.screenSize()[0];
        params.height = (int) (params.width / 2f);
        banner.setLayoutParams(params);

        //设置banner数据
        BannerUtil.getInstance(mContext).setUpBanner(banner, Arrays.asList(
                "http://upload.taihainet.com/2016/1113/1479031011166.jpeg",
                "http://img1.imeee.cn/allimg/c161106/14N39E25632Z-3161M.jpg",
                "http://a1.att.hudong.com/40/89/300001062059131423898974850_950.jpg"
        ));
    }

    /**
     * Fills one row view from a post and wires its listeners. It runs on every bind, so every
     * listener, text and visibility is set again to overwrite what a recycled row held. The delete
     * and ripple listeners capture position and use it to read the adapter's data when clicked.
     */
    public void setNormalData(View myView, final StudyCircleListItemBean mStudyCircleListItemBean, final int position) {
        TextView tv_browsed_count = (TextView) myView.findViewById(R.id.tv_browsed_count);
        tv_browsed_count.setText(mStudyCircleListItemBean.getLook_count() + "人浏览过");
        final ImageView avator = (ImageView) myView.findViewById(R.id.avatar);
        // This field is overwritten on every bind, so it ends up pointing at the praise view of
        // the row bound last.
        tv_praise = (TextView) myView.findViewById(R.id.tv_praise);
        final TextView uname = (TextView) myView.findViewById(R.id.uname);
        final TextView major = (TextView) myView.findViewById(R.id.tv_job_category);
        final ExpandableTextView content = (ExpandableTextView) myView.findViewById(R.id.content);
        // Expanding or folding the text sets the shared lock. A ripple completion after that does
        // not open the detail screen until a root tap clears the lock.
        content.setOnStateChangeListener(new ExpandableTextView.OnStateChangeListener() {
            @Override
            public void onExpand() {
                lockRippleViewEvent = true;
            }

            @Override
            public void onFold() {
                lockRippleViewEvent = true;
            }
        });
        final TextView tv_time = (TextView) myView.findViewById(R.id.tv_publish_time);
        final TextView tv_address = (TextView) myView.findViewById(R.id.tv_address);
        final GridView gridView = (GridView) myView.findViewById(R.id.gridView);
        TextView tv_taked_cotent = (TextView) myView.findViewById(R.id.tv_taked_cotent);
        tv_edit = (TextView) myView.findViewById(R.id.tv_edit_my_pub);
        tv_edit.setText("编辑");
        tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lockRippleViewEvent = true;
                SimpleMsgEditor.show(mContext, mStudyCircleListItemBean.getTitle(),
                        new SimpleMsgEditor.MyCallBack() {
                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onSave(String newMsg) {

                            }
                        });
            }

        });
        tv_delete = (TextView) myView.findViewById(R.id.tv_delete_my_pub);
        tv_delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                lockRippleViewEvent = true;
                //做一个提示
                int realPosition = position;
                // The bean is looked up in the adapter's list by the position captured when the
                // row was bound, not taken from mStudyCircleListItemBean.
                final StudyCircleListItemBean studyCircleListItemBean = getmData().get(realPosition);
                int uid = studyCircleListItemBean.getUid();
                boolean hasLogin = User.hasLogin(mContext);
                if (hasLogin && User.getInstance().id.equals(String.valueOf(uid))) {
                    //无事发生
                }

                studyCircleListItemBean.getTitle();
                new DialogFactory.TipDialogBuilder(mContext)
                        .message("是否删除该帖子?")
                        .negativeButton("取消", null)
                        .positiveButton("删除", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                delMyPub(studyCircleListItemBean);
                            }
                        })
                        .create();
            }

        });


        tv_reply = (TextView) myView.findViewById(R.id.tv_reply);
        String s1 = mStudyCircleListItemBean.getReplycounts() + "";
        tv_reply.setText("回复(" + s1 + ")");

        final RippleViewByCZ rippleview_root = (RippleViewByCZ) myView.findViewById(R.id.rippleview_root);
        // A tap on the row root clears the shared lock, so the next ripple completion can navigate
        // again.
        rippleview_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lockRippleViewEvent = false;
            }
        });
        rippleview_root.setOnRippleCompleteListener(new RippleViewByCZ.OnRippleCompleteListener() {

            @Override
            public void onComplete(RippleViewByCZ rippleView) {
                // Navigates only while no inner control has set the lock. The post is taken from
                // mData at the captured position and passed as "head_data", the same extra the
                // header rows use.
                if (!lockRippleViewEvent) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, StudyCircleDetailActivity2.class);
                    intent.putExtra("head_data", (Serializable) mData.get(position));
                    mContext.startActivity(intent);
                }
            }
        });

        // Turns the post's numeric uid into a string and compares it with the logged-in user's id.
        // Delete shows only on a match, and edit is hidden on every row.
        boolean isTheTopicByMyself = String.valueOf(mStudyCircleListItemBean.getUid()).equals(User.getInstance()
                .getId());
        Log.i(TAG, "setData: isTheTopicByMyself=" + isTheTopicByMyself);
        tv_edit.setVisibility(View.GONE);
        tv_delete.setVisibility(isTheTopicByMyself ? View.VISIBLE : View.GONE);

        final View rl_taked_content = myView.findViewById(R.id.rl_taked_content);
        // The adopted-answer block shows only for a positive adoptid, but its text is set either
        // way.
        rl_taked_content.setVisibility(mStudyCircleListItemBean.getAdoptid() > 0 ? View.VISIBLE : View.GONE);

        tv_taked_cotent.setText(mStudyCircleListItemBean.getAdoptinfo());

        //处理红包的展示(红包\积分)
        TextView tv_red_bag_count = (TextView) myView.findViewById(R.id.tv_red_bag_count);
        // asktype picks the reward label. 0 hides it, 1 shows money and 2 shows points, each only
        // when the amount is above zero. Any other value leaves the label's visibility and text as
        // the recycled view had them.
        if (mStudyCircleListItemBean.getAsktype() == 0) {
            tv_red_bag_count.setVisibility(View.GONE);
        } else if (mStudyCircleListItemBean.getAsktype() == 1) {
            tv_red_bag_count.setVisibility(mStudyCircleListItemBean.getMoney() > 0 ? View.VISIBLE : View.GONE);
            tv_red_bag_count.setText(mStudyCircleListItemBean.getMoney() + "元红包");
        } else if (mStudyCircleListItemBean.getAsktype() == 2) {
            tv_red_bag_count.setVisibility(mStudyCircleListItemBean.getScore() > 0 ? View.VISIBLE : View.GONE);
            tv_red_bag_count.setText(mStudyCircleListItemBean.getScore() + "个积分");

        }

        // An empty name gets a fixed fallback label. getUname must not return null, because equals
        // is called on it.
        if (mStudyCircleListItemBean.getUname().equals("")) {
            uname.setText("百通学员");
        } else {
            uname.setText(mStudyCircleListItemBean.getUname());
        }

        // The major text is set only when it is non-empty. Otherwise it is cleared, so a recycled
        // row does not keep the major of the post it showed before.
        if (mStudyCircleListItemBean.getMajor() != null && !mStudyCircleListItemBean.getMajor().isEmpty())
            major.setText("| " + mStudyCircleListItemBean.getMajor());
        else
            major.setText("");

        Log.i(TAG, "发布的内容: " + mStudyCircleListItemBean.getTitle());
        content.getContentTextView().setText(mStudyCircleListItemBean.getTitle());
        tv_time.setText(DateUtil.friendly_time(mStudyCircleListItemBean.getCreatetime()));
        if (mStudyCircleListItemBean.getSend_addr().equals("")) {
            tv_address.setText("暂无地址");
        } else {
            tv_address.setText(mStudyCircleListItemBean.getSend_addr());
        }
        final String avatarStr = mStudyCircleListItemBean.getAvatar();
        Log.i(TAG, "setData: avatar = " + HttpConfig.USER_AVATAR_BASE_URL + avatarStr);

        // With no avatar path, a built-in avatar is picked from UserDefaultAvatars by the index
        // saved under "default_person_avatar_position", or 0 when that is unset. Otherwise the
        // path is appended to USER_AVATAR_BASE_URL and loaded with the placeholder set in the
        // constructor.
        if (avatarStr.isEmpty()) {
            int default_person_avatar_position = SPUtil.getInt(mContext, "default_person_avatar_position",
                    0);
            avator.setImageResource(UserDefaultAvatars.avatars[default_person_avatar_position]);
        } else {
            //使用网络图片展示
            bitmapUtils.display(avator,
                    HttpConfig.USER_AVATAR_BASE_URL + avatarStr);
        }
        avator.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                lockRippleViewEvent = true;

                // Only a non-empty avatar opens the viewer. It opens at index 0 over a one-item
                // list holding the path prefixed with "user_avatar".
                if (!TextUtils.isEmpty(avatarStr)) {
                    //网络使用
                    imageBrower(0, Arrays.asList("user_avatar" + avatarStr));
                }

            }
        });

        final List<String> picarrList = mStudyCircleListItemBean.getPicarr();

        // A null or empty picture list hides the grid. Otherwise a new grid adapter is set on each
        // bind, so a recycled grid never keeps another post's pictures.
        if (picarrList != null && picarrList.size() > 0) {
            Log.i(TAG, "setData: 图片数量" + picarrList.size());
            gridView.setVisibility(View.VISIBLE);
            gridView.setAdapter(new StudyCircleGridAdapter(mStudyCircleListItemBean.getPicarr(), mContext));
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    lockRippleViewEvent = true;
                    imageBrower(position, picarrList);
                }
            });
        } else {
            gridView.setVisibility(View.GONE);
        }

    }

    /**
     * Sends the post id as a string. A true result removes the bean from the adapter, and a false
     * result leaves the list unchanged.
     */
    private void delMyPub(final StudyCircleListItemBean studyCircleListItemBean) {
        studyCircleNetMaster.delMyPub(String.valueOf(studyCircleListItemBean.getId()),
                new CacheManager.SingleBeanResultObserver<Boolean>() {
                    @Override
                    public void result(Boolean data) {
                        if (data) {
                            remove(studyCircleListItemBean);
                        }
                    }
                });
    }

    /**
     * Starts the image pager with the list as the "image_urls" extra and the start index as
     * "image_index". The list object must be Serializable, or the cast throws.
     */
    private void imageBrower(int position, List<String> ui) {
        Intent intent = new Intent(mContext, ImagePagerActivity.class);
        intent.putExtra("image_urls", (Serializable) ui);
        intent.putExtra("image_index", position);
        mContext.startActivity(intent);
    }

    @Override
    public void onItemClick(int position) {

    }

    /**
     * Attaches the listener only to the praise view of the row bound last, since tv_praise is
     * reassigned on every bind. Call this after at least one row is bound, because the field is
     * null before that.
     */
    public void setOnCommentClickListener(View.OnClickListener onClickListener) {
        tv_praise.setOnClickListener(onClickListener);
    }
}

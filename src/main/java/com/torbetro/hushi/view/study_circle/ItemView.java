/*
 * Shows one reply row in a study-circle topic, filling its child views from a ReplyItemBean and
 * the topic's StudyCircleListItemBean. Taps become callbacks that carry the row's list position.
 * The hosting adapter must call setPosition and bindAdapter before setData, because setData reads
 * the adapter's count. setData must also run before any tap, because it sets mData, mHeadData and
 * mContext. Like state comes from an '@'-delimited id list kept through SPUtil. The adopt button,
 * delete link and reply-target prefix are shown or hidden by comparing ids with the topic and the
 * logged-in User. Replying, liking, editing and deleting go to OnCommentListener, and adopting
 * goes to OnTakeItListener.
 */
package com.torbetro.hushi.view.study_circle;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.activity.LoginActivity;
import com.torbetro.hushi.bean.StudyCircleListItemBean;
import com.torbetro.hushi.bean.User;
import com.torbetro.hushi.bean.study_circle.ReplyItemBean;
import com.torbetro.hushi.config.HttpConfig;
import com.torbetro.hushi.tab5_my.UserDefaultAvatars;
import com.torbetro.hushi.util.DateUtil;
import com.torbetro.hushi.util.SPUtil;
import com.torbetro.hushi.util.ToastUtil;
import com.torbetro.hushi.util.cz_refactor.DialogFactory;
import com.lidroid.xutils.BitmapUtils;

public class ItemView extends LinearLayout implements View.OnClickListener {

    private static final String TAG = "ItemView";
    private BaseAdapter bindAdapter;
    private LinearLayout mCommentLayout;
    private ImageView mPortraitView;
    private TextView mUserNameView;
    private TextView mContentView;
    private TextView mCreatedAtView;
    private TextView tv_job_category;
    private ImageButton btnTakeIt;
    private PopupWindow mMorePopupWindow;
    private int mShowMorePopupWindowWidth;
    private int mShowMorePopupWindowHeight;
    private OnCommentListener mCommentListener;
    private OnTakeItListener takeListener;
    private int mPosition;
    private View divider_view;
    private BitmapUtils bitmapUtils;
    private Context mContext;
    private View ll_like_wrapper;
    private View tv_delete_reply;
    private View tv_edit_reply;
    private View ll_touname_prefix;
    private TextView tv_touname;
    private ImageView iv_like_icon;
    private TextView tv_like_count;

    private ReplyItemBean mData;
    private StudyCircleListItemBean mHeadData;
    private TextView tv_reply;

    /**
     * Each callback receives the row position, so the listener must map it back to its own data
     * list; onComment and onLike also receive the views that were tapped or need updating.
     */
    public interface OnCommentListener {
        void onComment(View popView, int position);

        void onLike(View iv_like_icon, View tv_like_count, int position);

        void onEdit(int position);

        void onDelete(int position);
    }

    public interface OnTakeItListener {
        void onTake(View popView, int position);
    }

    public ItemView(Context context) {
        this(context, null);
    }

    public ItemView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // Each ItemView creates its own xUtils loader. RGB_565 uses two bytes per pixel instead of
        // the four of ARGB_8888, which halves the memory used by loaded portraits.
        bitmapUtils = new BitmapUtils(context);// 加载网络图片的框架xUtils
        //设置图片在加载的过程中，显示的背景图片
        bitmapUtils.configDefaultLoadingImage(R.drawable.news_pic_default);
        //设置图片在加载失败时，显示的背景图片
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.news_pic_default);
        //设置图片的显示类型
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mPortraitView = (ImageView) findViewById(R.id.portrait);
        mUserNameView = (TextView) findViewById(R.id.nick_name);
        mContentView = (TextView) findViewById(R.id.content);
        mCreatedAtView = (TextView) findViewById(R.id.created_at);
        tv_job_category = (TextView) findViewById(R.id.tv_job_category);
        mCommentLayout = (LinearLayout) findViewById(R.id.comment_layout);
        btnTakeIt = (ImageButton) findViewById(R.id.btn_take_it);

        divider_view = findViewById(R.id.divider_view);

        // 找到点赞图标
        iv_like_icon = (ImageView) findViewById(R.id.iv_like_icon);
        // 找到点赞次数
        tv_like_count = (TextView) findViewById(R.id.tv_like_count);

        ll_like_wrapper = findViewById(R.id.ll_like_wrapper);
        // The take button is the only clickable child not wired here; setData attaches its
        // listener.
        ll_like_wrapper.setOnClickListener(this);

        tv_edit_reply = findViewById(R.id.tv_edit_reply);
        tv_edit_reply.setOnClickListener(this);

        tv_delete_reply = findViewById(R.id.tv_delete_reply);
        tv_delete_reply.setOnClickListener(this);

        tv_reply = (TextView) findViewById(R.id.tv_reply);
        tv_reply.setOnClickListener(this);

        ll_touname_prefix = findViewById(R.id.ll_touname_prefix);
        tv_touname = (TextView) findViewById(R.id.tv_touname);
    }

    public void setPosition(int position) {
        this.mPosition = position;
    }

    public void bindAdapter(BaseAdapter adapter) {
        bindAdapter = adapter;
    }

    public void setCommentListener(OnCommentListener l) {
        this.mCommentListener = l;
    }

    public void setTakeListener(OnTakeItListener l) {
        this.takeListener = l;
    }

    public void setData(Context context, ReplyItemBean data, StudyCircleListItemBean head_data) {

        // 最后一项不显示分割线。
        divider_view.setVisibility(mPosition == bindAdapter.getCount() - 1 ? GONE : VISIBLE);

        // 当前帖子采纳的答案的id
        Log.i(TAG, "setData: 帖子采纳的Id" + head_data.getAdoptid());

        Log.i(TAG, "ReplyItemBean: id=" + data.getId());

        mData = data;
        mHeadData = head_data;

        Log.i(TAG, "setData: mData=" + mData);
        Log.i(TAG, "setData: mHeadData=" + mHeadData);

        // Appending "" turns the count into text; a bare int passed to setText would be read as a
        // string resource id.
        tv_like_count.setText(mData.getLikes() + "");

        // 上次点赞成功后保存的回复id。
        String likeIds = SPUtil.getString(context, "likeIds", "");

        // 使用回复id，防止重复点赞。
        if (likeIds.contains("@" + data.getId() + "@")) {
            iv_like_icon.setImageResource(R.drawable.icon_like_yes);
        } else {
            iv_like_icon.setImageResource(R.drawable.icon_like_no);
        }

        mContext = context;

        // The avatar field is a path appended to HttpConfig.USER_AVATAR_BASE_URL, and
        // news_pic_default is shown while it loads or if loading fails.
        if (!mData.getAvatar().isEmpty()) {
            bitmapUtils.display(mPortraitView, HttpConfig.USER_AVATAR_BASE_URL + mData.getAvatar());
        } else {
            // 展示人物默认头像。
            int default_person_avatar_position = SPUtil.getInt(mContext, "default_person_avatar_position", 0);
            mPortraitView.setImageResource(UserDefaultAvatars.avatars[default_person_avatar_position]);
        }

        String uname = mData.getUname();
        // A null or empty name shows a placeholder learner name instead of a blank view.
        if (uname == null || uname.isEmpty()) {
            mUserNameView.setText("示例学员");
        } else {
            mUserNameView.setText(uname);
        }

        // A positive parentid shows the prefix row with to_uname; a parentid of 0 or below hides
        // it.
        if (mData.getParentid() > 0) {
            ll_touname_prefix.setVisibility(VISIBLE);
            tv_touname.setText(mData.getTo_uname());
        } else {
            ll_touname_prefix.setVisibility(GONE);
        }

        mContentView.setText(mData.getReplyInfoCS());

        String major = mData.getMajor();

        // The separator is added only when a major exists, so rows without one show no stray bar.
        tv_job_category.setText(major.isEmpty() ? "" : "| " + major);

        mCreatedAtView.setText(DateUtil.friendly_time(mData.getReplytime()));

        // A reply without an id gets the not-adopted icon, since there is nothing to compare with
        // the topic's adoptid.
        if (mData.getId() == null) {
            btnTakeIt.setImageResource(R.drawable.take_not);
        } else {
            boolean isTakedReply = mData.getId().equals(head_data.getAdoptid());
            btnTakeIt.setImageResource(isTakedReply ? R.drawable.taked : R.drawable.take_not);
        }

        btnTakeIt.setOnClickListener(this);

        // 是不是我自己的帖子
        boolean isTheTopicByMyself = String.valueOf(head_data.getUid()).equals(User.getInstance().getId());

        // 是不是我的回复
        boolean isTheReplyByMyself = String.valueOf(mData.getUid()).equals(User.getInstance().getId());

        Log.i(TAG, "setData: isTheTopicByMyself=" + isTheTopicByMyself);

        // 对于被采纳的是一直可见的；其余的是只有主贴发布人能看见。
        if (mData.getId() != null && mData.getId().equals(head_data.getAdoptid())) {//如果是当前的采纳评论
            btnTakeIt.setVisibility(View.VISIBLE);
        } else {
            btnTakeIt.setVisibility(isTheTopicByMyself ? VISIBLE : GONE);
        }

        // Editing stays hidden on every row, while deletion is offered only on the viewer's own
        // replies.
        tv_edit_reply.setVisibility(GONE);
        tv_delete_reply.setVisibility(isTheReplyByMyself ? VISIBLE : GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_reply:
                if (mCommentListener != null) {
                    mCommentListener.onComment(tv_reply, mPosition);
                }
                break;
            case R.id.btn_take_it:

                // A topic without a uid makes the adopt tap do nothing.
                if (mHeadData.getUid() != null) {
                    // -1指未采纳
                    boolean take_it = mHeadData.getAdoptid() > 0;

                    // An adoptid above 0 means the topic already has an adopted reply. In that
                    // case only the topic's author gets the toast, and taps by other users do
                    // nothing.
                    if (take_it) {
                        boolean isTheTopicByMyself = User.getInstance().getId().equals(String.valueOf(mHeadData.getUid()));

                        if (isTheTopicByMyself) {
                            ToastUtil.snakeBarToast(mContext, "您已采纳本贴，不可重复采纳！");
                            Log.i(TAG, "onClick: 已经评过了");
                        }
                    } else {
                        if (takeListener != null) {

                            // onTake is called only for a logged-in user. Otherwise nothing is
                            // adopted, and the dialog below offers to open LoginActivity, after
                            // which the tap has to be repeated.
                            if (User.hasLogin(mContext)) {
                                takeListener.onTake(btnTakeIt, mPosition);
                            } else {
                                // 让用户先登录，再采纳回复。
                                new DialogFactory.TipDialogBuilder(mContext)
                                        .message("检测到您还没有登录，无法采纳此回复哦。")
                                        .negativeButton("取消", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        }).positiveButton("登录", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(mContext, LoginActivity.class);
                                        mContext.startActivity(intent);

                                        dialog.dismiss();

                                    }
                                })
                                        .create();
                            }


                        }
                    }

                }

                break;

            case R.id.ll_like_wrapper:
                if (mCommentListener != null) {
                    // The like state is not changed here; the listener receives the icon and count
                    // views so it can update them itself.
                    mCommentListener.onLike(iv_like_icon, tv_like_count, mPosition);
                }


                break;

            case R.id.tv_edit_reply:
                if (mCommentListener != null) {
                    // Editing uses the same login check and the same dialog message as adopting.
                    if (User.hasLogin(mContext)) {

                        mCommentListener.onEdit(mPosition);

                    } else {
                        // 让用户先登录。
                        new DialogFactory.TipDialogBuilder(mContext)
                                .message("检测到您还没有登录，无法采纳此回复哦。")
                                .negativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).positiveButton("登录", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(mContext, LoginActivity.class);
                                mContext.startActivity(intent);

                                dialog.dismiss();

                            }
                        })
                                .create();
                    }
                }

                break;
            case R.id.tv_delete_reply:
                if (mCommentListener != null) {
                    // Deleting is forwarded without a login check; the link is visible only on
                    // replies whose uid matches the logged-in User.
                    mCommentListener.onDelete(mPosition);
                }
                break;
            default:
                break;
        }

    }

    public int getPosition() {
        return mPosition;
    }

}

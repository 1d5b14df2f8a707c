/*
 * Shows one study circle post as a list header above its replies, and lets the user reply, follow
 * or unfollow the post, copy text, and delete their own replies or the post itself. initView
 * builds the header from the post passed in the launching intent and wires the long-press menu,
 * and initData starts the load by calling requestCommentListData. That method fetches the post and
 * its replies, rewrites head_data and attention, and refills commentListData, the list the adapter
 * shares. Sending a reply, returning from login with request code 104, and the refresh broadcast
 * all lead back into requestCommentListData, so the screen reloads from the server. A bottom
 * comment bar with an emoji panel is closed by touch listeners attached across the view tree, and
 * isVisbilityFace tracks whether that panel is open.
 */
package com.torbetro.hushi.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.torbetro.hushi.R;
import com.torbetro.hushi.activity.learn_circle.EmojiParser;
import com.torbetro.hushi.activity.learn_circle.ParseEmojiMsgUtil;
import com.torbetro.hushi.activity.learn_circle.SelectFaceHelper;
import com.torbetro.hushi.adapter.StudyCircleItemAdapter;
import com.torbetro.hushi.alertDialog.LoadingDialog;
import com.torbetro.hushi.alertDialog.ShowDialog;
import com.torbetro.hushi.base.BaseActivity;
import com.torbetro.hushi.bean.StudyCircleListItemBean;
import com.torbetro.hushi.bean.User;
import com.torbetro.hushi.bean.study_circle.ReplyItemBean;
import com.torbetro.hushi.common.request.StudyCircleNetMaster;
import com.torbetro.hushi.config.HttpConfig;
import com.torbetro.hushi.part.StudyCircleItemTitlePart;
import com.torbetro.hushi.util.CacheManager;
import com.torbetro.hushi.util.MD5Encoder;
import com.torbetro.hushi.util.NetWorkStatusUtil;
import com.torbetro.hushi.util.SPUtil;
import com.torbetro.hushi.util.ToastUtil;
import com.torbetro.hushi.util.cz_refactor.DialogFactory;
import com.torbetro.hushi.util.cz_refactor.SimpleMsgEditor;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for a single post and its replies; it implements View.OnClickListener so the header
 * buttons, the back button and the follow icon all share the one onClick switch.
 */
public class StudyCircleDetailActivity2 extends BaseActivity implements
        View.OnClickListener {

    private static final String TAG = "DetailActivity2";
    /**
     * Used here only to send the PUBLISH_SUCCESS notice after the post is deleted; the refresh
     * receiver is registered on the activity context instead.
     */
    private LocalBroadcastManager localBroadcastManager;
    private CircleDetailHeadRefreshReceiver circleDetailHeadRefreshReceiver;
    private LinearLayout llBack;
    private TextView tv_top_title;
    private ListView listV;
    private StudyCircleItemTitlePart studyCircleItemTitlePart;

    /**
     * Bottom bar holding the reply EditText, the send button and the emoji panel; it is also
     * handed to the adapter.
     */
    private View commentRoot;
    private View btnSend;
    private View addFaceToolView;
    private ImageView mFaceBtn;
    /**
     * Placeholder shown when there are no replies; it is toggled after loading, after sending and
     * after deleting a reply.
     */
    private View tv_empty_show;
    /** 表情选择帮助处理类 */
    private SelectFaceHelper mFaceHelper;
    /** 输入法消息输入框 */
    private EditText etMainContent;
    private ImageView tv_top_save_img;
    /**
     * Boolean copy of the follow state, set true after a successful follow and false after a
     * successful unfollow.
     */
    private boolean postFlag = false;
    /**
     * True while the emoji panel is open; the touch listeners and row clicks read it so they close
     * the panel only when it is showing.
     */
    private boolean isVisbilityFace;
    /**
     * The post being shown, first taken from the launching intent and then replaced by the server
     * copy on each successful load; it must be non-null when initView runs, because the reply
     * counter reads it directly.
     */
    private StudyCircleListItemBean head_data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Created here so the reply, post and follow callbacks that run later can use it.
        studyCircleNetMaster = new StudyCircleNetMaster(this);
        // 注册广播接收--刷新帖子详情
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(CircleDetailHeadRefreshReceiver.ACTION);
        circleDetailHeadRefreshReceiver = new CircleDetailHeadRefreshReceiver();
        // Registered on the activity context rather than the local manager, and unregistered in
        // onDestroy; a broadcast carrying the receiver's ACTION string triggers a reload.
        registerReceiver(circleDetailHeadRefreshReceiver, mFilter);
        setContentView(R.layout.activity_study_circle_detail2);
        head_data = (StudyCircleListItemBean) getIntent().getSerializableExtra("head_data");
        View godView = findViewById(R.id.god);
        tv_top_title = (TextView) findViewById(R.id.tv_top_title);
        tv_top_title.setText("回复");
        llBack = (LinearLayout) findViewById(R.id.llBack);
        tv_top_save_img = (ImageView) findViewById(R.id.tv_top_save_img);
        // The follow icon starts in the not-followed state until the first load sets it from
        // attention.
        tv_top_save_img.setVisibility(View.VISIBLE);
        tv_top_save_img.setImageResource(R.drawable.icon_favorite_no);
        tv_empty_show = findViewById(R.id.tv_empty_show);
        listV = (ListView) findViewById(R.id.listview);
        commentRoot = findViewById(R.id.comment_root_view);
        btnSend = commentRoot.findViewById(R.id.btn_send);
        // et_comment here and etMainContent below are looked up with the same root and id, so both
        // refer to the same field; this line gives its keyboard a send action.
        EditText et_comment = (EditText) commentRoot.findViewById(R.id.et_comment);
        et_comment.setImeOptions(EditorInfo.IME_ACTION_SEND);
        View flCommentRootView1 = findViewById(R.id.comment_root_view);
        etMainContent = (EditText) flCommentRootView1.findViewById(R.id.et_comment);
        // Emoji panel that setFaceToolViewState toggles and that touches elsewhere close.
        addFaceToolView = flCommentRootView1.findViewById(R.id.layout_emoji_container);
        mFaceBtn = (ImageView) flCommentRootView1.findViewById(R.id.tool_emoji);
        // The header is built before the list gets an adapter, because addHeaderView is called
        // before setAdapter, which older ListView versions require.
        studyCircleItemTitlePart = new StudyCircleItemTitlePart(this);// 先把头部的信息布局添加进来
        View headerView = studyCircleItemTitlePart.getView();
        View tv_edit_my_pub = headerView.findViewById(R.id.tv_edit_my_pub); //修改本人编辑的帖子 onClick
        // The edit and delete buttons in the header route to this activity's onClick.
        tv_edit_my_pub.setOnClickListener(this);
        View tv_delete_my_pub = headerView.findViewById(R.id.tv_delete_my_pub); //删除本人编辑的帖子 onClick
        tv_delete_my_pub.setOnClickListener(this);
        TextView tv_reply = (TextView) headerView.findViewById(R.id.tv_reply); //回复 tv onClick
        // Shows the count carried in the intent copy; for example, 3 replies gives 回复(3).
        tv_reply.setText("回复(" + head_data.getReplycounts() + ")");
        tv_reply.setOnClickListener(this);
        // The header takes list position 0, so adapter item n appears at list position n + 1.
        listV.addHeaderView(headerView);

        this.listV.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Stays null when the header is pressed or the adapter is empty, which selects the
                // copy-title path below.
                ReplyItemBean replyItemBean = null;
                if (myAdapter.getCount() > 0) {
                    if (position == 0) { //头部  0 !=  itemId 1

                    } else {
                        // Subtracts one to skip the header; for example, list position 2 maps to
                        // adapter item 1.
                        replyItemBean = (ReplyItemBean) myAdapter.getItem(position - 1);
                    }
                }
                final String s;
                if (replyItemBean == null) {
                    s = head_data.getTitle(); //头部标题
                } else {
                    s = replyItemBean.getReplyinfo();
                }
                // The header uses uid -1 for the ownership check below.
                int uid = replyItemBean == null ? -1 : replyItemBean.getUid();

                final boolean hasLogin = User.hasLogin(context);

                //登录才能操作 && 本人 && 非头部 && 回复才能删除
                boolean myOperation = hasLogin && User.getInstance().id.equals(String.valueOf(uid));
                final ReplyItemBean finalReplyItemBean = replyItemBean;
                // The full operation menu appears only for the logged-in author's own reply below
                // the header, and otherwise a copy-only menu is shown; the handler treats which 0
                // as copy and which 1 as delete.
                ShowDialog.createListMaterialDialog(context, "", (hasLogin && myOperation && position > 0) ? R.array.list_item_operations
                                : R.array.list_item_operation_only_copy,
                        "取消", new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                if (which == 0) {
                                    ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                    // Copies either the header title or the raw reply text
                                    // captured above.
                                    cmb.setText(s);
                                    ToastUtil.snakeBarToast(context, "复制成功!");
                                    return;
                                } else if (which == 1) {
                                    DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            // Deletion runs only after the user confirms in the
                                            // tip dialog.
                                            delMyReply(finalReplyItemBean);
                                        }
                                    };
                                    new DialogFactory.TipDialogBuilder(context)
                                            .message("是否删除该回复?")
                                            .negativeButton("取消", null)
                                            .positiveButton("删除", okListener).create();
                                }
                            }
                        }, new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                            }
                        }
                );
                // Returning true consumes the long press, so no item click follows it.
                return true;
            }
        });

        setupUI(godView);
        // setupFaceLayout walks down from the root view, so touches anywhere outside the emoji
        // panel close it.
        setupFaceLayout(godView);
    }

    /**
     * The adapter receives this same list instance on the first load, so later clear, addAll and
     * add calls change what it shows once notifyDataSetChanged runs.
     */
    private ArrayList<ReplyItemBean> commentListData = new ArrayList<ReplyItemBean>();
    /**
     * Null until the first successful load, so any code that reaches it earlier must allow for
     * that.
     */
    private StudyCircleItemAdapter myAdapter;

    /**
     * Asks the server to delete one reply by id, and updates the list only when the server answers
     * 0.
     */
    public void delMyReply(final ReplyItemBean replyItemBean) {
        studyCircleNetMaster.delMyReply(String.valueOf(replyItemBean.getId()), new CacheManager.SingleBeanResultObserver<Integer>() {
            @Override
            public void result(Integer result) {
                // Result codes: 0 means deleted, 2111 not permitted, 2211 failed, and anything
                // else is unknown.
                if (result == 0) {
                    ToastUtil.snakeBarToast(context, "删除成功");
                    // Removes the item through the adapter, then shows the placeholder if that was
                    // the last reply; for example, a count of 1 drops to 0 and the placeholder
                    // appears.
                    myAdapter.remove(replyItemBean);
                    tv_empty_show.setVisibility(myAdapter.getCount() > 0 ? View.GONE : View.VISIBLE);
                } else if (result == 2111) {
                    ToastUtil.snakeBarToast(context, "没有权限");
                } else if (result == 2211) {
                    ToastUtil.snakeBarToast(context, "删除失败");
                } else {
                    ToastUtil.snakeBarToast(context, "未知异常");
                }
            }

            @Override
            public void error() {
                // Errors reaching the error callback are reported as a plain deletion failure.
                ToastUtil.snakeBarToast(context, "删除失败");
            }
        });
    }

    /**
     * Setup the callback for when the user touch editor evaluation listview
     * etc.
     *
     * @param view
     */
    protected void setupCommentLayout(View view) {
        // Every view except the comment bar itself gets a listener that fades the bar out when it
        // is touched.
        if (view != commentRoot) {
            // List views and everything inside them are skipped entirely, because this return also
            // ends the walk through their children.
            if (view instanceof AbsListView) {
                return;
            }
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    hideCommentLayout();
                    // Returning false leaves the touch unconsumed, so the view still handles it
                    // normally.
                    return false;
                }
            });
        }

        // If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {
            // Children are passed on to setupUI for the rest of the tree.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupUI(innerView);
            }
        }
    }

    protected void setupFaceLayout(View view) {
        // The emoji panel itself is excluded, so touches inside it do not close it.
        if (view != addFaceToolView) {
            if (view instanceof AbsListView) {
                return;
            }
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Touching the emoji button does not close the panel, which leaves the toggle
                    // to that button.
                    if (v != mFaceBtn) {
                        if (isVisbilityFace) {
                            isVisbilityFace = false;
                            //隐藏表情布局
                            addFaceToolView.setVisibility(View.GONE);
                        }
                    }

                    return false;
                }
            });
        }

        // If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupUI(innerView);
            }
        }
    }

    /**
     * Flips the emoji panel; when it opens, the soft keyboard is also hidden so the two are not
     * shown together.
     */
    private void setFaceToolViewState() {
        if (isVisbilityFace) {
            isVisbilityFace = false;
            addFaceToolView.setVisibility(View.GONE);
        } else {
            isVisbilityFace = true;
            addFaceToolView.setVisibility(View.VISIBLE);
            //隐藏系统输入法键盘
            hideInputManager(this);
        }
    }

    @Override
    public void hideInputManager(Context ct) {
        try {
            InputMethodManager imm = (InputMethodManager) ct.getSystemService(Context.INPUT_METHOD_SERVICE);
            // getCurrentFocus returns null when nothing has focus, and ct may not be an Activity;
            // either exception lands in the catch and is only logged.
            imm.hideSoftInputFromWindow(
                    ((Activity) ct).getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            Log.e(TAG, "hideInputManager Catch error,skip it!", e);
        }
    }

    @Override
    protected void initData() {
        // Loading starts here; until the response arrives, the header shows the data from the
        // intent.
        requestCommentList();
    }

    private void requestCommentList() {
        requestCommentListData();
    }

    @Override
    protected void setListener() {
        llBack.setOnClickListener(this);
        // Tapping any row, header included, dismisses the keyboard and closes the emoji panel if
        // it is open.
        listV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Log.i(TAG, "onItemClick: ");
                hideInputManager(StudyCircleDetailActivity2.this);
                if (isVisbilityFace) {
                    isVisbilityFace = false;
                    addFaceToolView.setVisibility(View.GONE);
                }
            }
        });
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendComment(v);
            }
        });
        studyCircleItemTitlePart.setOnCommentClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header's comment action fades the comment bar in.
                showCommentLayout();
            }
        });
        // The follow icon shares onClick with the header buttons and the back button.
        tv_top_save_img.setOnClickListener(this);

    }

    /**
     * Hide the comment layout
     */
    private void hideCommentLayout() {

        // The isShown check avoids restarting the fade on a bar that is already hidden.
        if (commentRoot.isShown()) {
            // Fades from opaque to transparent over 500 ms, and sets the view to GONE only when
            // the fade ends, so it stays visible while fading.
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
            alphaAnimation.setDuration(500);
            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    commentRoot.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            commentRoot.startAnimation(alphaAnimation);
        }
    }

    private void showCommentLayout() {
        if (!commentRoot.isShown()) {
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
            alphaAnimation.setDuration(500);
            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // Made VISIBLE when the fade starts; otherwise the 0 to 1 fade would play on a
                    // hidden view.
                    commentRoot.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            commentRoot.startAnimation(alphaAnimation);
        }
    }

    /**
     * Checks and posts a reply, then reloads the list; a missing login, empty input and over-long
     * input each stop early and hide the keyboard.
     */
    private void sendComment(View v) {
        if (!User.hasLogin(context)) {
            DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Request code 104 brings the user back through onActivityResult, which
                    // reloads the detail.
                    skipForResult(LoginActivity.class, 104);
                }
            };

            new DialogFactory.TipDialogBuilder(this)
                    .message("登录之后才能评论哦")
                    .negativeButton("取消", null)
                    .positiveButton("登录", okListener).create(true);
            hideInputKeyBoard(v);
            return;
        }

        // The text checked here is read from et_comment, while the body sent below is built from
        // etMainContent.
        final EditText et_comment = (EditText) findViewById(R.id.et_comment);
        String comment = et_comment.getText().toString();
        // Empty text and text longer than 200 characters are rejected; for example, 200 characters
        // pass and 201 are refused.
        if (TextUtils.isEmpty(comment)) {
            ToastUtil.snakeBarToast(this, "回复内容不能为空!");
            hideInputKeyBoard(v);
            return;
        } else if (comment.length() > 200) {
            ToastUtil.snakeBarToast(this, "回复最多200字!");
            hideInputKeyBoard(v);
            return;
        }


        if (!TextUtils.isEmpty(comment)) {
            // The progress dialog is closed either in the finally block of onSuccess or in
            // onFailure.
            LoadingDialog.showProgress(this);

            RequestParams requestParams = new RequestParams();
            requestParams.addBodyParameter("userid", User.getInstance()
                    .getId());

            // Emoji spans in the editor are converted into message text before sending.
            final String commentTxt = ParseEmojiMsgUtil.convertToMsg(etMainContent.getText(), this);

            requestParams.addBodyParameter("replyinfo", commentTxt);
            // aid is the post id, so the reply is attached to head_data.
            requestParams.addBodyParameter("aid", String.valueOf(head_data.getId()));
            requestParams.addBodyParameter("token", MD5Encoder.getMD5());

            requestData(HttpRequest.HttpMethod.POST, HttpConfig.STUDY_CIRCLE_REPLAY,
                    requestParams, new RequestCallBack<String>() {

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {

                            String jsonData = responseInfo.result;
                            Log.i(TAG, "onSuccess: " + jsonData);
                            try {
                                JSONObject jsonObject = new JSONObject(jsonData);
                                // A result of 0 means success and 1 means failure; anything else
                                // is an unknown response.
                                if (jsonObject.getInt("result") == 0) { // 操作成功
                                    ToastUtil.snakeBarToast(StudyCircleDetailActivity2.this, "回复成功!");

                                    //显示
                                    String content = EmojiParser.getInstance(StudyCircleDetailActivity2.this).parseEmoji(commentTxt);
                                    SpannableString spannableString = ParseEmojiMsgUtil.getExpressionString(StudyCircleDetailActivity2.this, content);
                                    // Appends a local copy built from the current user so the
                                    // reply shows at once; the reload below then replaces the
                                    // whole list with the server's version.
                                    commentListData.add(new ReplyItemBean(User.getInstance().user_nicename, System.currentTimeMillis(), spannableString, SPUtil.getString(StudyCircleDetailActivity2.this, "person_avatar", ""), "", 0));
                                    tv_empty_show.setVisibility(View.GONE);
                                    myAdapter.notifyDataSetChanged();

                                    requestCommentListData();

                                } else if (jsonObject.getInt("result") == 1) {
                                    ToastUtil.snakeBarToast(StudyCircleDetailActivity2.this, "回复失败!");
                                } else {
                                    ToastUtil.snakeBarToast(StudyCircleDetailActivity2.this, "未知返回参数!");
                                }
                            } catch (Exception e) {
                                // Parse errors are printed with no toast, and the finally block
                                // still closes the progress dialog.
                                e.printStackTrace();
                            } finally {
                                LoadingDialog.dismissProgressDialog();
                            }
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {

                            Log.i(TAG, "onFailure: " + s);
                            LoadingDialog.dismissProgressDialog();
                        }
                    });

            // The field is cleared right after the request call, whether the reply later succeeds
            // or fails.
            et_comment.setText("");
        }
        hideInputKeyBoard(v);
    }


    /**
     * 隐藏系统键盘
     *
     * @param v view
     */
    private void hideInputKeyBoard(View v) {
        // 得到InputMethodManager对象
        InputMethodManager imm = (InputMethodManager) v.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding is requested only when the input method is active.
        if (imm.isActive()) {
            hideInputManager(v.getContext());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_reply: //回复tv_reply
                // The hint names the post author, so the field reads 我 回复 followed by the author's
                // uname.
                etMainContent.setHint("我 回复 ".concat(head_data.getUname()));
                etMainContent.requestFocus();
                final InputMethodManager imm = (InputMethodManager) etMainContent.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // toggleSoftInput opens the keyboard if it is closed and closes it if it is open.
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            case R.id.tv_edit_my_pub: //修改本人编辑的帖子
                // Opens an editor seeded with the post title.
                SimpleMsgEditor.show(this, head_data.getTitle(), new SimpleMsgEditor.MyCallBack() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onSave(String msg) {
                    }
                });
                break;
            case R.id.tv_delete_my_pub: //删除本人编辑的帖子
                DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Deletes the whole post once the user has confirmed.
                        studyCircleNetMaster.delMyPub(String.valueOf(head_data.getId()), new CacheManager.SingleBeanResultObserver<Boolean>() {
                            @Override
                            public void result(Boolean aBoolean) {
                                ToastUtil.snakeBarToast(StudyCircleDetailActivity2.this, "删除成功");
                                // 通知刷新
                                localBroadcastManager.sendBroadcast(new Intent("PUBLISH_SUCCESS"));
                                StudyCircleDetailActivity2.this.finish();
                            }

                            @Override
                            public void error() {
                                ToastUtil.snakeBarToast(StudyCircleDetailActivity2.this, "删除失败");
                            }
                        });
                    }
                };
                new DialogFactory.TipDialogBuilder(context)
                        .message("是否删除该帖子?")
                        .negativeButton("取消", null)
                        .positiveButton("删除", okListener).create();
                break;
            case R.id.llBack:
                finish();
                break;
            case R.id.tv_top_save_img:
                // Following needs a login; without one, the same request-code-104 login flow is
                // offered.
                if (User.hasLogin(context)) {
                    mPostMethod();
                } else {
                    DialogInterface.OnClickListener okListener2 = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            skipForResult(LoginActivity.class, 104);
                        }
                    };
                    new DialogFactory.TipDialogBuilder(this)
                            .message("登录之后才能关注哦")
                            .negativeButton("取消", null)
                            .positiveButton("登录", okListener2).create();
                }
                break;
            default:
                break;
        }
    }

    private StudyCircleNetMaster studyCircleNetMaster;

    /**
     * attention is 0 for not followed and 1 for followed, matching the icon choice in
     * requestCommentListData. For example, at 0 a follow call that returns 0 switches the icon to
     * yes and sets attention to 1, and the next tap unfollows. Any other value does nothing.
     */
    private void mPostMethod() {
        if (head_data != null) {
            if (attention == 0) {
                studyCircleNetMaster.mFocusPost(String.valueOf(head_data.getId()), new CacheManager.SingleBeanResultObserver<Integer>() {
                    @Override
                    public void result(Integer data) {
                        if (data == 0) {
                            tv_top_save_img.setVisibility(View.VISIBLE);
                            tv_top_save_img.setImageResource(R.drawable.icon_favorite_yes);
                            postFlag = true;
                            snakeBarToast("关注成功！");
                            attention = 1;
                        } else {
                            snakeBarToast("关注失败！");
                        }
                    }
                });
            } else if (attention == 1) {
                studyCircleNetMaster.mCancelPost(String.valueOf(head_data.getId()), new CacheManager.SingleBeanResultObserver<Integer>() {
                    @Override
                    public void result(Integer data) {
                        if (data == 0) {
                            tv_top_save_img.setVisibility(View.VISIBLE);
                            tv_top_save_img.setImageResource(R.drawable.icon_favorite_no);
                            postFlag = false;
                            snakeBarToast("取消关注！");
                            attention = 0;
                        } else {
                            snakeBarToast("取消失败！");
                        }
                    }
                });
            }
        }
    }

    /**
     * Follow state of the post; it stays at the default 0 until the first load copies it from
     * head_data.
     */
    private int attention;

    /**
     * Fetches the post and its replies, updates the header and the follow icon, and refills
     * commentListData; with no network it only shows a toast.
     */
    public void requestCommentListData() {
        if (NetWorkStatusUtil.isNetworkAvailable(context)) {
            LoadingDialog.showProgress(this);
            RequestParams requestParams = new RequestParams();
            requestParams.addQueryStringParameter("aid", String.valueOf(head_data.getId()));
            requestParams.addQueryStringParameter("token", MD5Encoder.getMD5());
            // uid is sent only for a logged-in user; attention is read back from the response in
            // either case.
            if (User.hasLogin(this)) {
                requestParams.addQueryStringParameter("uid", User.getInstance().getId());
            }
            requestData(HttpRequest.HttpMethod.GET, HttpConfig.STUDY_CIRCLE_ASK_DETAIL_NEW,
                    requestParams, new RequestCallBack<String>() {

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            // The outer finally closes the progress dialog whatever happens during
                            // parsing.
                            try {
                                String json = responseInfo.result;
                                Log.i(TAG, "onSuccess: " + json);
                                KLog.json("回复列表:" + json);

                                JSONObject res;
                                try {
                                    res = new JSONObject(json);
                                    // Any result other than 0 leaves the screen unchanged.
                                    if (res.getInt("result") == 0) {
                                        String data = res.getString("data");
                                        // data is itself a JSON string, holding info, which is the
                                        // post, and rlist, which holds the replies.
                                        JSONObject dataJson = new JSONObject(data);

                                        head_data = JSON.parseObject(dataJson.getString("info"), StudyCircleListItemBean.class);
                                        // attention and the icon are reset from the server on
                                        // every load, overriding any local toggles.
                                        attention = head_data.getAttention();
                                        tv_top_save_img.setImageResource(attention == 0 ? R.drawable.icon_favorite_no : R.drawable.icon_favorite_yes);
                                        studyCircleItemTitlePart.setData(head_data);

                                        List<ReplyItemBean> askDetailCommentItemBeans = JSON.parseArray(dataJson.getString("rlist"), ReplyItemBean.class);
                                        Log.i(TAG, "onSuccess: askDetail=" + askDetailCommentItemBeans);
                                        if (askDetailCommentItemBeans != null && askDetailCommentItemBeans.size() > 0) {
                                            tv_empty_show.setVisibility(View.GONE);
                                            //转表情
                                            int size = askDetailCommentItemBeans.size();
                                            // Each reply's text goes through both emoji converters
                                            // and is stored as a SpannableString for the adapter
                                            // to display.
                                            for (int i = 0; i < size; i++) {
                                                ReplyItemBean replyItemBean = askDetailCommentItemBeans.get(i);
                                                String convertContent = EmojiParser.getInstance(StudyCircleDetailActivity2.this).parseEmoji(replyItemBean.getReplyinfo());
                                                SpannableString spannableString = ParseEmojiMsgUtil.getExpressionString(StudyCircleDetailActivity2.this, convertContent);
                                                replyItemBean.setReplyInfoCS(spannableString);
                                            }
                                            //替换为新列表
                                            commentListData.clear();
                                            commentListData.addAll(askDetailCommentItemBeans);
                                            Log.i(TAG, "onSuccess: size=" + commentListData.size());
                                        } else {
                                            // An empty or missing rlist shows the placeholder.
                                            tv_empty_show.setVisibility(View.VISIBLE);
                                        }
                                        // The adapter is created on the first successful load and
                                        // reused after that.
                                        if (myAdapter == null) {
                                            myAdapter = new StudyCircleItemAdapter(StudyCircleDetailActivity2.this
                                                    , StudyCircleDetailActivity2.this, commentListData, commentRoot, head_data);
                                            listV.setAdapter(myAdapter);
                                        } else {
                                            myAdapter.notifyDataSetChanged();
                                        }
                                        // Passes the fresh post to the adapter after each load.
                                        myAdapter.refreshHeadData(head_data);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } finally {
                                LoadingDialog.dismissProgressDialog();
                            }
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            Log.i(TAG, "onFailure: ");
                            LoadingDialog.dismissProgressDialog();
                        }
                    });

        } else {
            ToastUtil.showShort(context, "请先链接网络");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in initView.
        unregisterReceiver(circleDetailHeadRefreshReceiver);
        // 列表未加载成功时适配器尚未创建
        if (myAdapter != null) {
            myAdapter.onDestroy();
        }

    }

    /**
     * A non-static inner class, so it can call requestCommentListData on this activity; initView
     * registers it for its ACTION.
     */
    class CircleDetailHeadRefreshReceiver extends BroadcastReceiver {
        private static final String TAG = "HeadRefreshReceiver";
        private static final String ACTION = "CircleDetailHeadRefreshReceiver";

        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getExtras();
            String message = intent.getAction();
            Log.i(TAG, "onReceive: " + message);
            // Only the ACTION string triggers a reload, which is also the only action in the
            // filter it was registered with.
            if (message.equals(ACTION)) {
                //刷新详情
                requestCommentListData();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 104 is the request code of both login prompts, and the reload runs whatever resultCode
        // comes back, so the detail is fetched again with uid once the user has logged in.
        if (requestCode == 104) {//刷新详情
            requestCommentListData();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}

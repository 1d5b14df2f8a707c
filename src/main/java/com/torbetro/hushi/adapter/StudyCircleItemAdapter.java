/*
 * Binds the reply rows of one study-circle post into a ListView, where each row is an ItemView
 * that calls back into this adapter to comment on, like, delete, edit or adopt a reply. The
 * adapter keeps the caller's reply list by reference, the post header bean, and an input panel
 * supplied by the host. Actions go out through StudyCircleNetMaster or the host activity's
 * requestData. Their results update row views, the list, SharedPreferences or broadcasts. Replying
 * goes through showCommentView first, which wires the panel's send button and Enter key to the
 * chosen row before sendComment runs. Toasts from the adopt request pass through a Handler whose
 * pending messages onDestroy clears.
 */
package com.torbetro.hushi.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.activity.LoginActivity;
import com.torbetro.hushi.activity.StudyCircleDetailActivity2;
import com.torbetro.hushi.alertDialog.LoadingDialog;
import com.torbetro.hushi.base.BaseActivity;
import com.torbetro.hushi.bean.StudyCircleListItemBean;
import com.torbetro.hushi.bean.User;
import com.torbetro.hushi.bean.study_circle.ReplyItemBean;
import com.torbetro.hushi.common.request.StudyCircleNetMaster;
import com.torbetro.hushi.config.HttpConfig;
import com.torbetro.hushi.util.CacheManager;
import com.torbetro.hushi.util.MD5Encoder;
import com.torbetro.hushi.util.SPUtil;
import com.torbetro.hushi.util.ToastUtil;
import com.torbetro.hushi.util.cz_refactor.DialogFactory;
import com.torbetro.hushi.util.cz_refactor.IDestroy;
import com.torbetro.hushi.util.cz_refactor.SimpleMsgEditor;
import com.torbetro.hushi.view.study_circle.ItemView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Describe: 学习圈详情页回复列表的Adapter
 */

public class StudyCircleItemAdapter extends BaseAdapter implements ItemView.OnCommentListener, ItemView.OnTakeItListener, IDestroy {
    private static final String TAG = "StudyCircleItemAdapter";
    private ArrayList<ReplyItemBean> mData;
    private Context context;
    /**
     * Input panel owned by the host; it must contain views with ids btn_send and et_comment, which
     * showCommentView looks up each time.
     */
    private View mCommentView;
    private Map<Integer, ItemView> mCachedViews = new HashMap<>();
    /**
     * The post whose replies are listed: its id is sent with each reply, its title opens the
     * editor, and every row receives it when bound.
     */
    private StudyCircleListItemBean head_data;
    private final StudyCircleNetMaster studyCircleNetMaster;
    /**
     * The what code that myHandler treats as a toast request; any other code is ignored.
     */
    private final int MSG_TOAST = 0;
    private StudyCircleDetailActivity2 attachedActivity;
    private LocalBroadcastManager localBroadcastManager;

    /**
     * mData must be non-null here because its size is logged, even though getCount tolerates a
     * null list later.
     */
    public StudyCircleItemAdapter(StudyCircleDetailActivity2 attachedActivity, Context context, ArrayList<ReplyItemBean> mData, View commentView, StudyCircleListItemBean head_data) {
        this.attachedActivity = attachedActivity;
        this.context = context;
        this.mData = mData;
        this.mCommentView = commentView;
        this.head_data = head_data;
        localBroadcastManager = LocalBroadcastManager.getInstance(context);
        studyCircleNetMaster = new StudyCircleNetMaster(context);
        Log.i(TAG, "StudyCircleItemAdapter: 回复的条目个数=" + mData.size());
    }


    @Override
    public int getCount() {
        // With no list, the ListView shows zero rows and never calls getItem.
        if (mData == null) {
            return 0;
        } else {
            Log.i(TAG, "getCount: " + mData.size());
            return mData.size();
        }
    }

    /**
     * ArrayList.remove(Object) drops only the first element equal to the bean, and the list is
     * redrawn even if nothing matched.
     */
    public void remove(ReplyItemBean replyItemBean) {
        mData.remove(replyItemBean);
        notifyDataSetChanged();
    }

    public void addItem(ReplyItemBean replyItemBean) {
        mData.add(replyItemBean);
        notifyDataSetChanged();
    }

    public void refreshHeadData(StudyCircleListItemBean head_data) {
        this.head_data = head_data;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so a row's id changes when an earlier reply is removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder holder = null;
        // The inflated layout root must itself be an ItemView, because it is cast directly and
        // stored in the holder for recycling.
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.listview_item, null, false);
            holder = new MyViewHolder();
            holder.itemView = (ItemView) convertView;
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }
        ItemView myItemView = holder.itemView;
        ReplyItemBean data = (ReplyItemBean) getItem(position);
        Log.i(TAG, "getView: position = " + position);
        // Position, adapter and listeners are set again on every bind because a recycled ItemView
        // may still carry another row's position.
        myItemView.setPosition(position);
        myItemView.bindAdapter(this);
        myItemView.setData(context, data, head_data);
        myItemView.setCommentListener(this);
        myItemView.setTakeListener(this);
        return convertView;
    }

    @Override
    public void onDestroy() {
        // Drops queued toast messages so that none is shown after the host is destroyed.
        myHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onComment(View tv_replys, int position) {
        // A logged-out user only gets a dialog whose login button opens LoginActivity, and the
        // comment panel stays hidden.
        boolean b = User.hasLogin(context);
        if (!b) {
            new DialogFactory.TipDialogBuilder(context)
                    .message("登录之后才能进行评论哦")
                    .negativeButton("取消", null)
                    .positiveButton("登录", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(context, LoginActivity.class);
                            context.startActivity(intent);
                        }
                    })
                    .create(true);
            return;
        }

        showCommentView(position);

    }

    @Override
    public void onLike(final View lickView, final View countView, int position) {
        final ImageView iv_like_icon = (ImageView) lickView;
        final TextView tv_like_count = (TextView) countView;
        final ReplyItemBean replyItemBean = mData.get(position);
        // The shared counter is seeded from this reply's like count before the request, so the
        // callback can increment it. For example, 4 likes become 5.
        fabulousCounts = replyItemBean.getLikes();

        BaseActivity activity = null;
        if (context instanceof BaseActivity) {
            activity = (BaseActivity) context;
        }
        executeLikeAction(activity, iv_like_icon, tv_like_count, replyItemBean);
    }

    /**
     * Like count of the reply most recently passed to onLike; the like callback increments it and
     * writes it back to the bean.
     */
    private int fabulousCounts = 0;

    private void executeLikeAction(BaseActivity activity, final ImageView iv_like_icon, final TextView tv_like_count, final ReplyItemBean replyItemBean) {
        studyCircleNetMaster.mFabulous(String.valueOf(replyItemBean.getId()), new CacheManager.SingleBeanResultObserver<Integer>() {
            @Override
            public void result(Integer data) {
                // A result of 0 means the like succeeded. The icon turns to liked, the count goes
                // up by one, and the reply id is appended to the "likeIds" preference wrapped in @
                // signs (id 12 adds "@12@"), so every stored id is delimited on both sides.
                if (data == 0) {
                    iv_like_icon.setImageResource(R.drawable.icon_like_yes);
                    fabulousCounts++;
                    replyItemBean.setLikes(fabulousCounts);
                    tv_like_count.setText(String.valueOf(fabulousCounts));
                    ToastUtil.snakeBarToast(context, "点赞成功！");
                    //保存到sp中
                    String ids = SPUtil.getString(context, "likeIds", "");
                    ids = ids.concat("@" + replyItemBean.getId() + "@");
                    SPUtil.saveString(context, "likeIds", ids);
                } else {
                    ToastUtil.snakeBarToast(context, "点赞失败！");
                }
            }
        });
    }

    /**
     * The delete choice sits on the negative button and cancel on the positive. Confirming hands
     * the reply to the host's delMyReply, and this adapter does not remove the row itself.
     */
    @Override
    public void onDelete(final int position) {
        //删除操作
        new DialogFactory.TipDialogBuilder(context)
                .message("是否删除该回复?")
                .negativeButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        StudyCircleItemAdapter.this.attachedActivity.delMyReply(mData.get(position));
                        dialog.dismiss();
                    }
                })
                .positiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
    }

    @Override
    public void onEdit(int position) {
        ToastUtil.snakeBarToast(context, "编辑");
        // TODO: 编辑一条回复
        SimpleMsgEditor.show(context, head_data.getTitle(), new SimpleMsgEditor.MyCallBack() {
            @Override
            public void onSave(String content) {

            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Holds the row's ItemView in the view tag so recycled rows skip the cast and lookup.
     */
    class MyViewHolder {
        ItemView itemView;
    }

    /**
     * Every call replaces the send and key listeners, so a send always targets the row that was
     * tapped last.
     */
    private void showCommentView(final int position) {
        mCommentView.setVisibility(View.VISIBLE);
        View btn_send = mCommentView.findViewById(R.id.btn_send);
        final EditText et_comment = (EditText) mCommentView.findViewById(R.id.et_comment);

        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendComment(et_comment, et_comment.getText().toString(), view, position);
            }
        });
        // The hint names the author of the reply being answered, such as "我 回复 " followed by that
        // reply's uname.
        et_comment.setHint("我 回复 ".concat(mData.get(position).getUname()));
        et_comment.requestFocus();

        InputMethodManager imm = (InputMethodManager) et_comment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput raises the keyboard when it is hidden, which pairs with requestFocus on
        // the input just above.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

        et_comment.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Returning false lets the EditText also handle the event. Only the key down of
                // ENTER sends, so one press sends once.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    sendComment(et_comment, et_comment.getText().toString(), v, position);
                }
                return false;
            }
        });
    }

    private void sendComment(final EditText etComment, final String commentData, View v, int position) {
        final ReplyItemBean replyItemBean = mData.get(position);
        // The reply is sent with the text, the post id, the target reply's author uid and the
        // target reply id, in that order.
        studyCircleNetMaster.mReply_To_Reply(commentData, String.valueOf(head_data.getId()), String.valueOf(replyItemBean.getUid()), String.valueOf(replyItemBean.getId()), new CacheManager.SingleBeanResultObserver<Integer>() {
            @Override
            public void result(Integer data) {
                // On result 0, a local row is appended at once from the current user's nickname,
                // the current time and the avatar saved in preferences. The host then reloads the
                // list and the input is cleared.
                if (data == 0) {
                    ToastUtil.snakeBarToast(context, "回复成功！");
                    addItem(new ReplyItemBean(User.getInstance().user_nicename, System.currentTimeMillis(), commentData, SPUtil.getString(context, "person_avatar", ""), "", 0, replyItemBean.getUname()));
                    attachedActivity.requestCommentListData();
                    etComment.setText("");
                } else {
                    ToastUtil.snakeBarToast(context, "回复失败！");
                }
            }
        });
    }

    /**
     * The context must be an Activity with a focused view. Any exception, such as a missing focus,
     * is logged and the keyboard stays as it is.
     */
    public void hideInputManager(Context ct) {
        try {
            ((InputMethodManager)
                    ct.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(((Activity) ct)
                            .getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            Log.e(TAG, "hideInputManager Catch error,skip it!", e);
        }
    }

    /**
     * Adopts a reply as the accepted answer through a GET request with the reply id and a token,
     * using the host's requestData.
     */
    @Override
    public void onTake(View clickView, int position) {
        final ImageView takeView = (ImageView) clickView;
        final ReplyItemBean replyItemBean = mData.get(position);
        BaseActivity activity = null;
        if (context instanceof BaseActivity) {
            activity = (BaseActivity) context;
        }
        // The loading dialog is dismissed in both onSuccess, through finally, and onFailure.
        LoadingDialog.showProgress(context, "采纳中...", true);
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("id", String.valueOf(replyItemBean.getId()));
        params.addQueryStringParameter("token", MD5Encoder.getMD5());
        activity.requestData(HttpRequest.HttpMethod.GET, HttpConfig.STUDY_CIRCLE_TAKE_ADVICE, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Log.i(TAG, "onSuccess: " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A JSON result of 0 marks the reply as taken and sends the global broadcast
                    // "CircleDetailHeadRefreshReceiver" and the local broadcast "PUBLISH_SUCCESS".
                    // A result of 1 reports failure, and any other value reports an unknown reply.
                    // The return for the unknown case still runs finally, so the dialog closes. A
                    // body that does not parse as JSON lands in the catch and reports failure.
                    if (jsonObject.getInt("result") == 0) {
                        toastMessage("采纳成功!");
                        takeView.setImageResource(R.drawable.taked);
                        //发广播给详情页刷新头部
                        Intent intent = new Intent("CircleDetailHeadRefreshReceiver");
                        context.sendBroadcast(intent);
                        localBroadcastManager.sendBroadcast(new Intent("PUBLISH_SUCCESS"));
                    } else if (jsonObject.getInt("result") == 1) {
                        toastMessage("采纳失败!");
                    } else {
                        toastMessage("未知返回参数!");
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    toastMessage("采纳失败!");
                } finally {
                    LoadingDialog.dismissProgressDialog();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Log.i(TAG, "onFailure: " + s);
                toastMessage("采纳失败!");
                LoadingDialog.dismissProgressDialog();
            }
        });
    }

    /**
     * Posts the text to myHandler so the snackbar is shown on that handler's thread.
     */
    private void toastMessage(String msg) {
        Message message = myHandler.obtainMessage();
        message.what = MSG_TOAST;
        message.obj = msg;
        myHandler.sendMessage(message);
    }

    /**
     * A no-argument Handler binds to the Looper of the thread that built the adapter, so messages
     * are handled there.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case MSG_TOAST:
                    String msgTxt = (String) msg.obj;
                    Log.i(TAG, "handleMessage: " + msgTxt);
                    ToastUtil.snakeBarToast(context, msgTxt);
                    break;
            }
        }
    };
}

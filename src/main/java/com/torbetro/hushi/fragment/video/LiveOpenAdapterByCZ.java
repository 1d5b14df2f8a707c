/*
 * Binds each live-course row and drives the booking and live-entry flows behind its single action
 * button. onBind builds the start and stop instants from the item's date and times, fills the row,
 * and labels the button by comparing the current time with those instants. A click opens the live
 * room after a name-confirmation dialog, or books the course: directly for a logged-in user, or
 * through orderNow's phone-and-SMS-code dialog. Every booking goes through orderLive, whose
 * success calls the bound refresh callback and offers a share dialog. Share outcomes reach
 * oneKeyShareCallBack and are posted to sharedResultHandler, which shows toasts. The name fields
 * userLiveNickName and tempUserName are adapter-wide, so all rows' dialogs share them.
 */
package com.torbetro.hushi.fragment.video;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.alibaba.fastjson.JSON;
import com.torbetro.hushi.R;
import com.torbetro.hushi.activity.LoginActivity;
import com.torbetro.hushi.bean.PublicCouseOrderResultDataBean;
import com.torbetro.hushi.bean.User;
import com.torbetro.hushi.config.HttpConfig;
import com.torbetro.hushi.fragment.video.bean.LiveOpenBean;
import com.torbetro.hushi.gensee.GeeseeLiveActivity;
import com.torbetro.hushi.professional_classification.DataRequester;
import com.torbetro.hushi.share.ParseListener;
import com.torbetro.hushi.share.ShareHelper;
import com.torbetro.hushi.share.ShareInfo;
import com.torbetro.hushi.tab1_home.IRefreshCallBack;
import com.torbetro.hushi.util.BitmapUtilsGenerator;
import com.torbetro.hushi.util.DateUtil;
import com.torbetro.hushi.util.MD5Encoder;
import com.torbetro.hushi.util.NumUtil;
import com.torbetro.hushi.util.SPUtil;
import com.torbetro.hushi.util.ToastUtil;
import com.torbetro.hushi.util.cz_refactor.DialogFactory;
import com.torbetro.hushi.util.cz_refactor.SmsMaster;
import com.torbetro.hushi.view.TimerButton;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.socks.library.KLog;

import java.io.Serializable;
import java.util.HashMap;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.internal.SuperViewHolder;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播开设列表界面列表适配器
 */

public class LiveOpenAdapterByCZ extends SuperAdapter<LiveOpenBean> {

    
    private static final String TAG = "LiveOpenAdapterByCZ";
    /**
     * Set through bindParent and used only by skipForResult, so that the launched activity's
     * result is delivered to the fragment rather than to the hosting activity.
     */
    private LiveOpenFragmentByCZ liveOpenFragmentByCZ;

    public void bindParent(LiveOpenFragmentByCZ liveOpenFragmentByCZ){
        this.liveOpenFragmentByCZ = liveOpenFragmentByCZ;
    }

    @Override
    public void onBind(SuperViewHolder holder, int viewType, final int layoutPosition, final LiveOpenBean item ) {
        // The date in livetime and the clock time are joined with a hyphen before parsing, so the
        // accepted layout is whatever DateUtil.stringToLong parses. livetime, start_time and
        // stop_time must be non-null, because String.concat throws on a null argument.
        final long start_time = DateUtil.stringToLong(item.livetime.concat("-").concat(item.start_time));
        final long stopTime = DateUtil.stringToLong(item.livetime.concat("-").concat(item.stop_time));
        // Captured once per bind and reused by the click listener below. A row bound one minute
        // before its start still takes the booking branch when clicked after the start, until the
        // row is bound again.
        final long systemTime = System.currentTimeMillis();
        ImageView img_icon = (ImageView) holder.findViewById(R.id.img_icon);
        TextView tv_title = (TextView) holder.findViewById(R.id.tv_title);
        TextView tv_teacher = (TextView) holder.findViewById(R.id.tv_teacher);
        TextView tv_time = (TextView) holder.findViewById(R.id.tv_time);
        View ll_teacher_wrapper = holder.findViewById(R.id.ll_teacher_wrapper);

        View divider_view = holder.findViewById(R.id.divider_view);
        // Only the last row hides its divider. The else branch is needed because row views are
        // recycled, and a view that was last in an earlier bind would otherwise stay hidden.
        if(layoutPosition == getItemCount() - 1){
            divider_view.setVisibility(View.GONE);
        }else{
            divider_view.setVisibility(View.VISIBLE);
        }
        final TextView btn_next = (TextView) holder.findViewById(R.id.btn_next);
        // The image address is HttpConfig.HEADIMAGE followed by livethumb, so livethumb must be
        // non-null. The default drawable passed to the generator is what the view shows while
        // loading or on failure.
        BitmapUtilsGenerator.getInstance(mContext,R.drawable.news_pic_default).display(img_icon, HttpConfig.HEADIMAGE.concat(item.livethumb));
        tv_title.setText(item.livename);
        tv_teacher.setText(item.liveteacher);
        // The teacher text is still set even when empty; only its wrapper's visibility changes.
        if(item.liveteacher != null && !item.liveteacher.isEmpty()){
            ll_teacher_wrapper.setVisibility(View.VISIBLE);
        }else{
            ll_teacher_wrapper.setVisibility(View.GONE);
        }
        tv_time.setText(item.livetime.concat(" ") + item.start_time.concat("-").concat(item.stop_time));
        // The three windows split the timeline so that the start and stop instants both count as
        // live. Example: start 10:00 and stop 11:00; at exactly 11:00 the label is the live one,
        // and one millisecond later the row is ended and its button disabled.
        if (systemTime < start_time){
            // The button stays enabled even when the row is already booked. The click handler only
            // acts for the unbooked label, so a booked row does nothing on click. isbespoke must
            // be non-null for equals to be called on it.
            btn_next.setText(item.isbespoke.equals("已预约") ? "已预约" : "预约");
            btn_next.setEnabled(true);
        }else if (systemTime >= start_time && systemTime <= stopTime){
            btn_next.setText("直播中");
            btn_next.setEnabled(true);
            orderedState = OrderedState.ORDERED_TRUE_LIVING_NOW;
        }else if (systemTime > stopTime){
            btn_next.setText("已结束");
            btn_next.setEnabled(false);
        }

        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进入直播
                if (systemTime >= start_time && systemTime <= stopTime){
                    // A guest is offered either logging in or watching under a typed real name.
                    if (!User.hasLogin(mContext)){
                        new DialogFactory.TipDialogBuilder(mContext)
                                .message("登录后观看效果更佳")
                                .showCloseIcon(true)
                                .negativeButton("暂不登录", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // The name dialog is prefilled with the last name typed in
                                        // this adapter; the field starts as an empty string. Each
                                        // edit is written back through txtCallBack, so the
                                        // positive button reads the latest text.
                                        new DialogFactory.EditDialogBuilder(mContext)
                                                .title("输入信息,观看直播")
                                                .etHint("输入真实姓名")
                                                .txt(userLiveNickName)
                                                .txtCallBack(new DialogFactory.TxtCallBack() {
                                                    @Override
                                                    public void text(String txt) {
                                                        userLiveNickName = txt;
                                                    }
                                                })
                                                .showCloseIcon(true)
                                                .negativeButton("取消", null)
                                                .positiveButton("确定", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        // An empty name leaves the dialog open and only
                                                        // shows a snackbar.
                                                        if (userLiveNickName.isEmpty()){
                                                            ToastUtil.snakeBarToast(mContext,"请输入真实姓名");
                                                        }else{
                                                            dialog.dismiss();
                                                            // skip pairs keys and values by index. roomid
                                                            // receives liveid and beanid receives the item's own
                                                            // id. which_enter goes as the String "0" and
                                                            // whereOpenMeTag as the Integer 1, so the receiver
                                                            // must read them with matching types.
                                                            skip(new String[]{"livename","nickname","password","roomid","which_enter","whereOpenMeTag","beanid"},
                                                                    new Serializable[]{item.livename,userLiveNickName,item.livepass,item.liveid,"0",1,item.id},GeeseeLiveActivity.class);
                                                        }
                                                    }
                                                })
                                                .build().create();
                                    }
                                })
                                .positiveButton("登录", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        skip(LoginActivity.class);
                                    }
                                })
                                .build()
                                .create();
                    }else{

                        // A logged-in user's default name is their nice name when present.
                        // Otherwise it is a value derived from user_login by
                        // NumUtil.getPartPasswordNum.
                        if (User.getInstance(mContext).user_nicename != null && !User.getInstance(mContext).user_nicename.isEmpty()){
                            tempUserName = User.getInstance(mContext).user_nicename;
                        }else{
                            tempUserName = NumUtil.getPartPasswordNum(User.getInstance(mContext).user_login);
                        }
                        // This dialog has no negative button; the close icon is the only way out
                        // without entering the room.
                        new DialogFactory.EditDialogBuilder(mContext)
                                .txt(tempUserName)
                                .txtCallBack(new DialogFactory.TxtCallBack() {
                                    @Override
                                    public void text(String txt) {
                                        tempUserName = txt;
                                    }
                                })
                                .message("请确认您的用户名")
                                .showCloseIcon(true)
                                .positiveButton("进入直播", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (tempUserName.isEmpty()){
                                            ToastUtil.snakeBarToast(mContext,"请输入真实姓名");
                                        }else{
                                            dialog.dismiss();
                                            // These are the same extras as the guest path in a
                                            // different key order. That order does not matter,
                                            // because each key stays paired with its own value.
                                            skip(new String[]{"livename","nickname","password","roomid","beanid","which_enter","whereOpenMeTag"},
                                                    new Serializable[]{item.livename, tempUserName,item.livepass,item.liveid,item.id,"0",1},GeeseeLiveActivity.class);
                                        }
                                    }
                                })
                                .build()
                                .create();
                    }
                } else if (systemTime < start_time) {
                    // Only an unbooked row before its start acts on click. Booked rows before the
                    // start fall through with no effect.
                    if (item.isbespoke.equals("未预约")){
                        if (!User.hasLogin(mContext)){
                            //进入预约界面
                            new DialogFactory.TipDialogBuilder(mContext)
                                    .message("请选择预约方式")
                                    .negativeButton("手机号预约", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            // A guest choosing phone booking must verify the phone
                                            // by SMS code before orderLive runs.
                                            orderNow(item.id);
                                        }
                                    })
                                    .positiveButton("登录后预约", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            skip(LoginActivity.class);
                                        }
                                    })
                                    .build()
                                    .create();

                        }else{
                            // A logged-in user is booked with user_login sent as the phone
                            // parameter. holder is null because there is no dialog to close on
                            // success.
                            orderLive(item.id,User.getInstance(mContext).user_login,null);
                        }



                    }
                }
            }
        });
    }


    /**
     * Builds the phone-verification dialog and wires its buttons to one SmsMaster. The countdown,
     * the voice-code fallback and code auto-fill all come back through the UI callback set below.
     * The cast to Activity requires this adapter's context to be an Activity.
     */
    public void orderNow(String bid) {
        final DialogFactory.ViewHolder holder = DialogFactory.createDialog(mContext, R.layout.layout_dialog_live_course_order);
        final SmsMaster smsMaster = new SmsMaster((Activity) mContext);
        final TimerButton timerButton = (TimerButton) holder.contentView.findViewById(R.id.btn_get_code);
        final View btnGetVoiceCode = holder.contentView.findViewById(R.id.btn_get_voice_code);
        final EditText etPhone = (EditText) holder.contentView.findViewById(R.id.et_phone);
        final EditText etCodeInput = (EditText) holder.contentView.findViewById(R.id.et_code_input);
        // This looks up the same id as timerButton, so both names refer to one view, and the
        // listener set on btn_get_code replaces the one set on timerButton. The effective click
        // stores the typed phone and then requests a code.
        View btn_get_code = holder.contentView.findViewById(R.id.btn_get_code);
        View btn_submit = holder.contentView.findViewById(R.id.btn_submit);
        View btn_close = holder.contentView.findViewById(R.id.btn_close);
        timerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                smsMaster.getVerifiCode();
            }
        });
        // When the countdown ends, the voice-code button appears as an alternative way to receive
        // the code.
        timerButton.setOnTimerLisenter(new TimerButton.OnTimerLisenter() {
            @Override
            public void run(int remainTime) {

            }

            @Override
            public void onTimeCountFinish() {
                btnGetVoiceCode.setVisibility(View.VISIBLE);
            }
        });

        btnGetVoiceCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                smsMaster.getVoiceCode();
            }
        });
        btn_get_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                smsMaster.setPhone(etPhone.getText().toString());
                smsMaster.getVerifiCode();

            }
        });
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone and code are read at submit time. If checkCode succeeds, SmsMaster
                // calls onVerifySuccess, which performs the booking.
                smsMaster.setPhone(etPhone.getText().toString());
                smsMaster.setVerifiCode(etCodeInput.getText().toString());
                smsMaster.checkCode();
            }
        });
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                holder.dialog.dismiss();
            }
        });

        smsMaster.setUIActionCallBack(new SmsMaster.UIActionCallBack() {
            @Override
            public void onTimerButtonRun() {
                // Starting the countdown also makes the code field focusable and focused, so the
                // user can type the code at once.
                timerButton.run();
                etCodeInput.setFocusable(true);
                etCodeInput.setFocusableInTouchMode(true);
                etCodeInput.requestFocus();
            }

            @Override
            public void onVerifySuccess() {
                // The phone is read again here, so editing the field after requesting a code
                // changes the number that gets booked. Passing holder lets orderLive close this
                // dialog once the booking succeeds.
                orderLive(bid, etPhone.getText().toString(), holder);

            }

            @Override
            public void onHideVoiceCodeSendButton() {
                btnGetVoiceCode.setVisibility(View.GONE);
            }

            @Override
            public void onFillAutoGettedCode(String verifiCode) {
                etCodeInput.setText(verifiCode);
            }

            @Override
            public void onGetCodeFailure() {

            }
        });
        // Dismissing releases the SmsMaster. It also clears every queued message on
        // sharedResultHandler, including share-result toasts not yet shown.
        holder.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                smsMaster.onDestroy();
                sharedResultHandler.removeCallbacksAndMessages(null);
            }
        });

    }


    /**
     * 预约网络请求
     *
     */
    private void orderLive(String bid, final String phone, final DialogFactory.ViewHolder holder) {

        // Posts the booking with a token from MD5Encoder.getMD5(), the course id and the phone.
        // The response is read as JSON whose result field is 0 on success and whose data field
        // holds the result bean.
        new DataRequester.Builder()
                .method(HttpRequest.HttpMethod.POST)
                .url(HttpConfig.LVIE_ORDER_ACTION_URL_NEW)
                .addParams("token", MD5Encoder.getMD5())
                .addParams("bid", bid)
                .addParams("phone", phone)
                .build()
                .create()
                .requestData(new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String json = responseInfo.result;

                        KLog.d("预约直播：",json);
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            int resultCode = jsonObject.getInt("result");

                            // Only result 0 is acted on. Any other code returns without a message
                            // and leaves the dialog open.
                            if (resultCode==0){

                                if (holder!=null)
                                    holder.dialog.dismiss();
                                // The successful phone is stored in shared preferences under
                                // user_order_live_course_phone.
                                SPUtil.saveString(mContext, "user_order_live_course_phone", phone);

                                PublicCouseOrderResultDataBean resultBean = JSON.parseObject(jsonObject.getString("data"), PublicCouseOrderResultDataBean.class);

                                // result_new values 0 and 1 both lead to the reminder dialog; any
                                // other value shows nothing.
                                if (resultBean.result_new==0) {
                                        showRemindTipDialog();
                                }else if (resultBean.result_new == 1) {
                                    showRemindTipDialog();
                                }
                            }

                        } catch (JSONException e) {
                            // Reached when the body is not JSON or has no integer result field.
                            e.printStackTrace();
                            Toast.makeText(mContext,"预约失败",Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // Network or HTTP failures only toast; the phone dialog, if any, stays
                        // open for another try.
                        Log.e(TAG, "onFailure: 预约失败");
                        Toast.makeText(mContext,"预约失败",Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                });

    }

    /**
     * showRemindTipDialog calls this callback without a null check, so bindRefreshCallBack must be
     * called before any booking can succeed.
     */
    private IRefreshCallBack refreshCallBack;
    /**
     * Starts empty rather than null, so the guest dialog's isEmpty check works before anything has
     * been typed.
     */
    private String userLiveNickName = "";
    /**
     * Assigned on each logged-in click before its dialog opens, and then overwritten by every edit
     * in that dialog.
     */
    private String tempUserName;

    public void bindRefreshCallBack(IRefreshCallBack refreshCallBack){
        this.refreshCallBack = refreshCallBack;
    }


    private void showRemindTipDialog() {
        // The list is refreshed before the dialog appears, so the booked row shows its new label
        // behind it.
        refreshCallBack.refresh(null);
        new DialogFactory.TipDialogBuilder(mContext)
                .message("恭喜你预约成功！点击下方分享按钮，即可100%获取听课资格!")
                .negativeButton("分享", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Share content is fetched asynchronously. A failure goes through the
                        // handler as SHARED_ERROR, and success opens the share sheet reporting to
                        // oneKeyShareCallBack.
                        ShareHelper.getInstance().getLiveCourseOrderSuccessShareInfo(new ParseListener<ShareInfo>() {
                            @Override
                            public void onError() {
                                sharedResultHandler.obtainMessage(SHARED_ERROR).sendToTarget();
                            }

                            @Override
                            public void onSuccess(ShareInfo shareInfo) {
                                ShareHelper.showShare(mContext, shareInfo.getDefaultInstance(), oneKeyShareCallBack, "4");
                            }
                        });
                    }
                })
                .showCloseIcon(true)
                .build()
                .create(false);
    }

    /**
     * These are the message codes sharedResultHandler switches on; each maps to one toast.
     */
    private final int SHARED_SUCCESS = 0;
    private final int SHARED_ERROR = 1;
    private final int SHARED_CANCEL = 2;

    /**
     * A Handler built without a Looper binds to the looper of the thread that creates the adapter.
     * The toasts therefore run on that thread even if the share callbacks arrive on another one,
     * and the adapter must be created on a thread that has a looper.
     */
    private Handler sharedResultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHARED_SUCCESS:
                    Toast.makeText(mContext, "恭喜您，分享成功！", Toast.LENGTH_SHORT).show();
                    break;
                case SHARED_ERROR:
                    Toast.makeText(mContext, "分享异常，请重新分享！", Toast.LENGTH_SHORT).show();
                    break;
                case SHARED_CANCEL:
                    Toast.makeText(mContext, "您已经取消了分享，请重新分享！", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * 分享结果回调
     */
    private PlatformActionListener oneKeyShareCallBack = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            // This logs the platform name and posts SHARED_SUCCESS instead of showing the toast
            // directly, so the toast always runs on the handler's thread.
            Log.i(TAG, "onComplete: platform:" + platform.getName());
            sharedResultHandler.obtainMessage(SHARED_SUCCESS).sendToTarget();

        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            Log.e(TAG, "onError: ");
            // This posts SHARED_ERROR, the same code used when fetching the share content fails,
            // so both cases show the same retry toast.
            sharedResultHandler.obtainMessage(SHARED_ERROR).sendToTarget();
        }

        @Override
        public void onCancel(Platform platform, int i) {
            Log.i(TAG, "onCancel: ");
            // A cancelled share posts SHARED_CANCEL, which shows a toast asking the user to share
            // again.
            sharedResultHandler.obtainMessage(SHARED_CANCEL).sendToTarget();
        }
    };
    /**
     * 预约状态列举
     */
    public enum OrderedState {
        //未预约
        ORDERED_FALSE,
        //已预约
        ORDERED_TRUE,
        //已经预约，且未开始
        ORDERED_TRUE_NOT_START,
        //已经预约，且正在直播
        ORDERED_TRUE_LIVING_NOW,
        //已预约、已结束
        ORDERED_TRUE_LIVE_OVERRED
    }

    /**
     * 当前item的预约状态
     */
    private OrderedState orderedState = OrderedState.ORDERED_FALSE;

    /**
     * This puts a single extra, and only when the key is non-empty. It starts the activity through
     * the bound fragment, so bindParent must have been called first.
     */
    protected void skipForResult(String key, Serializable obj, Class<?> clazz,int requestCode) {
        Intent intent = new Intent();
        intent.setClass(mContext, clazz);
        if (!TextUtils.isEmpty(key)) {
            intent.putExtra(key, obj);
        }
        liveOpenFragmentByCZ.startActivityForResult(intent,requestCode);

    }

    /**
     * key and obj are parallel arrays, and key.length drives the loop, so obj must be at least as
     * long. Pairs with an empty key or a null value are skipped rather than stored as null extras.
     */
    protected void skip(String[] key, Serializable[] obj, Class<?> clazz) {
        Intent intent = new Intent();
        intent.setClass(mContext, clazz);
        for(int i = 0 ; i < key.length ; i ++){
            String keyTemp = key[i];
            Serializable serializable = obj[i];
            if (!TextUtils.isEmpty(keyTemp) && serializable != null) {
                intent.putExtra(keyTemp, serializable);
            }
        }
        mContext.startActivity(intent);
    }

    protected void skip(Class<?> clazz) {
        // This starts the activity with no extras; both login paths use it.
        Intent intent = new Intent(mContext, clazz);
        mContext.startActivity(intent);
    }
    /**
     * The constructor passes null as the initial data and uses the same row layout for every item.
     */
    public LiveOpenAdapterByCZ(Context context) {
        super(context, null, R.layout.adapter_live_teacher_custom_by_cz);
    }
}

/*
 * Builds custom AlertDialogs from inflated layouts and configures them through fluent builders.
 * createDialog inflates a layout, shows the dialog unless the activity is finishing, and clears
 * the window background. It then wraps the dialog in a ViewHolder whose ContentView caches view
 * lookups. Each builder only records options in its setters. Its create(boolean) passes a layout
 * to createDialog and then calls initView, and subclasses extend initView by calling super first
 * and then binding their own views, so a subclass layout must contain every id its ancestors read.
 * GenseeLeaveTipDialogBuilder stands alone.
 */
package com.torbetro.hushi.util.cz_refactor;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.activity.MApplication;
import com.torbetro.hushi.tab5_my.AuthenticationActivity;
import com.torbetro.hushi.util.SystemUtil;
import com.jungly.gridpasswordview.GridPasswordView;
import com.lidroid.xutils.BitmapUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class DialogFactory
{
    /**
     * Receives the whole current text of the edit dialog's field after each change;
     * EditDialogBuilder calls it.
     */
    public interface TxtCallBack
    {
        void text(String txt);
    }
    
    /**
     * Bundles what an initView needs: the owning activity for finishing checks, the dialog that
     * was built, and the view cache for its layout.
     */
    public static class ViewHolder
    {
        public Activity activity;
        public AlertDialog dialog;
        public ContentView contentView;

        public ViewHolder(Context context, AlertDialog dialog, ContentView contentView)
        {
            // The cast requires the context to be an Activity; any other Context throws
            // ClassCastException.
            this.activity = (Activity) context;
            this.dialog = dialog;
            this.contentView = contentView;
        }
    }

    /**
     * Wraps the dialog's inflated root and memoizes findViewById lookups by resource id.
     */
    public static class ContentView
    {
        private View root;
        /**
         * Keyed by view id. Because lookup tests containsKey rather than null, an id that is
         * missing from the layout is searched once, and the cached null is returned from then on.
         */
        private Map<Integer, View> views;

        public ContentView(View root)
        {
            this.root = root;
            this.views = new HashMap<Integer, View>();
        }

        /**
         * The cast is unchecked, so a wrong target type fails with ClassCastException at the
         * caller's assignment or cast, not inside this method.
         */
        @SuppressWarnings("unchecked")
        public <T extends View> T findViewById(int resId)
        {
            // 缓存查找结果，每个id只查找一次
            if (!views.containsKey(resId))
                views.put(resId, root.findViewById(resId));
            return (T) views.get(resId);
        }
    }

    /**
     * Shorthand for a dialog that can be closed neither by an outside touch nor by the back key.
     */
    public static ViewHolder createDialog(Context context, int layout_res)
    {
        return createDialog(context, layout_res, false);
    }

    /**
     * The touchOutside flag controls both outside-touch cancelling and back-key cancelling. The
     * context must be an Activity, and must be non-null, because it is cast and queried for
     * isFinishing.
     */
    public static ViewHolder createDialog(Context context, int layout_res, boolean touchOutside)
    {//创建dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Inflated with a null parent, so the root element's layout_* attributes are not applied
        // from a container.
        View customView = LayoutInflater.from(context).inflate(layout_res, null);
        AlertDialog dialog = builder.create();
        dialog.setView(customView);
        // For a finishing activity the dialog is still configured and returned, but it is never
        // shown.
        if (!((Activity) context).isFinishing())
            dialog.show();
        // Clears the default window background so that only the inflated layout's own background
        // is drawn.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCanceledOnTouchOutside(touchOutside);
        dialog.setCancelable(touchOutside);  //设置为返回键可关闭
        ViewHolder viewHolder = new ViewHolder(context, dialog, new ContentView(customView));
        return viewHolder;
    }

    /**
     * Base fluent builder for the tip layout with up to two buttons. Setters store options, and
     * create(boolean) builds and shows the dialog through createDialog. initView then applies the
     * stored options. Subclasses override create(boolean) to choose another layout and extend
     * initView, calling super first.
     */
    public static class BaseDialogBuilder
    {
        public BaseDialogBuilder(Context mContext)
        {
            // Held weakly so that a stored builder does not keep the context alive; the context
            // must still be reachable when create and initView run.
            this.mContextReference = new WeakReference<Context>(mContext);
            this.negativeButtonTxtColor = R.color.primary_blue;
            this.positiveButtonTxtColor = R.color.primary_blue;
            // A value of -1 means no timed dismissal.
            autoDismissTime = -1;
            // By default, a button that has a listener also dismisses the dialog after the
            // listener runs.
            autoDissmiss = true;
            negativeButtonBold = false;
            positiveButtonBold = false;
        }

        /**
         * Delay handed to MApplication.postDelay. The value -1 disables the timer, and the field
         * is reset to -1 once the timer fires.
         */
        private long autoDismissTime;
        /**
         * Applies only to buttons that have a listener; a button without a listener always
         * dismisses the dialog.
         */
        private boolean autoDissmiss;
        public BaseDialogBuilder autoDissmiss(boolean autoDissmiss) {
            this.autoDissmiss = autoDissmiss;
            return this;
        }

        protected DialogInterface.OnClickListener positiveButtonClickListener, negativeButtonClickListener;
        /**
         * A null text hides the corresponding button, while an empty string still shows it.
         */
        protected String negativeButtonTxt, positiveButtonTxt;
        /**
         * These are colour resource ids, not colour values; initView resolves them through the
         * context's resources.
         */
        protected int negativeButtonTxtColor, positiveButtonTxtColor;
        protected boolean negativeButtonBold, positiveButtonBold;
        protected WeakReference<Context> mContextReference;
        protected boolean showCloseIcon  = false;//是否显示关闭按钮

        /**
         * A null listener still shows the button; clicking it then only dismisses the dialog.
         */
        public BaseDialogBuilder negativeButton(String txt, DialogInterface.OnClickListener onClickListener)
        {
            this.negativeButtonTxt = txt;
            this.negativeButtonClickListener = onClickListener;
            return this;
        }
        public BaseDialogBuilder negativeButtonTxtColor(int negativeButtonTxtColorRes)
        {
            this.negativeButtonTxtColor = negativeButtonTxtColorRes;
            return this;
        }

        public BaseDialogBuilder negativeButtonBold(boolean negativeButtonBold)
        {
            this.negativeButtonBold = negativeButtonBold;
            return this;
        }

        public BaseDialogBuilder positiveButton(String txt, DialogInterface.OnClickListener onClickListener)
        {
            this.positiveButtonTxt = txt;
            this.positiveButtonClickListener = onClickListener;
            return this;
        }

        public BaseDialogBuilder positiveButtonTxtColor(int positiveButtonTxtColorRes)
        {
            this.positiveButtonTxtColor = positiveButtonTxtColorRes;
            return this;
        }
        
        public BaseDialogBuilder positiveButtonBold(boolean positiveButtonBold)
        {
            this.positiveButtonBold = positiveButtonBold;
            return this;
        }

        public BaseDialogBuilder showCloseIcon(boolean show) {
            this.showCloseIcon = show;
            return this;
        }

        /**
         * Any value other than -1 schedules one dismissal each time initView runs while the value
         * is set.
         */
        public BaseDialogBuilder autoDismissTime(long time) {
            this.autoDismissTime = time;
            return this;
        }

        /**
         * Returns the builder unchanged and does no work.
         */
        public BaseDialogBuilder build()
        {
            return this;
        }
        /**
         * Calls create(true) through virtual dispatch, so a subclass that overrides only
         * create(boolean) still gets its own layout here.
         */
        public AlertDialog create()
        {
            return create(true);
        }
        /**
         * Returns null once the weakly held context has been garbage-collected.
         */
        public Context getContext()
        {
            return mContextReference.get();
        }    
        /**
         * The canOutTouch flag becomes createDialog's touchOutside, so it governs outside touch
         * and the back key together.
         */
        public AlertDialog create(boolean canOutTouch) {
            final ViewHolder holder = createDialog(mContextReference.get(), R.layout.layout_dialog_tip, canOutTouch);
            initView(holder);
            return holder.dialog;
        }

        /**
         * Every layout that reaches this method must contain btn_negative, btn_positive,
         * ll_btn_wrapper and btn_close, because they are dereferenced without null checks.
         */
        protected void initView(final ViewHolder holder) {
            final TextView btn_negative = (TextView) holder.contentView.findViewById(R.id.btn_negative);
            TextView btn_positive = (TextView) holder.contentView.findViewById(R.id.btn_positive);
            View ll_btn_wrapper = holder.contentView.findViewById(R.id.ll_btn_wrapper);
            View btn_close = holder.contentView.findViewById(R.id.btn_close);

            //设置取消按钮
            if (negativeButtonTxt != null) {
                btn_negative.setVisibility(View.VISIBLE);
                btn_negative.setText(negativeButtonTxt);
                // With a listener, the listener runs first and the dialog is dismissed afterwards
                // only if autoDissmiss is true; without a listener, the click just dismisses.
                btn_negative.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        if(negativeButtonClickListener!=null)
                        {
                            negativeButtonClickListener.onClick(holder.dialog, DialogInterface.BUTTON_NEGATIVE);

                            if(autoDissmiss)
                            {
                                holder.dialog.dismiss();
                            }
                        }
                        else
                        {
                            holder.dialog.dismiss();
                        }
                        
                    }
                });
            } else {
                btn_negative.setVisibility(View.GONE);
            }


            // The colour and bold settings are applied even when the button is hidden.
            btn_negative.setTextColor(mContextReference.get().getResources().getColor(negativeButtonTxtColor));
            // Fake bold thickens the drawn strokes instead of switching to a bold typeface.
            btn_negative.getPaint().setFakeBoldText(negativeButtonBold);  
            
            if (positiveButtonTxt != null) {
                btn_positive.setVisibility(View.VISIBLE);
                btn_positive.setText(positiveButtonTxt);
                btn_positive.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        if(positiveButtonClickListener!=null)
                        {
                            positiveButtonClickListener.onClick(holder.dialog, DialogInterface.BUTTON_POSITIVE);
                            if(autoDissmiss)
                            {
                                holder.dialog.dismiss();
                            }
                        }
                        else
                        {
                            holder.dialog.dismiss();
                        }
                        
                    }
                });
            } else {
                btn_positive.setVisibility(View.GONE);
            }
            
            btn_positive.setTextColor(mContextReference.get().getResources().getColor(positiveButtonTxtColor));
            btn_positive.getPaint().setFakeBoldText(positiveButtonBold);  
            
            // isShown is true only when the view and all of its ancestors are visible and attached
            // to a window, so this depends on the dialog having been shown in createDialog. When
            // both buttons are hidden, the whole bar collapses.
            ll_btn_wrapper.setVisibility(btn_negative.isShown() 
            || btn_positive.isShown() ?
                    View.VISIBLE :
                        View.GONE);

            // The close button always just dismisses, whatever button listeners are set.
            if (showCloseIcon) {
                btn_close.setVisibility(View.VISIBLE);
                btn_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        holder.dialog.dismiss();
                    }
                });
            } else {
                btn_close.setVisibility(View.GONE);
            }
            
            // For example, autoDismissTime(3000) posts a runnable with a delay of 3000, and when
            // it runs it dismisses the dialog unless the activity is finishing.
            if(autoDismissTime!=-1)
            {
                MApplication.postDelay(new Runnable()
                {
                    
                    @Override
                    public void run()
                    {
                        if(!holder.activity.isFinishing())
                        {
                            holder.dialog.dismiss();
                        }
                        
                        // Resets the builder field so that a later create on the same builder
                        // schedules no new timer unless autoDismissTime is set again.
                        autoDismissTime = -1;
                    }
                }, autoDismissTime);
            }
            
        }
    }

    /**
     * Adds up to two text lines to the tip layout. The first goes into tv_title and the second
     * into tv_message2, and each is hidden when null or empty.
     */
    public static class TipDialogBuilder extends BaseDialogBuilder {

        protected String message;
        protected String message2;
        /**
         * Both lines default to centred black text, and the colour fields hold resource ids.
         */
        protected int messageTxtGravity = Gravity.CENTER;
        protected int message2TxtGravity = Gravity.CENTER;
        private int message1TxtColorRes = android.R.color.black;
        private int message2TxtColorRes = android.R.color.black;

        public TipDialogBuilder(Context mContext) {
            super(mContext);
        }
        
        public TipDialogBuilder message1TxtColorRes(int message1TxtColorRes)
        {
            this.message1TxtColorRes = message1TxtColorRes;
            return this;
        }
        
        public TipDialogBuilder message2TxtColorRes(int message2TxtColorRes)
        {
            this.message2TxtColorRes = message2TxtColorRes;
            return this;
        }
        
        public TipDialogBuilder message(String msg) {
            this.message = msg;
            return this;
        }

        public TipDialogBuilder messageTxtGravity(int gravity) {
            this.messageTxtGravity = gravity;
            return this;
        }
        
        public TipDialogBuilder message2(String msg) {
            this.message2 = msg;
            return this;
        }
        public TipDialogBuilder message2TxtGravity(int gravity) {
            this.message2TxtGravity = gravity;
            return this;
        }
        public TipDialogBuilder build() {
            return this;
        }
        
        public AlertDialog create()
        {
            return create(true);
        }
        
        public AlertDialog create(boolean canOutTouch)
        {
            final ViewHolder holder = createDialog(mContextReference.get(), R.layout.layout_dialog_tip, canOutTouch);
            initView(holder);
            return holder.dialog;
        }

        /**
         * Sets up the buttons first and then fills the message views, so layouts used here must
         * also contain tv_title and tv_message2.
         */
        protected void initView(final ViewHolder holder) {
            super.initView(holder);
          //设置显示文字
            TextView tvTitle = (TextView) holder.contentView
                    .findViewById(R.id.tv_title);
            
            setShowMessage1(tvTitle);
            
            TextView tv_message2 = (TextView) holder.contentView
                    .findViewById(R.id.tv_message2);
            // setShowMessage2 is reached only when message2 is non-empty, so overrides may assume
            // it is non-null.
            if(message2!=null && !message2.isEmpty())
            {
                tv_message2.setVisibility(View.VISIBLE);
                setShowMessage2(tv_message2);
            }
            else
            {
                tv_message2.setVisibility(View.GONE);
            }
            
        }
        
        /**
         * Hides the view for a null or empty message, yet still applies text, gravity and colour
         * to it.
         */
        protected void setShowMessage1(TextView tvTitle)
        {
            tvTitle.setVisibility((message!=null && !message.isEmpty())?View.VISIBLE:View.GONE);
            tvTitle.setText(message);
            tvTitle.setGravity(messageTxtGravity);
            tvTitle.setTextColor(mContextReference.get().getResources().getColor(message1TxtColorRes));
        }
        
        /**
         * Called only after initView has checked that message2 is non-empty and made the view
         * visible.
         */
        protected void setShowMessage2(TextView tv_message2)
        {
            tv_message2.setText(message2);
            tv_message2.setGravity(message2TxtGravity);
            tv_message2.setTextColor(mContextReference.get().getResources().getColor(message2TxtColorRes));
        }
    }

    /**
     * Tip dialog variant that colours one substring of each message with lightTxtForeColor.
     */
    public static class ColorTipDialogBuilder extends TipDialogBuilder {

        protected String messageWithForeColor;
        protected String messageWithForeColor2;
        /**
         * Holds a colour resource id; no setter exists, so only subclasses or code in the same
         * package change it.
         */
        protected int lightTxtForeColor = R.color.topBack_normal;

        /**
         * When messageWithForeColor is non-empty, message must be non-null and must contain it;
         * otherwise indexOf gives -1 and setSpan throws.
         */
        public ColorTipDialogBuilder message(String message, String messageWithForeColor) {
            this.message = message;
            this.messageWithForeColor = messageWithForeColor;
            return this;
        }
        
        public ColorTipDialogBuilder message2(String message2, String messageWithForeColor2) {
            this.message2 = message2;
            this.messageWithForeColor2 = messageWithForeColor2;
            return this;
        }

        public ColorTipDialogBuilder(Context mContext) {
            super(mContext);
        }
        
        /**
         * A non-empty highlight spans its first occurrence in message. For example, message "Pay
         * 100 now" with highlight "100" gives fstart 4 and fend 7. Only the text is set in this
         * branch, so visibility, gravity and base colour keep the layout's values. Without a
         * highlight, the plain handling of the parent is used.
         */
        @Override
        protected void setShowMessage1(TextView tvTitle)
        {
            if(messageWithForeColor!=null && !messageWithForeColor.isEmpty())
            {
                int fstart = message.indexOf(messageWithForeColor);
                int fend = fstart + messageWithForeColor.length();
                SpannableStringBuilder style = new SpannableStringBuilder(message);
                style.setSpan(new ForegroundColorSpan(mContextReference.get().getResources().getColor(lightTxtForeColor)), fstart, fend,
    34);
                tvTitle.setText(style);
            }
            else
                super.setShowMessage1(tvTitle);
            
        }
        /**
         * Works like setShowMessage1 for the second line, and is only called when message2 is
         * non-empty.
         */
        @Override
        protected void setShowMessage2(TextView tv_message2)
        {
            if(messageWithForeColor2!=null && !messageWithForeColor2.isEmpty())
            {
                int fstart = message2.indexOf(messageWithForeColor2);
                int fend = fstart + messageWithForeColor2.length();
                SpannableStringBuilder style = new SpannableStringBuilder(message2);
                style.setSpan(new ForegroundColorSpan(mContextReference.get().getResources().getColor(lightTxtForeColor)), fstart, fend,
    34);
                tv_message2.setText(style);
            }
            else
                super.setShowMessage2(tv_message2);
            
        
        }
    }

    /**
     * Tip dialog with an image whose width is sized from the screen. The image comes from a
     * drawable resource when src is set, and otherwise from url through BitmapUtils.
     */
    public static class ImageDialogBuilder extends TipDialogBuilder
    {
        private static final String TAG = "ImageDialogBuilder";
        /**
         * The value -1 means no resource image; a resource image, when set, takes priority over
         * url.
         */
        int imgRes = -1;
        String url = null;
        /**
         * Configured once per builder: the same placeholder drawable is shown while loading and on
         * failure, and bitmaps are decoded as RGB_565.
         */
        final BitmapUtils bitmapUtils;

        public ImageDialogBuilder(Context mContext) {
            super(mContext);
            bitmapUtils = new BitmapUtils(mContext);
            bitmapUtils.configDefaultLoadingImage(R.drawable.news_pic_default);
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.news_pic_default);
            // RGB_565 stores two bytes per pixel with no alpha channel, half the memory of
            // ARGB_8888.
            bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
        }

        public ImageDialogBuilder src(int imgRes) {
            this.imgRes = imgRes;
            return this;
        }

        public ImageDialogBuilder url(String imgUrl) {
            this.url = imgUrl;
            return this;
        }

        /**
         * The fraction of the first screenSize value that becomes the image width.
         */
        float widthScale = 0.8f;
        public ImageDialogBuilder widthScale(float widthScale){
            this.widthScale = widthScale;
            return this;
        }

        public ImageDialogBuilder build()
        {
            return this;
        }
        
        public AlertDialog create()
        {
            return create(true);
        }
        public AlertDialog create(boolean canOutTouch)
        {
            final ViewHolder holder = createDialog(mContextReference.get(), R.layout.layout_dialog_tip, canOutTouch);
            initView(holder);
            return holder.dialog;
        }
        
        /**
         * Hides the image only when neither src nor url was given. The width is screenSize()[0]
         * times widthScale, for example 1080 × 0.8 = 864. A resource image keeps its aspect ratio,
         * so a 400×200 drawable gets height 864 × 200 / 400 = 432. A url image is made square.
         * Requires iv_content in the layout.
         */
        @Override
        protected void initView(ViewHolder holder)
        {
            super.initView(holder);
         // 设置内容
            ImageView iv_content = (ImageView) holder.contentView
                    .findViewById(R.id.iv_content);
            iv_content.setVisibility((imgRes == -1 && url == null) ? View.GONE : View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = iv_content.getLayoutParams();
            SystemUtil systemUtil = new SystemUtil(mContextReference.get());
            layoutParams.width = (int) (systemUtil.screenSize()[0] * widthScale);
            if(imgRes!=-1)
            {
                // Decodes the full bitmap here only to read its dimensions; the ImageView is then
                // given the resource id.
                Bitmap bitmap = BitmapFactory.decodeResource(mContextReference.get().getResources(), imgRes);
                layoutParams.height = (int) (layoutParams.width * bitmap.getHeight() * 1f / bitmap.getWidth());
                iv_content.setLayoutParams(layoutParams);
                iv_content.setImageResource(imgRes);
            }
            else
            {
                layoutParams.height = layoutParams.width;
                iv_content.setLayoutParams(layoutParams);
                // BitmapUtils shows the configured placeholder until the image at url is loaded,
                // or when loading fails.
                bitmapUtils.display(iv_content, url);
            }
        }

    }

    /**
     * Dialog with a title and a ListView, built on layout_dialog_list. Only create(boolean) is
     * overridden, and the inherited create() reaches it through create(true).
     */
    public static class ListDialogBuilder extends BaseDialogBuilder {
        String title;

        public ListDialogBuilder title(String title) {
            this.title = title;
            return this;
        }

        BaseAdapter adapter;

        public ListDialogBuilder adapter(BaseAdapter adapter) {
            this.adapter = adapter;
            return this;
        }

        AdapterView.OnItemClickListener onItemClickListener;

        public ListDialogBuilder onItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
            return this;
        }

        public ListDialogBuilder(Context mContext) {
            super(mContext);
        }

        protected void initView(final ViewHolder holder) {
            super.initView(holder);

            ListView listv = (ListView) holder.contentView.findViewById(R.id.listv);
            TextView tv_title = (TextView) holder.contentView.findViewById(R.id.tv_title);

            // Without an adapter the list stays empty, and without a listener item clicks do
            // nothing.
            if (adapter != null)
                listv.setAdapter(adapter);
            if (onItemClickListener != null)
                listv.setOnItemClickListener(onItemClickListener);
            // A null title hides tv_title, while an empty string still shows it.
            if (title != null) {
                tv_title.setText(title);
                tv_title.setVisibility(View.VISIBLE);
            } else {
                tv_title.setVisibility(View.GONE);
            }
        }

        @Override
        public AlertDialog create(boolean canOutTouch) {
            // layout_dialog_list must also provide the button and close ids that super.initView
            // reads.
            final ViewHolder holder = createDialog(mContextReference.get(), R.layout.layout_dialog_list, canOutTouch);
            initView(holder);
            return holder.dialog;
        }

    }

    /**
     * Tip dialog with a GridPasswordView entry and a forget-password link that starts out hidden.
     */
    public static class PasswordInputDialogBuilder extends TipDialogBuilder {

        GridPasswordView.OnPasswordChangedListener onPasswordChangedListener;

        public PasswordInputDialogBuilder(Context mContext) {
            super(mContext);
        }

        public PasswordInputDialogBuilder passwordChangedListener(GridPasswordView.OnPasswordChangedListener onPasswordChangedListener) {
            this.onPasswordChangedListener = onPasswordChangedListener;
            return this;
        }

        /**
         * Public so callers can reach the entry; it stays null until create has run initView.
         */
        public GridPasswordView et_gpv;

        /**
         * initView hides it, so callers make it visible through this field after create.
         */
        public View btn_forget_password;

        protected void initView(final ViewHolder holder) {
            super.initView(holder);
            et_gpv = (GridPasswordView) holder.contentView.findViewById(R.id.et_gpv);
            if (onPasswordChangedListener != null)
                et_gpv.setOnPasswordChangedListener(onPasswordChangedListener);

            btn_forget_password = holder.contentView.findViewById(R.id.btn_forget_password);
            btn_forget_password.setVisibility(View.GONE);
            // Opens AuthenticationActivity with openFlag set to "1" and then closes the dialog.
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the context is not an
            // Activity.
            btn_forget_password.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContextReference.get(), AuthenticationActivity.class);
                    intent.putExtra("openFlag", "1");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContextReference.get().startActivity(intent);
                    holder.dialog.dismiss();
                }
            });
        }

        @Override
        public AlertDialog create(boolean canOutTouch) {
            final ViewHolder holder = createDialog(mContextReference.get(), R.layout.layout_dialog_password, canOutTouch);
            initView(holder);
            return holder.dialog;
        }


    }

    /**
     * Standalone builder for a prompt with four options. It does not extend BaseDialogBuilder, so
     * the button-bar, colour, auto-dismiss and timer options do not apply.
     */
    public static class GenseeLeaveTipDialogBuilder
    {
        protected WeakReference<Context> mContextReference;
        private DialogInterface.OnClickListener buttonClickListener1;
        private DialogInterface.OnClickListener buttonClickListener2;
        private DialogInterface.OnClickListener buttonClickListener3;
        private DialogInterface.OnClickListener buttonClickListener4;
        private boolean showCloseIcon  = false;//是否显示关闭按钮

        public GenseeLeaveTipDialogBuilder(Context mContext)
        {
            this.mContextReference = new WeakReference<Context>(mContext);
        }


        public GenseeLeaveTipDialogBuilder button1(DialogInterface.OnClickListener onClickListener)
        {
            this.buttonClickListener1 = onClickListener;
            return this;
        }
        public GenseeLeaveTipDialogBuilder button2(DialogInterface.OnClickListener onClickListener)
        {
            this.buttonClickListener2 = onClickListener;
            return this;
        }
        public GenseeLeaveTipDialogBuilder button3(DialogInterface.OnClickListener onClickListener)
        {
            this.buttonClickListener3 = onClickListener;
            return this;
        }

        public GenseeLeaveTipDialogBuilder button4(DialogInterface.OnClickListener onClickListener)
        {
            this.buttonClickListener4 = onClickListener;
            return this;
        }

        public GenseeLeaveTipDialogBuilder showCloseIcon(boolean show) {
            this.showCloseIcon = show;
            return this;
        }


        public GenseeLeaveTipDialogBuilder build()
        {
            return this;
        }
        public AlertDialog create()
        {
            return create(true);
        }

        public AlertDialog create(boolean canOutTouch) {
            // Needs btn_close, tv_leave, tv_consult, tv_satisfaction_survey and tv_continu_watch
            // in layout_dialog_gensee_leave_tip, since initView dereferences each of them.
            final ViewHolder holder = createDialog(mContextReference.get(), R.layout.layout_dialog_gensee_leave_tip, canOutTouch);
            initView(holder);
            return holder.dialog;
        }

        /**
         * Every option passes DialogInterface.BUTTON_NEGATIVE, so listeners cannot tell the
         * options apart by that argument; give each option its own listener. A listener that is
         * set replaces dismissal, so it must dismiss the dialog itself if that is needed.
         */
        protected void initView(final ViewHolder holder) {
            View btn_close = holder.contentView.findViewById(R.id.btn_close);
            btn_close.setVisibility(showCloseIcon?View.VISIBLE:View.GONE);
            // The listener is attached even while the close button is hidden.
            btn_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    holder.dialog.dismiss();
                }
            });
            
            View tv_leave =  holder.contentView.findViewById(R.id.tv_leave);
            tv_leave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    if (buttonClickListener1 != null)
                        buttonClickListener1.onClick(holder.dialog,DialogInterface.BUTTON_NEGATIVE);
                    else
                        holder.dialog.dismiss();
                }
            });

            View tv_consult =  holder.contentView.findViewById(R.id.tv_consult);
            tv_consult.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    if (buttonClickListener2 != null)
                        buttonClickListener2.onClick(holder.dialog,DialogInterface.BUTTON_NEGATIVE);
                    else
                        holder.dialog.dismiss();
                }
            });

            View tv_satisfaction_survey =  holder.contentView.findViewById(R.id.tv_satisfaction_survey);
            tv_satisfaction_survey.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    if (buttonClickListener3 != null)
                        buttonClickListener3.onClick(holder.dialog,DialogInterface.BUTTON_NEGATIVE);
                    else
                        holder.dialog.dismiss();
                }
            });

            View tv_continu_watch =  holder.contentView.findViewById(R.id.tv_continu_watch);
            tv_continu_watch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    if (buttonClickListener4 != null)
                        buttonClickListener4.onClick(holder.dialog,DialogInterface.BUTTON_NEGATIVE);
                    else
                        holder.dialog.dismiss();
                }
            });
        }

    }
    
    /**
     * Text entry dialog built on layout_dialog_edit, which also inherits the tip messages and
     * buttons.
     */
    public static class EditDialogBuilder extends TipDialogBuilder
    {
        String etHint;
        String realTxt;
        String title;
        TxtCallBack txtCallBack;
        
        public EditDialogBuilder(Context mContext) {
            super(mContext);
            // Empty defaults mean setHint and setText receive non-null values unless a caller
            // passes null.
            this.etHint = "";
            this.realTxt = "";
        }
        
        public EditDialogBuilder title(String title)
        {
            this.title = title;
            return this;
        }
        
        public EditDialogBuilder etHint(String etHint)
        {
            this.etHint = etHint;
            return this;
        }
        
        public EditDialogBuilder txt(String txt)
        {
            this.realTxt = txt;
            return this;
        }
        
        public EditDialogBuilder txtCallBack(TxtCallBack txtCallBack)
        {
            this.txtCallBack = txtCallBack;
            return this;
        }
        
        @Override
        protected void initView(final ViewHolder holder)
        {
            // TipDialogBuilder.initView has already written message into tv_title, and the code
            // below then overrides it. A non-null title replaces that text, and a null title hides
            // tv_title even when message was set.
            super.initView(holder);
            
            final EditText etview = (EditText) holder.contentView.findViewById(R.id.et);
            TextView tv_title = (TextView) holder.contentView.findViewById(R.id.tv_title);
            if (title != null) {
                tv_title.setText(title);
                tv_title.setVisibility(View.VISIBLE);
            } else {
                tv_title.setVisibility(View.GONE);
            }
            
            etview.setHint(etHint);
            // Set before the watcher is attached, so the initial text is never reported to
            // txtCallBack.
            etview.setText(realTxt);
            
            // The field is made visible and focused only when a callback is given; otherwise it
            // keeps the layout's visibility.
            if(txtCallBack!=null)
            {
                etview.requestFocus();
                etview.setVisibility(View.VISIBLE);
                etview.addTextChangedListener(new TextWatcher()
                {

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count)
                    {

                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after)
                    {

                    }

                    @Override
                    public void afterTextChanged(Editable s)
                    {
                        // Reports the whole current text each time. For example, typing "ab"
                        // produces calls with "a" and then "ab".
                        txtCallBack.text(etview.getText().toString());
                    }
                });
            }
           
        }
        
        /**
         * layout_dialog_edit must hold et as well as every id that the parent initView methods
         * read.
         */
        public AlertDialog create(boolean canOutTouch) {
            final ViewHolder holder = createDialog(mContextReference.get(), R.layout.layout_dialog_edit, canOutTouch);
            initView(holder);
            return holder.dialog;
        }
    }
}

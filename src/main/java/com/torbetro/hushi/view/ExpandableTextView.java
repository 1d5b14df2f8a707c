/*
 * Shows a block of text folded to a set number of lines, with a tip label that toggles between the
 * full and the folded view. The constructor reads the content, the two tip labels, the fold line
 * count and the tip position from XML. It then inflates one of two layouts and wires the tip
 * click. Each later text change on the content view triggers a posted line count, which decides
 * whether the tip is shown and the text clipped. The flag field holds the state: SEE_ALL means
 * folded, with the tip offering the full text, and PICK_UP means expanded.
 */
package com.torbetro.hushi.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbetro.hushi.R;

public class ExpandableTextView extends LinearLayout {
    private final View rootView;
    TextView contentTextView;
    TextView tipTextView;
    View.OnClickListener tipTextViewOnClickListener;
    View.OnClickListener contentTextViewOnClickListener;

    private String allTipText = "全文";
    private String partTipText = "收起";
    private boolean reverse = false;//是否以倒排的形式显示   即 全文/收起 在下方

    String contentText ;
    String tag = "ExpandableTextView";
    /**
     * Line count of the content as last measured after layout; it stays 0 until a text change made
     * after construction triggers a measurement.
     */
    int lineNum;
    int initLines = 3;                 //默认初始行数 为3行
    boolean PICK_UP = true;  //收起
    boolean SEE_ALL = false; //全文
    boolean flag = SEE_ALL;
    Context context;
    private OnStateChangeListener onStateChangeListener;

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ExpandableTextView);
        contentText = typedArray.getString(0);//内容

        // Missing or empty attributes fall back to the built-in labels, so neither tip label is
        // left blank by this constructor.
        allTipText = typedArray.getString(1);//全文
        if (allTipText == null || allTipText.isEmpty()) {
            allTipText = "全文";
        }

        partTipText = typedArray.getString(2);//收起
        if (partTipText == null || partTipText.isEmpty()) {
            partTipText = "收起";
        }

        initLines = typedArray.getInt(3, 3);

        reverse = typedArray.getBoolean(4, false);

        //布局实例化
        if (reverse) {
            rootView = LayoutInflater.from(context).inflate(R.layout.my_txt_down_text_view, this);
        } else {
            rootView = LayoutInflater.from(context).inflate(R.layout.my_txt_top_text_view, this);
        }

        //初始化各组件
        tipTextView = (TextView) rootView.findViewById(R.id.tipTextView);
        tipTextView.setText(allTipText);
        contentTextView = (TextView) rootView.findViewById(R.id.contentTextView);
        contentTextView.setText(contentText);

        //设置监听器
        tipTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tipTextViewOnClick();
            }
        });
        initFlag();

        contentTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                getLineNum();
            }
        });
    }

    //点击全文/收起事件处理
    private void tipTextViewOnClick() {
        // Clicks do nothing while the text fits in initLines lines; with initLines 3 and lineNum
        // 5, a first click expands to 5 lines and a second folds back to 3.
        if (lineNum > initLines) {
            if (SEE_ALL == flag) {
                expand();
            } else if (PICK_UP == flag) {
                fold();
            }
        }

    }

    public void fold() {
        // Guarded on the flag, so repeated calls do nothing and the listener fires only once per
        // actual change; callers can also fold without a click.
        if (PICK_UP == flag) {
            tipTextView.setText(allTipText);
            flag = SEE_ALL;
            contentTextView.setMaxLines(initLines);
            if (onStateChangeListener != null) {
                onStateChangeListener.onFold();
            }
        }
    }

    public void expand() {
        if (SEE_ALL == flag) {
            tipTextView.setText(partTipText);
            flag = PICK_UP;
            // Expanding sets max lines to the measured count, so how much is shown depends on the
            // last measurement in lineNum.
            contentTextView.setMaxLines(lineNum);
            if (onStateChangeListener != null) {
                onStateChangeListener.onExpand();
            }
        }
    }

    private void initMyTextView() {
        // Shows the tip and clips the text to initLines when it runs longer; otherwise it only
        // hides the tip.
        if (lineNum > initLines) {
            if (tipTextView.getVisibility() != View.VISIBLE) {
                tipTextView.setVisibility(View.VISIBLE);
            }

            contentTextView.setMaxLines(initLines);
        } else if (lineNum <= initLines) {
            if (tipTextView.getVisibility() != View.GONE) {
                tipTextView.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Resets the tip label and flag to the folded state, but only when the label differs from
     * allTipText.
     */
    private void initFlag() {
        String content = tipTextView.getText().toString();
        if (!allTipText.equals(content)) {
            tipTextView.setText(allTipText);
            flag = SEE_ALL;
        }
    }

    private void getLineNum() {
        // Posting on the content view defers the count to a later pass of the main loop, after the
        // new text has been laid out, since getLineCount reflects the text only once layout has
        // run.
        contentTextView.post(new Runnable() {
            @Override
            public void run() {
                lineNum = contentTextView.getLineCount();
                Log.d(tag, "lineNum=" + lineNum);
                initMyTextView();
            }
        });

    }

    //提供接口给外部访问
    public TextView getContentTextView() {
        return contentTextView;
    }

    public TextView getTipTextView() {
        return tipTextView;
    }

    public void setContentTextViewOnClickListener(OnClickListener contentTextViewOnClickListener) {
        contentTextView.setOnClickListener(contentTextViewOnClickListener);
    }

    public void setTipTextViewVisibility(int visibility) {
        tipTextView.setVisibility(visibility);
    }

    public void setOnStateChangeListener(OnStateChangeListener onStateChangeListener) {
        this.onStateChangeListener = onStateChangeListener;
    }

    public interface OnStateChangeListener {
        void onExpand();

        void onFold();
    }
}

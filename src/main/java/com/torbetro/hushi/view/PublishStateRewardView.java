/*
 * Lets the user pick cash or points as the reward type and enter an amount. It tracks an askType
 * code that callers read. Child view ids come from XML attributes, the views are bound in
 * onFinishInflate, and a text watcher and a spinner listener both update askType. The spinner
 * choice also sets the hint and the keyboard input type of the amount field.
 */
package com.torbetro.hushi.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.socks.library.KLog;

/**
 * 选择打赏方式（现金或积分）并输入打赏数量
 */

public class PublishStateRewardView extends FrameLayout {
    private Spinner nice_spinner;
    /**
     * Index 0 is cash and index 1 is points. Spinner positions map to askType 1 and 2 in that
     * order.
     */
    private String[] qualityStr = new String[]{"现金打赏（元）", "积分打赏（个）"};
    private EditText et_input_count;
    private Context mContext;
    private ArrayAdapter<String> refreshAdapter;
    private int spinnerCurrentPosition;
    private int spinner_id;
    private int input_count_id;
    /**
     * Holds 0 when the amount is empty, 1 for cash and 2 for points. Both listeners write it, and
     * setAskType can override it.
     */
    private int askType = 0;

    private String spinnerText;

    public PublishStateRewardView(Context context) {
        this(context, null);


    }

    public PublishStateRewardView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);

    }

    public PublishStateRewardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PublishStateRewardView);
        // Styleable indices 0 and 1 give the resource ids of the spinner and the amount field.
        // These must be children declared inside this view in XML, because they are looked up by
        // id in onFinishInflate.
        spinner_id = typedArray.getResourceId(0, -1);
        input_count_id = typedArray.getResourceId(1, -1);

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        et_input_count = (EditText) findViewById(input_count_id);

        // Recomputes askType on every edit. Clearing the field gives 0, and any text maps the
        // current spinner position to 1 or 2.
        et_input_count.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().isEmpty()) {
                    askType = 0;
                } else {
                    askType = spinnerCurrentPosition == 0 ? 1 : 2;
                }
            }
        });
        setSpinner();


    }

    private void setSpinner() {
        nice_spinner = (Spinner) findViewById(spinner_id);
        // The selection is set before an adapter exists. The real first selection arrives through
        // onItemSelected once the adapter below is set.
        nice_spinner.setSelection(0);
        spinnerText = (String) nice_spinner.getSelectedItem();
        refreshAdapter = new ArrayAdapter<String>(mContext, R.layout.custom_spinner_checked_text, qualityStr) {

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                // A new row is inflated on every call and convertView is not reused. This is fine
                // for a two-item list.
                View dropDownViewItem = LayoutInflater.from(mContext).inflate(R.layout.custom_spinner_item, null);
                TextView tvSpinnerItemLabel = (TextView) dropDownViewItem.findViewById(R.id.tv_spinner_item_label);
                if (qualityStr != null && qualityStr.length != 0) {
                    tvSpinnerItemLabel.setText(qualityStr[position]);
                }
                return dropDownViewItem;
            }
        };

        nice_spinner.setAdapter(refreshAdapter);
        nice_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                spinnerCurrentPosition = position;
                spinnerText = (String) nice_spinner.getSelectedItem();
                KLog.json("++++++++++++++" + spinnerText);
                // A new selection sets askType to 1 or 2 even while the amount is empty. It
                // returns to 0 only on the next text change that leaves the field empty.
                askType = position == 0 ? 1 : 2;
                et_input_count.setHint(position == 0 ? "请输入打赏金额" : "请输入积分个数");
                // Cash allows decimal amounts, while points allow whole numbers only.
                et_input_count.setInputType(position == 0 ? (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL) : (InputType.TYPE_CLASS_NUMBER));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    // 获取提问类型：0未填写数量，1现金打赏，2积分打赏
    public int getAskType() {
        return askType;
    }

    public void setAskType(int askType) {
        this.askType = askType;
    }

    /**
     * Returns the raw text, which may be empty or a decimal such as "1.5" in cash mode. Parsing it
     * is up to the caller.
     */
    public String getRewardCount() {
        return et_input_count.getText().toString();
    }

    public EditText getViewOfEditTextInputRewardCount() {
        return et_input_count;
    }
}

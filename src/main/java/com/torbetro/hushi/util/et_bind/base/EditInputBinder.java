/*
 * Keeps three parallel lists in the order fields were added: the fields, their validators and each
 * field's latest text, which a TextWatcher per field updates. After every text change it
 * recomputes whether all texts are non-empty, and calls the button callback only when that state
 * flips. bt reports the initial state once and installs the click handler that runs next(). Every
 * field should therefore be added with et before bt.
 */
package com.torbetro.hushi.util.et_bind.base;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds input fields to a button.
 * <p>
 * While the user types, the button is reported unlocked (onButtonUnLocked) once every field
 * holds text and locked (onButtonLocked) as soon as one is empty. A click on the button runs each
 * field's validator in order; the first one that fails stops there (validators show their own
 * tip, e.g. "请输入正确的手机号"), and when all pass onNext gets the fields and their texts.
 * Validators run only on the click, so their tips do not pop up on every key typed.
 * <pre>
 * new EditInputBinder(this)
 *         .et(et_phone, new PhoneValidator())
 *         .et(et_code, new SmsCodeValidator())
 *         .bt(btn_next, callBack);
 * </pre>
 */
public class EditInputBinder {

    private final Context mContext;
    private final List<TextView> fields = new ArrayList<>();
    private final List<BaseEditTextValidator> validators = new ArrayList<>();
    private final List<String> texts = new ArrayList<>();
    private View button;
    private IButtonCallBack buttonCallBack;
    /**
     * The last state sent to the callback, so changes that keep the same state send nothing.
     */
    private boolean unlocked;

    public EditInputBinder(Context context) {
        this.mContext = context;
    }

    /**
     * Adds a field and the validator of its text.
     */
    public EditInputBinder et(TextView field, BaseEditTextValidator validator) {
        // The binder's context is handed to the validator here so it can show its tips.
        validator.mContext = mContext;
        // The field's position in all three lists, captured for its watcher. Fields are never
        // removed, so the position stays valid.
        final int index = fields.size();
        fields.add(field);
        validators.add(validator);
        // Starts from whatever the field already holds, so a prefilled form can start unlocked.
        texts.add(field.getText().toString());
        final EditInputChangeObserver observer = new EditInputChangeObserver() {
            @Override
            public void change(String txt) {
                texts.set(index, txt);
                refreshButtonState();
            }

            @Override
            public void empty() {
                texts.set(index, "");
                refreshButtonState();
            }
        };
        field.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    observer.empty();
                } else {
                    observer.change(s.toString());
                }
            }
        });
        return this;
    }

    /**
     * Sets the button the fields lead to, reports its current state and handles its clicks.
     */
    public EditInputBinder bt(View button, IButtonCallBack callBack) {
        this.button = button;
        this.buttonCallBack = callBack;
        // For example, two fields holding "a" and "" start locked, and typing into the second one
        // unlocks the button.
        unlocked = allFilled();
        if (unlocked) {
            callBack.onButtonUnLocked(button);
        } else {
            callBack.onButtonLocked(button);
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next();
            }
        });
        return this;
    }

    private void next() {
        // Texts are read from the fields again at click time, not from the cached list.
        String[] contents = new String[fields.size()];
        for (int i = 0; i < fields.size(); i++) {
            contents[i] = fields.get(i).getText().toString();
            // Stops at the first failing validator, so later fields are not checked and onNext is
            // not called. For example, with a bad phone number the code field's validator never
            // runs.
            if (!validators.get(i).validate(contents[i])) {
                return;
            }
        }
        buttonCallBack.onNext(button, fields.toArray(new TextView[0]), contents);
    }

    private void refreshButtonState() {
        // Before bt there is no callback, so typing only updates the stored texts.
        if (buttonCallBack == null) {
            return;
        }
        boolean nowUnlocked = allFilled();
        // Typing more letters into a field that is already filled keeps the state, so nothing is
        // sent.
        if (nowUnlocked == unlocked) {
            return;
        }
        unlocked = nowUnlocked;
        if (unlocked) {
            buttonCallBack.onButtonUnLocked(button);
        } else {
            buttonCallBack.onButtonLocked(button);
        }
    }

    private boolean allFilled() {
        // A binder with no fields counts as all filled and starts unlocked.
        for (String text : texts) {
            if (text.isEmpty()) {
                return false;
            }
        }
        return true;
    }
}

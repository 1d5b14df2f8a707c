/*
 * A subclass implements validate. mContext stays null until EditInputBinder.et binds the
 * validator.
 */
package com.torbetro.hushi.util.et_bind.base;

import android.content.Context;

/**
 * Check of one input field's text. EditInputBinder sets mContext (for the validator's tips)
 * when the field is bound.
 */
public abstract class BaseEditTextValidator {

    protected Context mContext;

    /**
     * @return true when the text is acceptable
     */
    public abstract boolean validate(String txt);
}

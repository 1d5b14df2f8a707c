/*
 * Accepts an email only when it is non-empty and RegularUtil.isEmail matches it. A bad format
 * shows a toast using mContext from the base class. Empty input fails without any toast.
 */
package com.torbetro.hushi.util.et_bind;

import com.torbetro.hushi.util.CZ_TextUtil;
import com.torbetro.hushi.util.RegularUtil;
import com.torbetro.hushi.util.ToastUtil;
import com.torbetro.hushi.util.et_bind.base.BaseEditTextValidator;

public class EmailValidator extends BaseEditTextValidator {

    @Override
    public boolean validate(String email) {

        boolean isValidate = false;
        if (!CZ_TextUtil.is_null_or_empty(email)) {
            if (!RegularUtil.isEmail(email)) {
                ToastUtil.showShort(mContext, "请输入正确的邮箱");
            }else {
                isValidate = true;
            }
        }
        return isValidate;
    }
}

/*
 * Accepts any non-empty code exactly six characters long, whatever they are. For example, "12345"
 * shows a toast and fails, while "abcdef" passes. Empty input fails without a toast.
 */
package com.torbetro.hushi.util.et_bind;

import com.torbetro.hushi.util.CZ_TextUtil;
import com.torbetro.hushi.util.ToastUtil;
import com.torbetro.hushi.util.et_bind.base.BaseEditTextValidator;

public class SmsCodeValidator extends BaseEditTextValidator
{
    @Override
    public boolean validate(String code)
    {

        boolean isValid = false;
        if (!CZ_TextUtil.is_null_or_empty(code)) {
            if (code.length() != 6) {
                ToastUtil.showShort(mContext, "请输入正确的验证码");
            }else {
                isValid = true;
            }

        }
        return isValid;
    }
}

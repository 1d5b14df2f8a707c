/*
 * Accepts a phone number only when it is non-empty and RegularUtil.isPhoneNumber matches it. A
 * non-matching number shows a toast. Empty input returns false without a toast.
 */
package com.torbetro.hushi.util.et_bind;

import com.torbetro.hushi.util.CZ_TextUtil;
import com.torbetro.hushi.util.RegularUtil;
import com.torbetro.hushi.util.ToastUtil;
import com.torbetro.hushi.util.et_bind.base.BaseEditTextValidator;

public class PhoneValidator extends BaseEditTextValidator
{
    @Override
    public boolean validate(String phone)
    {

        boolean isValid = false;


        if (!CZ_TextUtil.is_null_or_empty(phone)) {
            if (!RegularUtil.isPhoneNumber(phone)) {
                ToastUtil.showShort(mContext, "请输入正确的手机号");
            }else {
                isValid =true;
            }
        }
        return isValid;
    }
}

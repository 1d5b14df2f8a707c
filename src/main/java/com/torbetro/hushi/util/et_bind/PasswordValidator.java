/*
 * A password passes whenever CZ_TextUtil.is_null_or_empty rejects it not; no format rule, no
 * toast.
 */
package com.torbetro.hushi.util.et_bind;

import com.torbetro.hushi.util.CZ_TextUtil;
import com.torbetro.hushi.util.et_bind.base.BaseEditTextValidator;

public class PasswordValidator extends BaseEditTextValidator {
    @Override
    public boolean validate(String password) {
        return !CZ_TextUtil.is_null_or_empty(password);
    }
}

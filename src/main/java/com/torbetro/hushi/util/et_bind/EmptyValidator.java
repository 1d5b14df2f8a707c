/*
 * Returns true unless CZ_TextUtil.is_null_or_empty rejects the text, and never shows a toast.
 */
package com.torbetro.hushi.util.et_bind;

import com.torbetro.hushi.util.CZ_TextUtil;
import com.torbetro.hushi.util.et_bind.base.BaseEditTextValidator;

public class EmptyValidator extends BaseEditTextValidator {
    @Override
    public boolean validate(String txt) {
        return !CZ_TextUtil.is_null_or_empty(txt);
    }
}

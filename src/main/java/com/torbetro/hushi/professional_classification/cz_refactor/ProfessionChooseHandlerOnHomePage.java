/*
 * A choice handler whose saves and reads use the TAB_HOMEPAGE suffix, with all logic inherited
 * from the base class.
 */
package com.torbetro.hushi.professional_classification.cz_refactor;

import android.content.Context;

public class ProfessionChooseHandlerOnHomePage extends BaseProfessionChooseHandler {
    public ProfessionChooseHandlerOnHomePage(Context context) {
        super(context);
    }

    @Override
    public String getSuffix() {
        return TAB_HOMEPAGE;
    }
}

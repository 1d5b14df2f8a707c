/*
 * Reuses the home-page handler unchanged, so the study tab reads and writes the TAB_HOMEPAGE
 * choice.
 */
package com.torbetro.hushi.professional_classification.cz_refactor;

import android.content.Context;

public class ProfessionChooseHandlerOnStudyPage extends ProfessionChooseHandlerOnHomePage {
    public ProfessionChooseHandlerOnStudyPage(Context context) {
        super(context);
    }
}

/*
 * Screen for a sub-conversation list: after the base class's view setup it only inflates the
 * subconversation_list layout, adding no logic of its own.
 */
package com.torbetro.hushi.activity.rong_im;

import android.os.Bundle;

import com.torbetro.hushi.R;
import com.torbetro.hushi.base.BaseActivity;

public class SubConversationListActivity extends BaseActivity {
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.subconversation_list);
    }
}

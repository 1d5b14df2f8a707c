/*
 * Sets the chat layout and puts the "title" query parameter of the opening uri in the top bar. The
 * opening intent must carry a data uri; a missing title leaves the bar empty.
 */
package com.torbetro.hushi.activity.rong_im;

import android.os.Bundle;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.base.BaseActivity;

/**
 * The app's private-chat screen, opened by the IM kit at rong://<package>/conversation/private?targetId=..&title=..;
 * shows whom the chat is with. No IM server is reachable in this build, so no messages are sent or shown.
 */
public class ConversationActivity extends BaseActivity {
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.conversation);
        ((TextView) findViewById(R.id.tv_top_title)).setText(getIntent().getData().getQueryParameter("title"));
    }
}

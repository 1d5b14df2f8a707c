/**
 * Stand-in for the Gensee live SDK's chat view (com.gensee.view), which no registry serves. A
 * subclass names its layout and the views in it; the view inflates the layout, then calls
 * initView. Send (the send button) shows the typed text in the layout's message list and clears
 * the input; it reaches no one else, as no room is joined. The expression button shows or hides
 * the expression panel.
 */
package com.gensee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

public abstract class GSChatView extends LinearLayout implements View.OnClickListener {

    protected EditText chatEditText;
    private ArrayAdapter<String> messages;

    public GSChatView(Context context) {
        this(context, null);
    }

    public GSChatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GSChatView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, Math.max(0, defStyle));
        setOrientation(VERTICAL);
        View view = LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        chatEditText = (EditText) view.findViewById(getChatEditId());
        ListView list = (ListView) view.findViewById(getChatListViewId());
        if (list != null) {
            messages = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
            list.setAdapter(messages);
        }
        listenTo(view, getSendBtnId());
        listenTo(view, getExpressionBtnId());
        listenTo(view, getQuerySelfTvId());
        listenTo(view, getTvChatToId());
        initView(view);
    }

    private void listenTo(View root, int id) {
        View child = root.findViewById(id);
        if (child != null) {
            child.setOnClickListener(this);
        }
    }

    protected abstract int getLayoutId();

    protected abstract int getChatEditId();

    protected abstract int getChatListViewId();

    protected abstract int getSendBtnId();

    protected abstract int getExpressionBtnId();

    protected abstract int getExpressionLyId();

    protected abstract int getQuerySelfTvId();

    protected abstract int getTvChatToId();

    protected void initView(View view) {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == getSendBtnId()) {
            String text = chatEditText.getText().toString().trim();
            if (!text.isEmpty() && messages != null) {
                messages.add(text);
            }
            chatEditText.setText("");
        } else if (id == getExpressionBtnId()) {
            View panel = findViewById(getExpressionLyId());
            if (panel != null) {
                panel.setVisibility(panel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        }
    }
}

/*
 * Keeps the player and live details from its constructor, and in onCreateView builds a ChatView,
 * gives it the hosting activity and those details, and returns it as the tab's content. onStart
 * and onDestroy are passed on to the chat view so it follows the fragment's lifecycle. ChatView
 * supplies GSChatViewByCZ with the layout and the ids of its views.
 */
package com.torbetro.hushi.gensee.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torbetro.hushi.R;
import com.torbetro.hushi.gensee.GeeseeLiveActivity;
import com.torbetro.hushi.gensee.dp_libary.GSChatViewByCZ;
import com.gensee.player.Player;

/**
 * The 聊天 tab of the live room: the chat view with the live's name and id and how the room was
 * entered (which_enter "0" from a public lesson shows the share entry). The context must be the
 * GeeseeLiveActivity that shows the tab.
 */
public class ChatFragment extends Fragment {

    private Context mContext;
    private Player mPlayer;
    private String liveName;
    private String liveId;
    private String which_enter;
    private ChatView mChatView;

    public ChatFragment(Context context, Player mPlayer, String liveName, String liveId, String which_enter) {
        this.mContext = context;
        this.mPlayer = mPlayer;
        this.liveName = liveName;
        this.liveId = liveId;
        this.which_enter = which_enter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mChatView = new ChatView(mContext);
        // This cast fails unless the context given to the constructor is a GeeseeLiveActivity.
        mChatView.setGeeseeLiveActivity((GeeseeLiveActivity) mContext);
        mChatView.setLiveName(liveName);
        mChatView.setLiveId(liveId);
        mChatView.setWhichEnter(which_enter);
        return mChatView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Passed on after super, so the chat view starts only once the fragment has started.
        mChatView.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mChatView is null if onDestroy runs without onCreateView having built the view.
        if (mChatView != null) {
            mChatView.onDestroy();
        }
    }

    /**
     * The chat view on layout gensee_chat_view. This chat has no private chat and no "only mine"
     * filter, so those two views are not in the layout (View.NO_ID).
     */
    private static class ChatView extends GSChatViewByCZ {

        ChatView(Context context) {
            super(context);
        }

        @Override
        protected void initView(View view) {
            super.initView(view);
            setupUI(view);
        }

        @Override
        protected int getLayoutId() {
            // Every id returned below must exist in this layout, except the two given as NO_ID.
            return R.layout.gensee_chat_view;
        }

        @Override
        protected int getChatEditId() {
            return R.id.et_chat;
        }

        @Override
        protected int getChatListViewId() {
            return R.id.lv_chat;
        }

        @Override
        protected int getSendBtnId() {
            return R.id.btn_chat_send;
        }

        @Override
        protected int getExpressionBtnId() {
            return R.id.btn_chat_expression;
        }

        @Override
        protected int getExpressionLyId() {
            return R.id.ly_chat_expression;
        }

        @Override
        protected int getQuerySelfTvId() {
            return View.NO_ID;
        }

        @Override
        protected int getTvChatToId() {
            return View.NO_ID;
        }
    }
}

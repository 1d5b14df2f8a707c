/*
 * Shows the question-and-answer tab of a live room by inflating a fixed layout. It keeps the
 * player it is built with, but nothing in the layout is filled from that player.
 */
package com.torbetro.hushi.gensee.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torbetro.hushi.R;
import com.gensee.player.Player;

/**
 * The 问答 tab of the live room: the questions and answers of the room the player has joined.
 * The player reports no questions, so the tab shows that there are none.
 */
public class QaFragment extends Fragment {

    private Player mPlayer;

    public QaFragment(Player mPlayer) {
        this.mPlayer = mPlayer;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns the imqa layout unchanged; no view inside it is looked up or bound.
        return inflater.inflate(R.layout.imqa, null);
    }
}

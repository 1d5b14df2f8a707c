/*
 * Shows one of two inflated panels, a logging-in panel or a failure panel, and sets the failure
 * message. Every constructor ends in init, which inflates the layout into this FrameLayout and
 * looks up the panels once; notifyStateChanged then only switches their visibility.
 */
package com.torbetro.hushi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torbetro.hushi.R;

public class GeeseeLiveRoomLoginControllerView extends FrameLayout{
	private View ll_state_logining;
	private View ll_state_login_failure;
	private TextView tv_failure_tip;
	public enum State{
		LOGING,FAILURE
	}
	public GeeseeLiveRoomLoginControllerView(Context context) {
		this(context, null);
	}

	public GeeseeLiveRoomLoginControllerView(Context context, AttributeSet attrs) {
		this(context, attrs, -1);
	}

	public GeeseeLiveRoomLoginControllerView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		View root = LayoutInflater.from(context).inflate(R.layout.geesee_login_state_controller, this, true);
		ll_state_logining = root.findViewById(R.id.ll_state_logining);
		ll_state_login_failure = root.findViewById(R.id.ll_state_login_failure);
		tv_failure_tip = (TextView) root.findViewById(R.id.tv_failure_tip);
	}
	
	/**
	 * Each call makes one panel VISIBLE and the other GONE. For FAILURE, only the first extra
	 * argument becomes the tip, and with no arguments the tip keeps its previous text.
	 */
	public void notifyStateChanged(State state,String... args){
		if(state == State.LOGING){
			ll_state_logining.setVisibility(View.VISIBLE);
			ll_state_login_failure.setVisibility(View.GONE);
		}else if(state == State.FAILURE){
			ll_state_login_failure.setVisibility(View.VISIBLE);
			ll_state_logining.setVisibility(View.GONE);
			if(args != null && args.length > 0){
				tv_failure_tip.setText(args[0]);
			}
		}
	}
}

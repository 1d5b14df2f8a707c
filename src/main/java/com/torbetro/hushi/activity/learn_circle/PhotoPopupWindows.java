/*
 * Builds a full-screen popup with three tappable rows (choose, camera, cancel) and shows it at the
 * bottom of the given parent as soon as it is constructed. Each row's click handler reads the
 * matching listener field at click time. Because of that, listeners set through the setters after
 * construction still take effect. A tap on a row calls the caller's listener for that row, if one
 * is set, passing the row's view, and then dismisses the popup.
 */
package com.torbetro.hushi.activity.learn_circle;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.torbetro.hushi.R;

/**
 * 弹出框  添加头像 Popupwindow
 */
public class PhotoPopupWindows extends PopupWindow {

	/**
	 * Context and parent must be stored before initView runs, since it inflates with the context
	 * and anchors the display to the parent.
	 */
	public PhotoPopupWindows(Context context, View parent) {
		mContext = context;
		mParent = parent;
		initView();
	}

	@SuppressLint("InflateParams")
	private void initView() {
		View view = LayoutInflater.from(mContext).inflate( R.layout.pop_showavator, null);
		layout_choose = (RelativeLayout) view.findViewById(R.id.layout_choose);
		layout_camera = (RelativeLayout) view.findViewById(R.id.layout_camera);
		layout_cancel = (RelativeLayout) view.findViewById(R.id.layout_cancel);

		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// A non-null background, together with focusable and outside-touchable, is what lets
		// outside touches and the back key dismiss the popup.
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.setContentView(view);
		// The popup is shown here during construction, so the caller never calls a show method.
		// The row listeners are attached after it is already visible.
		this.showAtLocation(mParent, Gravity.BOTTOM, 0, 0);
		this.update();

		// 设置按钮的点击事件
		layout_camera.setOnClickListener(GetCameraOnclickListener());
		layout_choose.setOnClickListener(GetChooseOnclickListener());
		layout_cancel.setOnClickListener(GetCancelOnclickListener());
	}

	private View.OnClickListener GetCameraOnclickListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (PhotoPopupWindows.this.OnCameraOnclick()) {
					dismiss();
				}
			}
		};
	}

	/**
	 * Always returns true, so every camera tap dismisses the popup whether or not a listener was
	 * set. The choose and cancel paths behave the same way.
	 */
	private boolean OnCameraOnclick() {
		if (cameraOnclick != null) {
			cameraOnclick.onClick(layout_camera);
		}
		return true;
	}

	private View.OnClickListener GetChooseOnclickListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (PhotoPopupWindows.this.OnChooseOnclick()) {
					dismiss();
				}
			}
		};
	}

	private boolean OnChooseOnclick() {
		if (chooseOnclick != null) {
			chooseOnclick.onClick(layout_choose);
		}
		return true;
	}

	private View.OnClickListener GetCancelOnclickListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (PhotoPopupWindows.this.OnCancelOnclick()) {
					dismiss();
				}
			}
		};
	}


	private boolean OnCancelOnclick() {
		if (cancelOnclick != null) {
			cancelOnclick.onClick(layout_cancel);
		}
		return true;
	}

	/**
	 * Each field stays null until its setter runs. A null listener means a tap on that row only
	 * dismisses the popup.
	 */
	private View.OnClickListener cameraOnclick, chooseOnclick,cancelOnclick;
	
	public void setCameraOnclick(View.OnClickListener cameraOnclick) {
		this.cameraOnclick = cameraOnclick;
	}

	public void setChooseOnclick(View.OnClickListener chooseOnclick) {
		this.chooseOnclick = chooseOnclick;
	}
	
	public void setCancelOnclick(View.OnClickListener cancelOnclick) {
		this.cancelOnclick = cancelOnclick;
	}

	private RelativeLayout layout_choose;
	private RelativeLayout layout_camera;
	private RelativeLayout layout_cancel;

	private Context mContext;
	private View mParent;
}

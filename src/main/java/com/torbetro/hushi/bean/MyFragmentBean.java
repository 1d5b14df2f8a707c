/*
 * Describes one entry of the "my" page: a top image resource id, a title and a red-point flag.
 */
package com.torbetro.hushi.bean;

/**
 * 我的fragment数据实体类
 */
public class MyFragmentBean {


	/**
	 * Defaults to false, and neither constructor sets it, so only setShowRedPoint turns it on.
	 */
	private boolean showRedPoint;

	/**
	 * 图片顶部资源
	 */
	private int imgTopRes;

	/**
	 * 标题
	 */
	private String title;

	/**
	 * Leaves imgTopRes at 0 and title null until the setters are called.
	 */
	public MyFragmentBean() {
	}

	public MyFragmentBean(int imgTopRes, String title) {
		this.imgTopRes = imgTopRes;
		this.title = title;
	}

	public boolean isShowRedPoint() {
		return showRedPoint;
	}

	public void setShowRedPoint(boolean showRedPoint) {
		this.showRedPoint = showRedPoint;
	}

	public int getImgTopRes() {
		return imgTopRes;
	}

	public void setImgTopRes(int imgTopRes) {
		this.imgTopRes = imgTopRes;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}

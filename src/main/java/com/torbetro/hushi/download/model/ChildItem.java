/*
 * Holds one child entry: a title plus an optional marker image id, chid, url and group id. Each
 * constructor fills a different subset of these fields, and setters cover the rest.
 */
package com.torbetro.hushi.download.model;

public class ChildItem {
	private String title;
	private int markerImgId;
	private String chid;
	private String url;
	private String groupID;

	public String getGroupID() {
		return groupID;
	}

	public void setGroupID(String groupID) {
		this.groupID = groupID;
	}

	/**
	 * A field that a constructor does not set stays null, or 0 for markerImgId; for example, new
	 * ChildItem("a", "u") leaves chid, groupID and markerImgId unset.
	 */
	public ChildItem(String title, int markerImgId, String groupId) {
		this.title = title;
		this.markerImgId = markerImgId;
		this.groupID = groupId;
	}

	public ChildItem(int markerImgId, String title) {
		super();
		this.markerImgId = markerImgId;
		this.title = title;
	}

	public ChildItem(String title, String url) {
		super();
		this.title = title;
		this.url = url;
	}

	/**
	 * Delegates to the (title, url) constructor first, so title and url are already set when chid
	 * is assigned.
	 */
	public ChildItem(String chid, String title, String url) {
		this(title, url);
		this.chid = chid;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getMarkerImgId() {
		return markerImgId;
	}

	public void setMarkerImgId(int markerImgId) {
		this.markerImgId = markerImgId;
	}

	public String getChid() {
		return chid;
	}

	public void setChid(String chid) {
		this.chid = chid;
	}


}

/*
 * Named group node that collects DownloadInfo children in insertion order; the id is stored but
 * never read here.
 */
package com.torbetro.hushi.video_baijiayun.group;

import com.baijiahulian.downloader.download.DownloadInfo;

import java.util.ArrayList;
import java.util.List;

public class BJYParentNode {
	private String id;
	private String name;
	private List<DownloadInfo> childs;

	public BJYParentNode(String id, String name) {
		this.id = id;
		this.name = name;
		childs = new ArrayList<>();
	}

	public void addChild(DownloadInfo childItem) {
		childs.add(childItem);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}


	/**
	 * Returns the live list, so changes made by callers alter this node.
	 */
	public List<DownloadInfo> getChilds() {
		return childs;
	}

}

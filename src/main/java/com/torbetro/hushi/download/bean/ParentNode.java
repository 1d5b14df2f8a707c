/*
 * Groups ChildItem entries under a parent that has an id and a name. Children are kept in the
 * order they were added, and their titles can be read back as a list in that same order.
 */
package com.torbetro.hushi.download.bean;

import com.torbetro.hushi.download.model.ChildItem;

import java.util.ArrayList;
import java.util.List;

public class ParentNode {
	private String name;
	private String id;
	private List<ChildItem> childs;

	public ParentNode(String id, String name) {
		this.id = id;
		this.name = name;
		childs = new ArrayList<ChildItem>();
	}

	public void addChild(ChildItem videoInfo) {
		childs.add(videoInfo);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Returns the internal list itself, so a caller that adds or removes through it changes this
	 * node.
	 */
	public List<ChildItem> getChilds() {
		return childs;
	}

	public List<String> getDownloadInfoTitles() {
		List<String> downloadInfos = new ArrayList<String>();
		for (int i = 0; i < childs.size(); i++) {
			downloadInfos.add(childs.get(i).getTitle());
		}
		return downloadInfos;
	}
}

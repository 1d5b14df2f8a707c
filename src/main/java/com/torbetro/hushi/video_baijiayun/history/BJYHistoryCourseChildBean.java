/*
 * History lesson entry that exposes its inherited paths_bjy and token_bjy fields as video id and
 * token, and its title as file name, through IBJYOnlinePlayInfo.
 */
package com.torbetro.hushi.video_baijiayun.history;

import com.torbetro.hushi.bean.HistoryCourseChildBean;
import com.torbetro.hushi.video_baijiayun.IBJYOnlinePlayInfo;

public class BJYHistoryCourseChildBean extends HistoryCourseChildBean implements IBJYOnlinePlayInfo {

	private boolean isLocal = false;
	private   int lastPosition = 0;
	private boolean isSecret = false;
	private String localPlayPath;



	public BJYHistoryCourseChildBean(long videoId, String token) {
		this();
		this.paths_bjy = videoId;
		this.token_bjy = token;
	}

	/**
	 * Builds an entry for a local file path and marks it local and secret; video id and token are
	 * not set.
	 */
	public BJYHistoryCourseChildBean(String localPlayPath) {
		this();
		this.localPlayPath = localPlayPath;
		isLocal = true;
		isSecret = true;
	}

	public BJYHistoryCourseChildBean() {
	}

	@Override
	public long getVideoId() {
		return paths_bjy;
	}

	@Override
	public String getToken() {
		return token_bjy;
	}

	@Override
	public String getFileName() {
		return getTitle();
	}

}

/*
 * Persists video group records (GroupInfo) and last-played positions (PlayPositionInfo) through
 * one xUtils DbUtils held by a lazily built, process-wide singleton. Writes use saveOrUpdate, so a
 * record is inserted or replaced as a whole. A map of video ids to positions is written one entry
 * at a time through the single-record save. Lookups filter on the videoId column and return the
 * first match or null. Every method catches its own exceptions and only prints them, so a caller
 * cannot tell a failed write from a successful one.
 */
package com.torbetro.hushi.video_baijiayun.group;

import android.content.Context;
import android.util.Log;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BJYHelper {
	private static final String TAG = "BJYHelper";
	/**
	 * Created once from the first caller's context and reused by every query and write.
	 */
	private final DbUtils dbUtils;
	private Context mContext;

	private static BJYHelper mInstance;

	private BJYHelper(Context context) {

		mContext = context;
		dbUtils = DbUtils.create(context);
	}

	/**
	 * Only the first call's context is used; later calls get the same instance whatever context
	 * they pass.
	 */
	public static BJYHelper getInstance(Context context) {
		synchronized (BJYHelper.class) {
			if (mInstance == null) {
				mInstance = new BJYHelper(context);
			}
		}
		return mInstance;
	}

	/**
	 * 保存视频分组的信息
	 *
	 * @param myDownloadInfo
	 */
	public void save(GroupInfo myDownloadInfo) {
		try {
			dbUtils.saveOrUpdate(myDownloadInfo);
			Log.d(TAG, "保存视频分组的信息成功");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 保存视频上次播放进度的信息
	 */

	public void save(PlayPositionInfo playPositionInfo) {
		try {
			dbUtils.saveOrUpdate(playPositionInfo);
			Log.d(TAG, "保存视频分组的信息成功");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 保存上次播放位置记录的集合
	 */
	public void save(Map<Long, Integer> tempPlayPositionMap){
		// Each entry becomes one PlayPositionInfo, e.g. {42→1500} is saved as video 42 at position
		// 1500. A failure on one entry is caught inside the single-record save, so the loop goes
		// on to the rest.
		try {
			Set<Map.Entry<Long, Integer>> entries = tempPlayPositionMap.entrySet();
			Iterator<Map.Entry<Long, Integer>> it = entries.iterator();
			while (it.hasNext()){
				Map.Entry<Long, Integer> entry = it.next();
				Long videoId = entry.getKey();
				Integer position = entry.getValue();
				save(new PlayPositionInfo(videoId,position));
			}
			Log.d(TAG, "保存缓冲的上次播放位置成功");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据videoId删除一个group
	 */
	public void delGroupInfoByVideoId(long videoId) {
		try {
			dbUtils.delete(GroupInfo.class, WhereBuilder.b("videoId", "=", videoId));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * 根据videoId查找一个GroupInfo
	 */
	public GroupInfo findGroupInfoByVideoId(long videoId) {
		// A null from findAll, a caught DbException and an empty result all give null; when
		// several rows match, the first one the query returns wins.
		List<GroupInfo> downloadInfos = null;
		try {
			downloadInfos = dbUtils.findAll(Selector.from(GroupInfo.class).where("videoId", "=", videoId));
		} catch (DbException e) {
			e.printStackTrace();
			downloadInfos = null;
		}
		return downloadInfos == null || downloadInfos.size() == 0 ? null : downloadInfos.get(0);
	}

	/**
	 * 根据videoId查找上次播放位置
	 */
	public PlayPositionInfo findPlayPositionInfoByVideoId(long videoId){
		List<PlayPositionInfo> playPositionInfos = null;
		try {
			playPositionInfos = dbUtils.findAll(Selector.from(PlayPositionInfo.class).where("videoId","=",videoId));
		} catch (DbException e) {
			e.printStackTrace();
		}
		return playPositionInfos == null||playPositionInfos.size() == 0 ? null : playPositionInfos.get(0);
	}

}

/*
 * Lazily built singleton that saves, deletes and looks up GroupInfo records by videoId through its
 * own xUtils DbUtils. It prints and swallows every exception, so callers never see a database
 * error.
 */
package com.torbetro.hushi.video_baijiayun.group;

import android.content.Context;
import android.util.Log;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

public class GroupHelper {
	private static final String TAG = "GroupHelper";
	private final DbUtils dbUtils;
	private Context mContext;

	private static GroupHelper mInstance;

	private GroupHelper(Context context) {

		mContext = context;
		dbUtils = DbUtils.create(context);
	}

	/**
	 * The null check and the construction sit in one synchronized block, so only one instance is
	 * built; the first call's context is kept for good.
	 */
	public static GroupHelper getInstance(Context context) {
		synchronized (GroupHelper.class) {
			if (mInstance == null) {
				mInstance = new GroupHelper(context);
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
		// Returns the first row matching videoId, or null when nothing matches, when findAll gives
		// null, or when the query throws.
		List<GroupInfo> downloadInfos = null;
		try {
			downloadInfos = dbUtils.findAll(Selector.from(GroupInfo.class).where("videoId", "=", videoId));
		} catch (DbException e) {
			e.printStackTrace();
			downloadInfos = null;
		}
		return downloadInfos == null || downloadInfos.size() == 0 ? null : downloadInfos.get(0);
	}


}

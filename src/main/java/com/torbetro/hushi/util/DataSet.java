/*
 * Keeps download records in one synchronized static map mirrored to a preferences file: every
 * public method first makes sure the file has been loaded, then reads or changes the map, and each
 * change is written back at once.
 */
package com.torbetro.hushi.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.torbetro.hushi.activity.MApplication;
import com.torbetro.hushi.bean.DownloadInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Store of the CC video download records, keyed by title and kept in the order they were added.
 * The records are held in memory and written as one fastjson array to their own preferences file
 * (not SPUtil's, so logging out keeps them), on every change and on saveData(). A use before
 * init(Context) loads them through the application context.
 */
public class DataSet {

    private static final String SP_NAME = "hushi_download_info";
    private static final String KEY_DOWNLOAD_INFOS = "download_infos";

    /**
     * sp also serves as the loaded flag: null means the stored records have not been read yet.
     */
    private static SharedPreferences sp;
    /**
     * A LinkedHashMap keeps insertion order, and putting an existing title again keeps that
     * title's old position, so an update never moves a record.
     */
    private static final Map<String, DownloadInfo> downloadInfoMap = new LinkedHashMap<>();

    /**
     * Loads the stored records; later calls do nothing.
     */
    public static synchronized void init(Context context) {
        if (sp != null) {
            return;
        }
        sp = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String json = sp.getString(KEY_DOWNLOAD_INFOS, "");
        if (!json.isEmpty()) {
            List<DownloadInfo> list = JSON.parseArray(json, DownloadInfo.class);
            for (DownloadInfo downloadInfo : list) {
                // If the stored list repeats a title, the last record with that title wins, placed
                // at the position of the first.
                downloadInfoMap.put(downloadInfo.getTitle(), downloadInfo);
            }
        }
    }

    private static void load() {
        if (sp == null) {
            // init is synchronized too, and the caller already holds the class lock, so the
            // re-entrant call cannot load the records twice.
            init(MApplication.getContext());
        }
    }

    /**
     * A copy of all records, in the order they were added.
     */
    public static synchronized List<DownloadInfo> getDownloadInfos() {
        load();
        return new ArrayList<>(downloadInfoMap.values());
    }

    public static synchronized DownloadInfo getDownloadInfo(String title) {
        load();
        return downloadInfoMap.get(title);
    }

    public static synchronized boolean hasDownloadInfo(String title) {
        load();
        return downloadInfoMap.containsKey(title);
    }

    public static synchronized void addDownloadInfo(DownloadInfo downloadInfo) {
        load();
        downloadInfoMap.put(downloadInfo.getTitle(), downloadInfo);
        saveData();
    }

    /**
     * Replaces the record with the same title.
     */
    public static synchronized void updateDownloadInfo(DownloadInfo downloadInfo) {
        load();
        downloadInfoMap.put(downloadInfo.getTitle(), downloadInfo);
        saveData();
    }

    public static synchronized void removeDownloadInfo(String title) {
        load();
        downloadInfoMap.remove(title);
        saveData();
    }

    /**
     * Writes all records to the preferences file.
     */
    public static synchronized void saveData() {
        load();
        // apply stores the new text in memory at once and writes the file in the background;
        // calling getDownloadInfos here re-enters the class lock already held.
        sp.edit().putString(KEY_DOWNLOAD_INFOS, JSON.toJSONString(getDownloadInfos())).apply();
    }
}

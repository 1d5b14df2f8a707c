/*
 * Lazily created singleton that init sets up with the application. init stores the application
 * statically and hands it to Downloader2. It then gives StatisticsReporter a per-install
 * identifier, which is generated on the first run and afterwards read back from private
 * preferences.
 */
package com.baijiahulian;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.baijiahulian.downloader.Downloader2;
import com.baijiahulian.player.playerview.stats.StatisticsReporter;

public class BJVideoPlayerSDK {
    private static Context context;
    private static BJVideoPlayerSDK INSTANCE;
    private static final String SP_NAME = "sp_bj_video_player";
    private static final String SP_KEY_UUID = "sp_key_uuid";
    private static final String SP_KEY_HAS_UUID = "sp_key_has_uuid";

    private SharedPreferences sp;

    public static BJVideoPlayerSDK getInstance(){
        if (INSTANCE == null) {
            INSTANCE = new BJVideoPlayerSDK();
        }
        return INSTANCE;
    }

    public void init(Application context) {
        BJVideoPlayerSDK.context = context;
        // this.context reads the static field assigned just above, so sp comes from the
        // application passed in.
        sp = this.context.getSharedPreferences(SP_NAME,Context.MODE_PRIVATE);
        // 初始化下载组件
        this.initDownload();
        // 初始化统计组件
        this.getUUID();
    }

    /**
     * 初始化下载组件
     */
    private void initDownload(){
        Downloader2.init(context);
    }

    /**
     * 获取他的UUID
     */
    private void getUUID(){
        if(sp!=null){
            if(sp.getBoolean(SP_KEY_HAS_UUID,false)){
                StatisticsReporter.setUuid(sp.getString(SP_KEY_UUID,""));
            }else{
                String uuid = this.generateUUID();
                SharedPreferences.Editor editor = sp.edit();
                editor.putString(SP_KEY_UUID,uuid);
                editor.putBoolean(SP_KEY_HAS_UUID,true);
                // apply writes asynchronously, but the identifier is passed to the reporter at
                // once from memory.
                editor.apply();
                StatisticsReporter.setUuid(uuid);
            }
        }
    }

    /**
     * 生成随机的UUID
     */
    private String generateUUID(){
        // Produces the 8-4-4-4-12 hex layout from eight 4-digit seeds.
        return String.format("%s-%s-%s-%s-%s",seed()+seed(),seed(),seed(),seed(),seed()+seed()+seed());
    }

    private String seed(){
        // random in [0,1) plus 1, times 0x10000, lands in [0x10000, 0x20000), which is always five
        // hex digits starting with 1. Dropping that digit keeps leading zeros; for example, 0.5
        // gives 0x18000 and then "8000".
        return String.valueOf(Integer.toHexString((int) ((Math.random()+1)*0x10000))).substring(1);
    }
}

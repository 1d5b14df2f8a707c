/*
 * Collects playback state and turns player events into analytics events sent through
 * HubbleStatisticsSDK. Most event methods report the span from playBegin to playEnd and then move
 * playBegin up to playEnd, so each event covers the time since the previous one. startVideo clears
 * state for a new video; send drops every event while videoItem is null. onPlay starts a periodic
 * RxJava "normal" report, which onError, onComplete and onDestroy cancel.
 */
package com.baijiahulian.player.playerview.stats;

import android.content.Context;
import android.util.Log;

import com.baijiahulian.player.bean.VideoItem;
import com.valravia.hubble.sdk.HubbleStatisticsSDK;
import com.valravia.hubble.sdk.model.AppInfo;
import com.valravia.hubble.sdk.model.DevicePlatform;
import com.valravia.hubble.sdk.model.ReportMode;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

public class StatisticsReporter {

    private final static int clientType = 3;
    /**
     * Static, so one value is shared by all instances and sent as uuid.
     */
    private static String userId = "";
    private Context mContext;
    private Subscription subscription;

    private String tag = "BJVideoPlayer";

    private int definition;
    private int rate;
    private int duration;
    private String cdn;
    private String fileType;
    private int netType;
    private long fileSize;

    private VideoItem videoItem;

    private String customString;

    private long playBegin = 0;
    private long playEnd = 0;

    private long bufferBegin;
    private long bufferEnd;

    private int contentType = 0;

    private boolean blocking = false;
    private long blockStart = 0;

    /**
     * Volatile so that a value set by setCdnIp on another thread is visible to report.
     */
    private volatile String cdnIp = "";

    /**
     * Initial delay, in seconds, before the first periodic report; later reports come every 120
     * seconds whatever this value is.
     */
    private int reportInterval = 120; //默认

    public StatisticsReporter(Context context) {
        this.mContext = context;

        AppInfo info = new AppInfo();
        info.channel = "bjcloud";
        info.version = "1.1.0";
        info.devicePlatform = DevicePlatform.AndroidPhone;
        info.type = tag;
        HubbleStatisticsSDK.initSDK(mContext, tag, info, ReportMode.wifiRealTime);
    }

    public static String getUuid() {
        return userId;
    }

    public static void setUuid(String userId) {
        StatisticsReporter.userId = userId;
    }

    /**
     * netType, fileSize and any running subscription survive a reset; startVideo sets fileSize
     * again straight after.
     */
    void reset() {
        videoItem = null;

        playEnd = 0;
        playBegin = 0;

        bufferEnd = 0;
        bufferBegin = 0;

        rate = 0;
        definition = 0;
        duration = 0;

        cdn = null;
        fileType = null;
        customString = "";

        blocking = false;
        contentType = 0;

        cdnIp = "";
    }

    public void startVideo(VideoItem videoItem, int definition, int rate, String cdn, long fileSize) {
        reset();

        this.videoItem = videoItem;
        this.definition = definition;
        this.rate = rate;
        this.cdn = cdn;
        this.fileSize = fileSize;
    }

    public void setCustomString(String customString) {
        this.customString = customString;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void onProgress(int position) {
        // playEnd always follows the latest position; playBegin is replaced only while it is
        // negative.
        if (playBegin < 0) {
            playBegin = position;
        }
        playEnd = position;
    }

    public void onBufferProgress(int position, int percent) {
        // A second argument of 0 marks the buffer start at position. Otherwise bufferEnd is the
        // start plus that amount, capped at duration; for example, start 30 plus 20 with duration
        // 40 gives 40.
        if (percent == 0) {
            bufferBegin = position;

        } else {
            bufferEnd = bufferBegin + percent;
            if (bufferEnd > duration) {
                bufferEnd = duration;
            }
        }
    }

    public void onBuffering() {
        // Start time of the block, used in report to compute the block length in milliseconds.
        blockStart = System.currentTimeMillis() ;
        Log.d("MediaPlayer", "ActionStatistics, onBufferingBlock");
        blocking = true;
    }

    public void onCdnChanged(String cdn) {
        // The span is reported with the old CDN before the new one is stored.
        report("changecdn", playBegin, playEnd, this.cdn, netType, definition, rate);
        playBegin = playEnd;
        this.cdn = cdn;
    }

    public void onSpeedUp(int rate) {
        this.rate = rate;
        report("speedup", playBegin, playEnd, cdn, netType, definition, this.rate);
        playBegin = playEnd;
    }

    public void setFileType(String fileUrl) {
        if (fileUrl != null && fileUrl.lastIndexOf(".") > 0) {
            this.fileType = fileUrl.substring(fileUrl.lastIndexOf(".") + 1);
        }
    }

    public void onResolutionChanged(int definition, long fileSize) {
        this.definition = definition;
        report("resolution", playBegin, playEnd, cdn, netType, this.definition, rate);
        playBegin = playEnd;
        this.fileSize = fileSize;

    }

    public void onPlay(int netType) {

        if (playBegin < 0) {
            playBegin = 0;
        }

        if (playEnd < 0) {
            playEnd = 0;
        }

        // A pending block is reported as a zero-length span at playEnd, with extern holding the
        // milliseconds since onBuffering.
        if (blocking) {
            blocking = false;
            report("block", playEnd, playEnd, cdn, this.netType, definition, rate);
        }

        report("play", playBegin, playEnd, cdn, this.netType, definition, rate);

        if (subscription == null) {
            // Created only once. The first tick comes after getReportInterval() seconds, then
            // every 120 s. Errors from the timer are swallowed.
            subscription = Observable.interval(getReportInterval(), 120, TimeUnit.SECONDS).subscribe(new Action1<Long>() {
                @Override
                public void call(Long aLong) {
                    report("normal", playBegin, playEnd, cdn, netType, definition, rate);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {


                }
            });
        }

        // The new network type is stored only after the play and block reports, so those events
        // carry the previous type.
        this.netType = netType;
        playBegin = playEnd;
    }

    public void onBlock() {
        report("block", playBegin, playEnd, cdn, netType, definition, rate);
    }

    public void onPause() {
        report("pause", playBegin, playEnd, cdn, netType, definition, rate);
        playBegin = playEnd;
    }

    // 拖动 指定时间 播放
    public void onSeek(int position) {
        report("seek", playBegin, playEnd, cdn, netType, definition, rate);
        // The span up to the old position is reported first; then both marks jump to the seek
        // target.
        playEnd = position;
        playBegin = position;
    }

    public void onError(int what, int extra) {
        cancelReport();
        report("playerror", playBegin, playEnd, cdn, netType, definition, rate);
        playBegin = playEnd;
    }

    public void onComplete() {
        cancelReport();
        report("endplay", playBegin, playEnd, cdn, netType, definition, rate);
        playBegin = playEnd;
    }

    public void onDestroy() {
        report("userexit", playBegin, playEnd, cdn, netType, definition, rate);
        cancelReport();
        // Releases the SDK after the final report, so no further events can go out through it.
        HubbleStatisticsSDK.release();
    }


    private void cancelReport() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            subscription = null;
        }
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }


    protected void report(String action, long playBegin, long playEnd, String cdn, int netType, int definition, int rate) {
        // Positions are multiplied by 1000 here; for example, begin 10 and end 25 give
        // playbegintime 10000, playendtime 25000 and duration 15000.
        HashMap<String, String> map = new HashMap<>();
        map.put("uuid", getUuid());
        map.put("type", "video_vod");

        map.put("event", action);

        map.put("playbegintime", String.valueOf(playBegin * 1000));
        map.put("playendtime", String.valueOf(playEnd * 1000));
        map.put("duration", String.valueOf((playEnd - playBegin) * 1000));

        map.put("cdn", cdn);

        // net is mapped from the stored netType field.
        map.put("net", String.valueOf(toNetType(this.netType)));
        // The 0-based definition is sent 1-based, so low (0) becomes 1.
        map.put("resolution", String.valueOf(definition + 1));

        map.put("playfiletype", String.valueOf(fileType));
        map.put("filesize", String.valueOf(fileSize));
        map.put("bufbegintime", String.valueOf(bufferBegin*1000));
        map.put("bufendtime", String.valueOf(bufferEnd*1000));

        // Each report uses up the buffered span, so the next one starts where this one ended.
        bufferBegin = bufferEnd;

        map.put("contenttype", Integer.toString(contentType));
        map.put("cdnIP", cdnIp);


        if (action.equalsIgnoreCase("speedup")) {
            map.put("extern", toSpeedString(rate));
        }

        if (action.equalsIgnoreCase("block")) {
            map.put("extern", String.valueOf(System.currentTimeMillis() - blockStart));
        }
        send(action, map);
    }

    private void send(String action, HashMap<String, String> map) {

        // Events are dropped until startVideo supplies an item; the fields derived above, such as
        // the buffer marks, are still updated.
        if (videoItem == null)  return;

        map.put("clientype", String.valueOf(clientType));

        map.put("partner_id", String.valueOf(videoItem.videoInfo.partnerId));
        // totaltime comes from the value given to setDuration, multiplied by 1000.
        map.put("totaltime", String.valueOf(duration * 1000));
        map.put("fid", String.valueOf(videoItem.videoId));
        map.put("guid", String.valueOf(videoItem.guid));
        map.put("version", "1.1.0");
        map.put("customstr", customString);
        map.put("env", "test");

        String info = map.toString();
        Log.i("Habo", info);
        // The event name sent to the SDK is the action prefixed with "video_".
        HubbleStatisticsSDK.onEvent(mContext, tag, "2", "video_" + action, null, map);
    }

    /**
     * Maps an incoming network code to the reported one: 2 and 4 become 3, 3 becomes 2, 5 becomes
     * 4, 6 becomes 5, and anything else becomes 0.
     */
    private int toNetType(int netType) {
        switch (netType) {
            case 2:
            case 4:
                return 3;
            case 3:
                return 2;
            case 5:
                return 4;
            case 6:
                return 5;
            default:
                return 0;
        }

    }


    /**
     * Maps rate codes to speed strings, for example 11 to "1.1" and 15 to "1.5"; unknown codes
     * give "1.0".
     */
    private String toSpeedString(int rate) {

        switch (rate) {
            case 0:
                return "1.0";
            case 2:
                return "2.0";
            case 11:
                return "1.1";
            case 12:
                return "1.2";
            case 15:
                return "1.5";
            case 18:
                return "1.8";
            default:
                return "1.0";
        }
    }

    public void setCdnIp(String ip) {
        // Null becomes an empty string, so the cdnIP entry is never null.
        if (null == ip) ip = "";
        cdnIp = ip;
    }

    public int getReportInterval() {
        return reportInterval;
    }

    public void setReportInterval(int reportInterval) {
        this.reportInterval = reportInterval;
    }


}

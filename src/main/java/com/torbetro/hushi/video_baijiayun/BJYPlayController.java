/*
 * Drives a BJPlayerView from BJYPlayItem objects. play(item) picks a source from the item's secret
 * and local flags: either an online video id and token, resumed from a position saved through
 * BJYHelper, or a file path on mounted external storage, with a toast when the storage or file is
 * missing. play(list, index) stores the list and index so playNext can loop through them; with no
 * list, playNext replays the last single item.
 */
package com.torbetro.hushi.video_baijiayun;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import com.baijiahulian.player.BJPlayerView;
import com.torbetro.hushi.activity.MApplication;
import com.torbetro.hushi.util.CacheManager;
import com.torbetro.hushi.video_baijiayun.group.BJYHelper;
import com.torbetro.hushi.video_baijiayun.group.PlayPositionInfo;

import java.io.File;
import java.util.List;

// 对BJPlayerView的高度封装
public class BJYPlayController implements IBJYPlayAction {
    private Context mContext;
    private BJPlayerView playerView;
    private List<BJYPlayItem> playItems;
    private BJYPlayItem singlePlayItem;
    private int currentPlayItemPosition;
    private final BJYHelper bjyHelper;

    public BJYPlayController(Context mContext, BJPlayerView playerView) {
        this.mContext = mContext;
        this.playerView = playerView;
        // The helper is obtained with the application context rather than mContext, and it is the
        // only source of saved positions.
        bjyHelper = BJYHelper.getInstance(MApplication.getContext());
    }

    /**
     * @param iPlayMedia 封装了videoId和token
     */
    @Override
    public void play(BJYPlayItem iPlayMedia) {
        this.singlePlayItem = iPlayMedia;
        boolean isSecret = iPlayMedia.isSecret();
        if (!isSecret) {
            if (!iPlayMedia.isLocal()) {
                playerView.setVideoId(iPlayMedia.getVideoId(), iPlayMedia.getToken());
                // 有保存的进度时，接着之前的进度播放
                PlayPositionInfo playPositionInfo = bjyHelper.findPlayPositionInfoByVideoId(iPlayMedia.getVideoId());
                // A saved record overwrites the item's lastPosition, so the item itself carries
                // the resume point. Without a record, playback starts from whatever lastPosition
                // already held, which is 0 for a new item.
                if (playPositionInfo != null) {
                    iPlayMedia.setLastPosition(playPositionInfo.getPosition());
                }
                playerView.playVideo(iPlayMedia.getLastPosition());
            } else {
                boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
                if (sdCardExist) {
                    File file = new File(iPlayMedia.getLocalPlayPath());
                    if (file.exists()) {
                        playerView.setVideoPath(iPlayMedia.getLocalPlayPath());
                        playerView.playVideo(iPlayMedia.getLastPosition());
                    } else {
                        Toast.makeText(mContext, iPlayMedia.getLocalPlayPath() + "不存在", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(mContext, "找不到存储卡！", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            // Secret items are played only from local files, so a secret item with isLocal false
            // starts no playback and shows no toast.
            if (iPlayMedia.isLocal()) {
                boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
                if (sdCardExist) {
                    File file = new File(iPlayMedia.getLocalPlayPath());
                    if (file.exists()) {
                        playerView.setVideoPath("file://" + iPlayMedia.getLocalPlayPath());
                        playerView.playVideo(iPlayMedia.getLastPosition());
                    } else {
                        Toast.makeText(mContext, iPlayMedia.getLocalPlayPath() + "不存在", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(mContext, "找不到存储卡！", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * 播放多集
     *
     * @param iPlayMedias          多集
     * @param currentPlayPosition 开始播放的视频列表position
     */
    @Override
    public void play(List<BJYPlayItem> iPlayMedias, int currentPlayPosition)
    {
        this.playItems = iPlayMedias;
        // get throws IndexOutOfBoundsException for an index outside the list. play runs before the
        // index field is stored.
        play(this.playItems.get(currentPlayPosition));
        currentPlayItemPosition = currentPlayPosition;
    }

    @Override
    public void playNext()
    {
        playNext(null);
    }

    @Override
    public void playNext(CacheManager.SingleBeanResultObserver<Integer> positionConsumer)
    {
        // A list set by play(list, index) stays in place after a later play(item), so stepping
        // continues in that list. If nothing was ever played, singlePlayItem is null and play
        // fails on it.
        if (playItems == null) {
            play(singlePlayItem);
        } else {
            // Wraps from the last item back to the first: with 3 items and index 2, (2 + 1) % 3 =
            // 0.
            int position = (currentPlayItemPosition + 1) % playItems.size();
            play(playItems.get(position));
            currentPlayItemPosition = position;
            // The consumer gets the new index only after playback has started and the field has
            // been updated.
            if (positionConsumer != null) {
                positionConsumer.result(position);
            }
        }
    }

    public List<BJYPlayItem> getPlayItems() {
        return playItems;
    }
}

/**
 * Stand-in for the Gensee live SDK (com.gensee.player), which no registry serves: what a Player
 * reports about the live room. onJoin codes the app knows: 6 joined, 7 joining, 8 connection
 * failed, 10 server not reachable, 11 not started, 12 room full.
 */
package com.gensee.player;

import com.gensee.entity.UserInfo;

public interface OnPlayListener {
    void onJoin(int result);

    void onLeave(int result);

    void onUserJoin(UserInfo user);

    void onUserLeave(UserInfo user);

    void onUserUpdate(UserInfo user);

    void onRosterTotal(int total);

    void onReconnecting();

    void onSubject(String subject);

    void onPublish(boolean publish);

    void onPageSize(int pageNum, int w, int h);

    void onVideoBegin();

    void onVideoEnd();

    void onVideoSize(int w, int h, boolean isResize);

    void onAudioLevel(int level);

    void onCaching(boolean isBegin);

    void onDocSwitch(int docType, String docName);

    void onErr(int err);

    void onFileShare(int cmd, String fileName, String fileUrl);

    void onFileShareDl(int ret, String fileUrl, String fileSavePath);

    void onInvite(int type, boolean isOpen);

    void onLiveText(String language, String text);

    void onLottery(int cmd, String info);

    void onMicNotify(int status);

    void onPublicMsg(long userId, String msg);

    void onRollcall(int timeOut);
}

/*
 * Keeps unread-notice state in SPUtil preferences and announces changes through
 * LocalBroadcastManager. Two static boolean flags are each saved together with a refresh broadcast
 * and read back with a default of false. An eager singleton keeps four counters and a separate
 * total: refreshNoticeBean adds a NoticeBean's counts, markRead zeroes one counter and recomputes
 * the total, and every write of the total sends "JPUSH_STUDY_CIRCLE_MSG". The instance methods use
 * the Context stored by refreshNoticeBean, so that call must come first.
 */
package com.torbetro.hushi.util;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.torbetro.hushi.activity.learn_circle.NoticeBean;

public class NoticeUtil {
    public static final String ALL_ASK_AND_REPLY_FLAG = "ALL_ASK_AND_REPLY_FLAG";//是否问答坛有更新
    public static final String MY_ASK_AND_REPLY_FLAG = "MY_ASK_AND_REPLY_FLAG";//是否我的回复有更新

    public static final String REFRESH_ALL_ASK_AND_REPLY_ACTION =
            "REFRESH_ALL_ASK_AND_REPLY_ACTION";//广播刷新问答坛
    public static final String REFRESH_MY_ASK_AND_REPLY_ACTION =
            "REFRESH_MY_ASK_AND_REPLY_ACTION";//广播刷新我的回复



    /**
     * Preference key of the total, which refreshNoticeBean raises by the bean's own total rather
     * than by the sum of the four counters.
     */
    private final String ALL = "ALL";//总数量

    public static final String RED_BAG_MY_PUB_COUNT = "RED_BAG_MY_PUB_COUNT";//红包-我发布的
    public static final String RED_BAG_MY_JOIN_COUNT = "RED_BAG_MY_JOIN_COUNT";//红包-我参与的
    public static final String NONAME_MY_PUB_COUNT = "NONAME_MY_PUB_COUNT";//匿名-我发布的
    public static final String NONAME_MY_JOIN_COUNT = "NONAME_MY_JOIN_COUNT";//匿名-我参与的

    /**
     * Set only by refreshNoticeBean; until then it is null, and the getters and setters below pass
     * that null to SPUtil.
     */
    private Context context;
    private static NoticeUtil instance = new NoticeUtil();

    /**
     * Saves the flag, then sends REFRESH_ALL_ASK_AND_REPLY_ACTION with no extras, so receivers
     * learn only that something changed and must call getHasSend for the value.
     */
    public static void setHasSend(Context context, boolean flag) {
        SPUtil.saveBoolean(context, ALL_ASK_AND_REPLY_FLAG, flag);
        Intent intent = new Intent(REFRESH_ALL_ASK_AND_REPLY_ACTION);
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
        manager.sendBroadcast(intent);
    }

    public static void setHasReply(Context context, boolean flag) {
        SPUtil.saveBoolean(context, MY_ASK_AND_REPLY_FLAG, flag);
        Intent intent = new Intent(REFRESH_MY_ASK_AND_REPLY_ACTION);
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
        manager.sendBroadcast(intent);
    }

    public static boolean getHasSend(Context context) {
      return   SPUtil.getBoolean(context,ALL_ASK_AND_REPLY_FLAG,false);
    }
    public static boolean getHasReply(Context context) {
     return    SPUtil.getBoolean(context,MY_ASK_AND_REPLY_FLAG,false);
    }

    public static NoticeUtil getInstance() {
        return instance;
    }

    private NoticeUtil() {
    }

    /**
     * 累加
     */
    public void refreshNoticeBean(Context context, NoticeBean bean) {
        this.context = context;
        // A null bean leaves all counts untouched, but the context is still replaced.
        if (bean != null) {
            int all = getAll();
            int red_bag_my_pub_count = getRed_bag_my_pub_count();
            int red_bag_my_join_count = getRed_bag_my_join_count();
            int noname_my_pub_count = getNoname_my_pub_count();
            int noname_my_join_count = getNoname_my_join_count();

            // Each stored value grows by the bean's matching count, so repeated calls accumulate.
            // The total grows by bean.getAll() on its own, so it can differ from the sum of the
            // four counters until markRead recomputes it.
            setAll(all + bean.getAll());
            setRed_bag_my_join_count(red_bag_my_join_count + bean.getRed_bag_my_join_count());
            setRed_bag_my_pub_count(red_bag_my_pub_count + bean.getRed_bag_my_pub_count());
            setNoname_my_join_count(noname_my_join_count + bean.getNoname_my_join_count());
            setNoname_my_pub_count(noname_my_pub_count + bean.getNoname_my_pub_count());
        }

    }

    /**
     * Example: with RED_BAG_MY_PUB_COUNT 2, RED_BAG_MY_JOIN_COUNT 3, NONAME_MY_PUB_COUNT 0 and
     * NONAME_MY_JOIN_COUNT 1, markRead(RED_BAG_MY_JOIN_COUNT) zeroes that counter and sets the
     * total to 2 + 0 + 0 + 1 = 3. An unknown type changes no counter but still recomputes the
     * total, and a null type throws NullPointerException.
     */
    public void markRead(String type) {
        switch (type) {
            case RED_BAG_MY_PUB_COUNT:
                setRed_bag_my_pub_count(0);
                break;
            case RED_BAG_MY_JOIN_COUNT:
                setRed_bag_my_join_count(0);
                break;
            case NONAME_MY_PUB_COUNT:
                setNoname_my_pub_count(0);
                break;
            case NONAME_MY_JOIN_COUNT:
                setNoname_my_join_count(0);
                break;
        }

        sumAll();
    }

    private void sumAll() {
        setAll(getRed_bag_my_join_count() + getRed_bag_my_pub_count() + getNoname_my_pub_count() + getNoname_my_join_count());
    }

    public int getAll() {
        return SPUtil.getInt(context, ALL, 0);
    }

    /**
     * Every write of the total, including those made inside refreshNoticeBean and markRead, sends
     * one broadcast; the four counter setters send none.
     */
    public void setAll(int all) {
        SPUtil.saveInt(context, ALL, all);
        Intent intent = new Intent("JPUSH_STUDY_CIRCLE_MSG");
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
        manager.sendBroadcast(intent);
    }

    public int getRed_bag_my_pub_count() {
        return SPUtil.getInt(context, RED_BAG_MY_PUB_COUNT, 0);
    }

    public void setRed_bag_my_pub_count(int red_bag_my_pub_count) {
        SPUtil.saveInt(context, RED_BAG_MY_PUB_COUNT, red_bag_my_pub_count);
    }

    public int getRed_bag_my_join_count() {
        return SPUtil.getInt(context, RED_BAG_MY_JOIN_COUNT, 0);
    }

    public void setRed_bag_my_join_count(int red_bag_my_join_count) {
        SPUtil.saveInt(context, RED_BAG_MY_JOIN_COUNT, red_bag_my_join_count);
    }

    public int getNoname_my_pub_count() {
        return SPUtil.getInt(context, NONAME_MY_PUB_COUNT, 0);
    }

    public void setNoname_my_pub_count(int noname_my_pub_count) {
        SPUtil.saveInt(context, NONAME_MY_PUB_COUNT, noname_my_pub_count);
    }

    public int getNoname_my_join_count() {
        return SPUtil.getInt(context, NONAME_MY_JOIN_COUNT, 0);
    }

    public void setNoname_my_join_count(int noname_my_join_count) {
        SPUtil.saveInt(context, NONAME_MY_JOIN_COUNT, noname_my_join_count);
    }
}

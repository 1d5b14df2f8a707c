/*
 * Maps a recognised voice phrase to an app screen or action. The public skip scans the text for
 * Chinese keywords in a fixed order. It then starts an activity through the private skip overload,
 * sends a local "LOGOUT" broadcast, or shows a toast. The class-screen branches are gated on the
 * is_student code of the User singleton.
 */
package com.torbetro.hushi.util.cz_refactor;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.torbetro.hushi.activity.ChangePwdActivity;
import com.torbetro.hushi.activity.MySettingsActivity;
import com.torbetro.hushi.activity.PaperActivity;
import com.torbetro.hushi.activity.PinnedHistoryClassRoomActivity;
import com.torbetro.hushi.activity.SignActivity;
import com.torbetro.hushi.activity.VideoFilterActivityByCZ;
import com.torbetro.hushi.bean.User;
import com.torbetro.hushi.tab5_my.activity.AppUseHelpActivity;
import com.torbetro.hushi.tab5_my.activity.MyClassRoomNewActivity;
import com.torbetro.hushi.util.ToastUtil;

public class UINavigator {

    /**
     * Keywords are checked top to bottom and the first hit wins, so order settles overlaps: "视频题目"
     * contains "题" and opens PaperActivity, and "修改密码设置" opens settings. voiceTxt must be
     * non-null.
     */
    public static void skip(Context context, String voiceTxt) {
        if (voiceTxt.contains("题")) {
            skip(context, PaperActivity.class);
        } else if (voiceTxt.contains("视频")) {
            skip(context, VideoFilterActivityByCZ.class);
        } else if (voiceTxt.contains("历史课程")) {
            // Only "1" opens the screen; "2", "3" and "4" show the graduated, suspended and
            // refunded messages, and any other value shows the not-enrolled message.
            String is_student = User.getInstance().is_student;
            if (is_student.equals("1")) {
                skip(context, PinnedHistoryClassRoomActivity.class);
            } else if (is_student.equals("2")) {
                ToastUtil.snakeBarToast(context, "抱歉！您已毕业，无法进入课堂，如有问题，请联系督导老师！");
            } else if (is_student.equals("3")) {
                ToastUtil.snakeBarToast(context, "抱歉！您处于停课状态，无法进入课堂，如有问题，请联系督导老师！");
            } else if (is_student.equals("4")) {
                ToastUtil.snakeBarToast(context, "抱歉！您已退费，无法进入课堂，如有问题，请联系督导老师！");
            } else {
                ToastUtil.snakeBarToast(context, "亲，您还不是学员，报班即可成为学员！");
            }
        } else if (voiceTxt.contains("上课") || voiceTxt.contains("课堂")) {
            // Same status gate as the history branch, with "1" leading to MyClassRoomNewActivity.
            String is_student = User.getInstance().is_student;
            if (is_student.equals("1")) {
                skip(context, MyClassRoomNewActivity.class);
            } else if (is_student.equals("2")) {
                ToastUtil.snakeBarToast(context, "抱歉！您已毕业，无法进入课堂，如有问题，请联系督导老师！");
            } else if (is_student.equals("3")) {
                ToastUtil.snakeBarToast(context, "抱歉！您处于停课状态，无法进入课堂，如有问题，请联系督导老师！");
            } else if (is_student.equals("4")) {
                ToastUtil.snakeBarToast(context, "抱歉！您已退费，无法进入课堂，如有问题，请联系督导老师！");
            } else {
                ToastUtil.snakeBarToast(context, "亲，您还不是学员，报班即可成为学员！");
            }
        } else if (voiceTxt.contains("帮助")) {
            skip(context, AppUseHelpActivity.class);
        } else if (voiceTxt.contains("退出登录")) {
            // Logout is not done here; only receivers registered for "LOGOUT" with
            // LocalBroadcastManager in this process react.
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("LOGOUT"));
        } else if (voiceTxt.contains("签到")) {
            skip(context, SignActivity.class);
        } else if (voiceTxt.contains("设置") || voiceTxt.contains("版本")) {
            skip(context, MySettingsActivity.class);
        } else if (voiceTxt.contains("修改密码")) {
            skip(context, ChangePwdActivity.class);
        } else {
            ToastUtil.showShort(context, "抱歉,没有找到您想要的功能\n请重新说一遍试试");
        }
    }

    /**
     * The intent carries no flags, so context must be able to start an activity directly, such as
     * an Activity.
     */
    private static void skip(Context context, Class<?> clazz) {
        Intent intent = new Intent(context, clazz);
        context.startActivity(intent);
    }
}

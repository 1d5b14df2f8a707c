/*
 * Click handlers for the home page that open a lecture player, a question screen or the login
 * screen using data held in homePageResponseBean. setHomePageResponseBean must be called with
 * loaded data first; until then both task handlers only show a toast.
 */
package com.torbetro.hushi.bean.module;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.torbetro.hushi.activity.LoginActivity;
import com.torbetro.hushi.activity.QuestionActivityNew;
import com.torbetro.hushi.activity.cc_ad.AdMediaPlayActivity;
import com.torbetro.hushi.base.BaseHandlerModule;
import com.torbetro.hushi.bean.HomePageResponseBean;
import com.torbetro.hushi.bean.User;

public class HomePageEventHandler extends BaseHandlerModule {

    private HomePageResponseBean homePageResponseBean;


    public void setHomePageResponseBean(HomePageResponseBean homePageResponseBean) {
        this.homePageResponseBean = homePageResponseBean;
    }

    /**
     * 听讲座
     * @param view
     */

    public void gtoListenLecture(View view) {

        if (null == homePageResponseBean) {
            snakeBarToast("未找到播放链接!");
            return;
        }
        // For example, a subjecttime of 0 shows the no-task toast; only a positive value reaches
        // the player.
        if (homePageResponseBean.getSubjecttime() <= 0) {
            snakeBarToast("今日无听课任务！");
            return;
        }

        // The subject id is passed as a String extra under "sid".
        skip("sid", String.valueOf(homePageResponseBean.getSubjectid()), AdMediaPlayActivity.class, false);

    }

    /**
     * 做题
     * @param view
     */

    public void gtoDoPaper(View view) {
        User user = User.getInstance();
        // Login is judged here by the in-memory User id, unlike gotoLoginPage, which reads the
        // stored isLogin flag.
        if (TextUtils.isEmpty(user.id)) {
            snakeBarToast("请先登录！");
            return;
        }

        if (null == homePageResponseBean) {
            snakeBarToast("未找到做题链接！");
            return;
        } else if (homePageResponseBean.getPapercount() <= 0) {
            snakeBarToast("今日无做题任务！");
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("paperid", homePageResponseBean.getPaperid());
        intent.putExtra("p_title", homePageResponseBean.getP_title());
        // p_time is converted to a String extra, while the other values go in with their getter
        // types.
        intent.putExtra("p_time", String.valueOf(homePageResponseBean.getP_time()));
        intent.putExtra("is_remind", homePageResponseBean.getIs_remind());
        intent.putExtra("pass_info", homePageResponseBean.getPass_info());
        intent.putExtra("nopass_info", homePageResponseBean.getNopass_info());
        intent.putExtra("good_info", homePageResponseBean.getGood_info());

        intent.setClass(attachedActivity, QuestionActivityNew.class);
        attachedActivity.startActivity(intent);
    }


    public void gotoLoginPage(View view) {
        /**
         * 判断是否登录
         */
        if (!User.hasLogin(attachedActivity)) {
            // When the flag says logged in, the tap does nothing.
            skip(LoginActivity.class, false);
        }
    }


}

/*
 * Checks the rules behind the home screen: how the sign-in streak is counted, what a second
 * sign-in on one day answers, that a sign-in flag kept on the device is checked again, that home
 * data comes from the cache when offline, and how spoken phrases pick a screen. Each test logs in
 * or starts the main screen, drives the UI or posts straight to an endpoint, and settles before it
 * reads what the screens show.
 */
package com.torbetro.hushi.home;

import static com.torbetro.hushi.home.HomeJobsTest.dialogShown;
import static com.torbetro.hushi.home.HomeJobsTest.nextStarted;
import static com.torbetro.hushi.home.HomeJobsTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.torbetro.hushi.AppTestBase;
import com.torbetro.hushi.R;
import com.torbetro.hushi.activity.MainActivity;
import com.torbetro.hushi.activity.PaperActivity;
import com.torbetro.hushi.activity.SignActivity;
import com.torbetro.hushi.activity.homeProfessional.HomePageBigBean;
import com.torbetro.hushi.activity.homeProfessional.HomePageNetMaster;
import com.torbetro.hushi.config.HttpConfig;
import com.torbetro.hushi.fragment.HomePageFragmentNewByLXB;
import com.torbetro.hushi.tab5_my.activity.MyClassRoomNewActivity;
import com.torbetro.hushi.util.CacheManager;
import com.torbetro.hushi.util.SPUtil;
import com.torbetro.hushi.util.cz_refactor.KDXFVoiceHelper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The rules and error paths the home jobs rest on. */
public class HomeRulesTest extends AppTestBase {

    /**
     * Builds the sign-in screen through its full setup and settles, so what it loads on opening is
     * shown by the time the caller reads it.
     */
    private static SignActivity openSignPage() {
        SignActivity sign = Robolectric.buildActivity(SignActivity.class).setup().get();
        settle();
        return sign;
    }

    @Test
    public void streakCountsTheRunOfDaysEndingToday() {
        // user 1 last signed in weeks ago: the gap ends that run, today's sign-in starts a new one
        logIn("13800000001", "123456");
        // The sign-in is posted to the endpoint before the page opens, so the page only reads back
        // the streak the server now holds.
        post(HttpConfig.QIAN_DAO, "userid=1");
        assertTrue(shows(openSignPage(), "您已连续签到 1 天"));
        // user 2 never signed in before: the run reaches back to the first signed day
        logIn("13800000002", "123456");
        post(HttpConfig.QIAN_DAO, "userid=2");
        assertTrue(shows(openSignPage(), "您已连续签到 1 天"));
    }

    @Test
    public void signingTwiceOnOneDayAnswersAlreadySigned() {
        logIn("13800000001", "123456");
        // The page is opened first, so it still offers the sign button when the server already has
        // today's sign-in.
        SignActivity sign = openSignPage();
        // signed in on another device meanwhile
        assertEquals(0, JSON.parseObject(post(HttpConfig.QIAN_DAO, "userid=1")).getIntValue("result"));
        // Pressing the button after the server already holds today's sign-in must turn the button
        // and a dialog to the already-signed text.
        sign.findViewById(R.id.btn_sign).performClick();
        settle();
        assertEquals("今日已经签到", ((TextView) sign.findViewById(R.id.btn_sign)).getText().toString());
        assertTrue(dialogShown("今日已经签到"));
        // A further post on the same day answers 10022 instead of 0.
        assertEquals(10022, JSON.parseObject(post(HttpConfig.QIAN_DAO, "userid=1")).getIntValue("result"));
        // After the repeats, the record list for user 1 answers three entries.
        assertEquals(3, JSON.parseArray(post(HttpConfig.REGISTER_QIAN_DAO, "userid=1")).size());
    }

    @Test
    public void aSignInKeptFromAnEarlierDayIsCheckedAgain() {
        logIn("13800000001", "123456");
        // A stale "signed today" flag is planted before the main screen opens; the sign button
        // still shows, so the flag alone does not hide it.
        SPUtil.saveBoolean(RuntimeEnvironment.getApplication(), "isSignedToday", true);
        MainActivity main = startToMain();
        settle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_sign).getVisibility());
    }

    @Test
    public void offlineTheLastHomeDataComesFromTheCache() {
        MainActivity main = startToMain();
        // Keeps the countdown text the live load put on screen, to compare with what the cache
        // hands back.
        String shown = ((TextView) main.findViewById(R.id.tv_exam_remain_days)).getText().toString();
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the connectivity check sees the device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        // the cached copy is read on the cache thread; the request's answer would wait for the main looper
        List<HomePageBigBean> delivered = new CopyOnWriteArrayList<>();
        HomePageNetMaster master = new HomePageNetMaster(main);
        // Given the same chosen class the home fragment used, so it asks for the same home data.
        master.setHomePageChoosedClassBean(HomePageFragmentNewByLXB.homePageChoosedClassBean);
        master.getData(new CacheManager.SingleBeanResultObserver<HomePageBigBean>() {
            @Override
            public void result(HomePageBigBean data) {
                delivered.add(data);
            }
        });
        // The main looper is not advanced here, so only the cached copy can arrive; if nothing
        // comes within 5 seconds, get(0) throws and the test fails.
        long end = System.currentTimeMillis() + 5000;
        while (delivered.isEmpty() && System.currentTimeMillis() < end) Thread.yield();
        // The examtime value rebuilds the on-screen text, e.g. 120 gives the prefix, then 120,
        // then the day suffix.
        assertEquals(shown, "距离考试: " + delivered.get(0).getExamtime() + "天");
        assertEquals(2, delivered.get(0).getBannerlist().size());
    }

    @Test
    public void spokenWordsOpenTheFirstMatchingScreen() {
        logIn("13800000001", "123456");
        KDXFVoiceHelper voice = new KDXFVoiceHelper(startToMain());
        // The phrase is handed to the recognizer dialog, and the next show delivers it as what was
        // heard.
        RecognizerDialog.setSpokenText("打开天气预报");
        voice.show();
        settle();
        // A phrase that matches no screen shows the not-found dialog and starts nothing.
        assertTrue(dialogShown("抱歉,没有找到您想要的功能\n请重新说一遍试试"));
        assertNull(nextStarted());

        RecognizerDialog.setSpokenText("视频里的题");
        voice.show();
        settle();
        assertEquals(PaperActivity.class.getName(), nextStarted().getComponent().getClassName());
        RecognizerDialog.setSpokenText("去上课");
        voice.show();
        settle();
        assertEquals(MyClassRoomNewActivity.class.getName(), nextStarted().getComponent().getClassName());

        // A null phrase stands for hearing nothing, which shows the no-sound dialog with error
        // code 10118.
        RecognizerDialog.setSpokenText(null);
        voice.show();
        settle();
        assertTrue(dialogShown("没有听到声音(错误码:10118)"));
    }
}

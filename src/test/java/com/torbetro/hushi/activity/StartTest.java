/*
 * Robolectric tests of the app's start. The splash is launched from a MAIN intent, and its
 * countdown is run by advancing the main looper. next(...) then picks up the screen it started.
 * The first run goes through the guide, while a later run with isFirstLaunched stored as false
 * goes straight to the main screen. A "next_page" extra is carried through MainActivity on to the
 * download list. The tab test clicks each bottom tab, checks which fragment is visible, and then
 * presses back twice, turning the process exit into a catchable exception.
 */
package com.torbetro.hushi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.TextView;

import com.torbetro.hushi.AppTestBase;
import com.torbetro.hushi.R;
import com.torbetro.hushi.fragment.HomePageFragmentNewByLXB;
import com.torbetro.hushi.fragment.StudyCircleListFragment;
import com.torbetro.hushi.tab1_home.ShoppingMallFragmentNewByCZ;
import com.torbetro.hushi.tab5_my.MyFragment;
import com.torbetro.hushi.tab5_my.activity.DownloadListActivityNewByCZ;
import com.torbetro.hushi.util.SPUtil;

import java.security.Permission;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The start path: splash, the guide on the first start, the main screen with its tabs. */
public class StartTest extends AppTestBase {

    private SplashActivity splash(Intent extras) {
        // The intent is built the way the launcher builds it, and optional extras such as
        // next_page are merged in.
        Intent launch = new Intent(Intent.ACTION_MAIN).setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        if (extras != null) launch.putExtras(extras);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        settle();
        // the countdown runs on the main looper's clock
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        return splash;
    }

    private static void waitForHomeData(MainActivity main) {
        TextView examDays = main.findViewById(R.id.tv_exam_remain_days);
        // The exam-days text is expected to take the "距离考试: " prefix only once the home data is
        // shown, so the wait ends on that.
        waitFor("the home page data", () -> examDays.getText().toString().startsWith("距离考试: "));
    }

    @Test
    public void firstStartShowsTheGuideThenTheHomeTabWithServerData() {
        // No isFirstLaunched value is stored here, so SPUtil's default applies and the splash goes
        // to the guide.
        splash(null);
        GuideActivity guide = next(GuideActivity.class);
        ((ViewPager) guide.findViewById(R.id.guide_viewpage)).setCurrentItem(2);
        guide.findViewById(R.id.guide_button).performClick();
        MainActivity main = next(MainActivity.class);
        waitForHomeData(main);
        assertTrue(visible(main) instanceof HomePageFragmentNewByLXB);
        // The flag is read with a default of true, so false proves the guide flow stored it and
        // that it is not merely absent.
        assertFalse(SPUtil.getBoolean(main, "isFirstLaunched", true));
    }

    @Test
    public void laterStartSkipsTheGuide() {
        // All the checks are in startToMain, which the other tests also use to reach the main
        // screen.
        startToMain();
    }

    @Test
    public void downloadNotificationIsHandedOnToTheDownloadList() {
        // Stored first, so the splash skips the guide and only the next_page route is under test.
        SPUtil.saveBoolean(RuntimeEnvironment.getApplication(), "isFirstLaunched", false);
        Intent extras = new Intent().putExtra("next_page", "DownloadListActivity");
        splash(extras);
        MainActivity main = next(MainActivity.class);
        // The extra must have been passed from the splash to MainActivity, which is then expected
        // to start DownloadListActivityNewByCZ.
        assertEquals("DownloadListActivity", main.getIntent().getStringExtra("next_page"));
        next(DownloadListActivityNewByCZ.class);
    }

    @Test
    public void eachTabShowsItsFragmentAndBackTwiceLeaves() {
        MainActivity main = startToMain();
        // linear1, linear3, linear4 and linear0 are the tabs; settle runs after each click, before
        // the visible fragment is checked.
        main.findViewById(R.id.linear1).performClick();
        settle();
        assertTrue(visible(main) instanceof ShoppingMallFragmentNewByCZ);
        main.findViewById(R.id.linear3).performClick();
        settle();
        assertTrue(visible(main) instanceof StudyCircleListFragment);
        main.findViewById(R.id.linear4).performClick();
        settle();
        assertTrue(visible(main) instanceof MyFragment);
        main.findViewById(R.id.linear0).performClick();
        settle();
        assertTrue(visible(main) instanceof HomePageFragmentNewByLXB);

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press alone must not finish the activity.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(main.isFinishing());
        // The second back press ends in System.exit. A SecurityManager that throws from checkExit
        // turns that exit into an exception the test can catch. checkPermission does nothing, so
        // every other check passes, including restoring the old manager in finally.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        } catch (SecurityException expected) {
            // The message carries the exit status, so "exit 0" shows that status 0 was passed.
            assertEquals("exit 0", expected.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        assertTrue(main.isFinishing());
    }

    /**
     * Returns the first visible fragment in the manager's list, or null; only one tab is shown at
     * a time, so that is the current tab.
     */
    private static Fragment visible(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) return f;
        }
        return null;
    }
}

/*
 * Shared steps for the study-circle tests. They log a user in, start the app and open the circle
 * tab, then find that tab's RecyclerView inside the StudyCircleListFragment rather than by id on
 * the whole activity. Post ids are read from the data of either adapter these lists use, and rows
 * are read by adapter position. Texts of rows, popups and dialogs are read through shownTexts.
 * detail and listed post straight to the server as user 1, so a test can check what the app's
 * actions stored there.
 */
package com.torbetro.hushi.circle;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torbetro.hushi.AppTestBase;
import com.torbetro.hushi.R;
import com.torbetro.hushi.activity.MainActivity;
import com.torbetro.hushi.adapter.StudyCircleListAdapter_New3;
import com.torbetro.hushi.bean.StudyCircleListItemBean;
import com.torbetro.hushi.config.HttpConfig;
import com.torbetro.hushi.fragment.StudyCircleListFragment;
import com.torbetro.hushi.tab5_my.adapter.CommonAskAndReplyAdapter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Steps shared by the study-circle tests (seed posts 1-7: user 1 wrote 1, 3, 5, 7; 1 and 2 are pinned), on a
 * tall screen so that every row of a list is laid out.
 */
@Config(qualifiers = "h3000dp")
abstract class CircleTestBase extends AppTestBase {

    /** User 1 logged in, the app started and the study-circle tab (问答) shown with its list. */
    static MainActivity openCircle() {
        return openCircle("13800000001");
    }

    static MainActivity openCircle(String phone) {
        // Every account used here has the password 123456; a new account must be registered with
        // it before this is called.
        logIn(phone, "123456");
        MainActivity main = startToMain();
        // linear3 is the study-circle tab.
        main.findViewById(R.id.linear3).performClick();
        waitFor("the study circle list", () -> {
            RecyclerView list = circleList(main);
            // Waits for more than one item and more than one laid-out child, so at least one post
            // row beyond row 0, which holds the pinned posts, is loaded and bound.
            return list != null && list.getAdapter().getItemCount() > 1 && list.getChildCount() > 1;
        });
        return main;
    }

    /** The study-circle tab's own view (the home tab's view shares ids with it). */
    static View circleView(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // A fragment whose view is not created yet is skipped, so the result stays null until
            // the tab has been shown.
            if (f instanceof StudyCircleListFragment && f.getView() != null) return f.getView();
        }
        return null;
    }

    static RecyclerView circleList(MainActivity main) {
        View circle = circleView(main);
        // Null while the tab has no view, which the wait in openCircle treats as not ready.
        return circle == null ? null : circle.findViewById(R.id.easy_recyclerview);
    }

    /** The ids of the posts a list holds, in order. */
    static List<Integer> ids(RecyclerView list) {
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        // Any other adapter class fails with ClassCastException; the circle tab and the My
        // questions screen are the lists read here.
        List<StudyCircleListItemBean> posts = adapter instanceof StudyCircleListAdapter_New3
                ? ((StudyCircleListAdapter_New3) adapter).getmData() : ((CommonAskAndReplyAdapter) adapter).getmData();
        List<Integer> ids = new ArrayList<>();
        // Ids come from the adapter's data, not from views, so rows not laid out still count. Data
        // index i is list row i + 1, because row 0 is the pinned header: ids 7, 4 match rows 1, 2.
        for (StudyCircleListItemBean post : posts) ids.add(post.getId());
        return ids;
    }

    /** The row view of an adapter position of a laid-out RecyclerView. */
    static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // Asserts rather than returning null, so a missing row fails with its position in the
        // message.
        assertNotNull("no row at " + position, holder);
        return holder.itemView;
    }

    /** The texts of a row of a RecyclerView, "" while it has none at that position. */
    static String rowTexts(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // Returns "" rather than null, so contains can be called on it while waiting.
        return holder == null ? "" : texts(holder.itemView);
    }

    /** Taps a list row of a post as the user does (the ripple opens the post when it ends). */
    static void tapRow(View row) {
        row.findViewById(R.id.rippleview_root).performClick();
        // The looper is advanced 400 ms so the ripple's delayed open has run before the caller
        // looks for the started screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /** The content of the popup window shown last. */
    static View popup() {
        // Throws NullPointerException when no popup has been shown yet.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The texts of the dialog shown last (the app's toasts are dialogs too). */
    static String dialogTexts() {
        // Throws NullPointerException when no dialog has been shown yet.
        return texts(dialog().getWindow().getDecorView());
    }

    /** Taps the view with this text in the dialog shown last. */
    static void tapInDialog(String text) {
        // The whole decor view is searched, so buttons count as well as the message.
        View view = withText(dialog().getWindow().getDecorView(), text);
        assertNotNull("no \"" + text + "\" in " + dialogTexts(), view);
        view.performClick();
        settle();
    }

    /** The texts of the visible text views under the view, each followed by "|". */
    static String texts(View v) {
        return shownTexts(v, "|");
    }

    /** The post as STUDY_CIRCLE_ASK_DETAIL_NEW now answers it for user 1: {info, rlist}. */
    static JSONObject detail(int aid) {
        // Posts to the server directly, so the result shows what the app's actions stored, not
        // what the screen shows.
        return JSON.parseObject(post(HttpConfig.STUDY_CIRCLE_ASK_DETAIL_NEW, "aid=" + aid + "&uid=1")).getJSONObject("data");
    }

    /** The ids of the posts an endpoint lists for user 1 (page 1). */
    static List<Integer> listed(String url) {
        List<Integer> ids = new ArrayList<>();
        // Only page 1 is read, so a longer list shows only the ids of its first page.
        for (Object o : JSON.parseObject(post(url, "uid=1&p=1")).getJSONArray("data")) {
            ids.add(((JSONObject) o).getIntValue("id"));
        }
        return ids;
    }
}

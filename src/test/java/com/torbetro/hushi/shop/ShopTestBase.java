/*
 * Helpers that drive the app's screens as a user would and read back what they show, for the
 * wallet and shop tests. The step helpers click a view and then call settle() or idle the main
 * looper, so posted work runs before the next step. forResult and back work as a pair around a
 * screen opened for a result. The first only peeks at the caller's started-for-result intent; the
 * second takes that intent and hands the screen's result back. The reading helpers turn a view
 * tree, or a list's attached rows, into string lists that tests compare with list(...).
 */
package com.torbetro.hushi.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.torbetro.hushi.AppTestBase;
import com.torbetro.hushi.R;
import com.torbetro.hushi.activity.MainActivity;
import com.torbetro.hushi.tab5_my.MyFragment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.shadows.ShadowDialog;

/**
 * Steps and screen reading shared by the shop and wallet tests: the "My" tab's menu, row taps, the payment
 * screen (the Ping++ stand-in, which answers unpaid unless a test sets its next answer), the tip dialog,
 * result-returning screens and the texts on screen.
 */
public abstract class ShopTestBase extends AppTestBase {

    // --- steps as the user takes them

    protected static MainActivity shopTab() {
        // Clicks the bar view linear1, then settles so the fragment it shows is attached before
        // the caller looks it up.
        MainActivity main = startToMain();
        main.findViewById(R.id.linear1).performClick();
        settle();
        return main;
    }

    /** The "My" tab's menu row at this position (1 = the first row under the header) and the screen it opens. */
    protected static <T extends Activity> T myItem(int position, Class<T> screen) {
        MainActivity main = startToMain();
        main.findViewById(R.id.linear4).performClick();
        settle();
        // fragment() also searches nested fragments, so MyFragment is found wherever the main
        // screen hosts it. The position is passed as both the position and the id, with no row
        // view.
        ListView menu = fragment(main, MyFragment.class).getView().findViewById(R.id.listview);
        menu.performItemClick(null, position, position);
        return next(screen);
    }

    /** The list of a page fragment of this class shown in the activity (or nested in its fragments). */
    protected static RecyclerView page(android.support.v4.app.FragmentActivity activity, Class<? extends Fragment> type) {
        return fragment(activity, type).getView().findViewById(R.id.easy_recyclerview);
    }

    protected static <F extends Fragment> F fragment(android.support.v4.app.FragmentActivity activity, Class<F> type) {
        // The search is breadth-first over a list that grows as each fragment's children are
        // appended. An index loop is used because a for-each would throw
        // ConcurrentModificationException. The first match in that order wins; if none matches,
        // the test fails with the class's simple name.
        List<Fragment> all = new ArrayList<>(activity.getSupportFragmentManager().getFragments());
        for (int i = 0; i < all.size(); i++) {
            if (type.isInstance(all.get(i))) return type.cast(all.get(i));
            all.addAll(all.get(i).getChildFragmentManager().getFragments());
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** A row tap: the row's click, then the ripple's end. */
    protected static void tapRow(RecyclerView list, int index) {
        // getChildAt counts attached rows, so index is the row's place on screen, not its adapter
        // position.
        list.getChildAt(index).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /** The text of the tip dialog on screen. */
    protected static String tip() {
        // If no dialog has been shown yet, getLatestDialog gives null and this throws.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString();
    }

    protected static <T extends Activity> T forResult(Activity caller, Class<T> screen) {
        // This only peeks, so the intent stays queued for back(), which takes it to deliver the
        // result. The assertion checks that the caller started this screen for a result.
        Intent intent = shadowOf(caller).peekNextStartedActivityForResult().intent;
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return next(screen);
    }

    /** The screen finished; its caller gets its result. */
    protected static void back(Activity screen, Activity caller) {
        assertTrue(screen.isFinishing());
        // This must follow a forResult for the same caller, because it consumes that queued
        // intent. receiveResult then runs the caller's onActivityResult with the screen's code and
        // data.
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        shadowOf(caller).receiveResult(intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        settle();
    }

    protected static void fill(Activity form, String name, String phone, String detail) {
        ((EditText) form.findViewById(R.id.et_consignee_name)).setText(name);
        ((EditText) form.findViewById(R.id.et_consignee_phone)).setText(phone);
        ((EditText) form.findViewById(R.id.et_consignee_address_detail)).setText(detail);
    }

    /** Opens the address form's region picker and chooses the first province, city and district. */
    protected static void pickFirstRegion(Activity form) {
        form.findViewById(R.id.ll_et_consignee_address_wrapper).performClick();
        for (int level = 0; level < 3; level++) {
            android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
            ListView items = dialog.getListView();
            // The looper is idled before the tap so the dialog's posted work has run and its list
            // has a first row to tap.
            shadowOf(Looper.getMainLooper()).idle();
            items.performItemClick(items.getChildAt(0), 0, 0);
            settle();
        }
    }

    // --- reading the screen

    protected static List<String> list(String... items) {
        return Arrays.asList(items);
    }

    /** The non-empty texts of the visible text views under v, in order. */
    protected static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // A hidden or gone view drops its whole subtree. The walk is depth-first in child order,
        // and buttons and edit texts count because they are TextViews.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** Each row's title (or state) and its amount as the user reads them, for the list rows of orders and records. */
    protected static List<String> rows(View list) {
        List<String> out = new ArrayList<>();
        int[] ids = {R.id.tv_coursename, R.id.tv_title, R.id.tv_pay_channel, R.id.tv_pay_status, R.id.tv_payState,
                R.id.tv_account, R.id.tv_course_price, R.id.tv_pay_num};
        for (int i = 0; i < ((ViewGroup) list).getChildCount(); i++) {
            View row = ((ViewGroup) list).getChildAt(i);
            for (int id : ids) {
                // Ids are tried in array order, titles before amounts, so a row yields its title
                // and then its amount. Ids a row lacks are skipped, and only attached rows are
                // visited.
                if (row.findViewById(id) != null) out.add(((TextView) row.findViewById(id)).getText().toString());
            }
        }
        return out;
    }
}

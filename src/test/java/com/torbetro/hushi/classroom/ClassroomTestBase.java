/*
 * Provides the steps the classroom tests share: logging in and walking from the main screen to the
 * classroom hub, tapping list rows by their visible text, and reading the texts of screens and of
 * the latest dialog. Every helper is static and reads Robolectric's global state, such as
 * ShadowDialog's latest dialog, so it sees whatever the previous step left showing. Each tap is
 * followed by settle so the next read sees its effects. serverList reaches into the StubServer by
 * reflection so a test can edit the server's data before a screen loads it.
 */
package com.torbetro.hushi.classroom;

import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.torbetro.hushi.AppTestBase;
import com.torbetro.hushi.R;
import com.torbetro.hushi.activity.MainActivity;
import com.torbetro.hushi.tab5_my.activity.MyClassRoomNewActivity;

import java.lang.reflect.Field;

import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** What the classroom and live tests share: the way into the classroom hub, and reading screens and dialogs. */
public abstract class ClassroomTestBase extends AppTestBase {

    /** From the app's start as the user: the 我的 tab, then 我的上课 (the hub opens for an enrolled student). */
    protected static MainActivity tapMyClassroom(String phone) {
        logIn(phone, "123456");
        MainActivity main = startToMain();
        // linear4 is the 我的 tab. Clicking it switches the main screen so that the list read below
        // belongs to that tab.
        main.findViewById(R.id.linear4).performClick();
        settle();
        ListView list = main.findViewById(R.id.listview);
        // Row 1 of the 我的 list is 我的上课. For an enrolled user it starts MyClassRoomNewActivity; for
        // anyone else it shows a dialog.
        list.performItemClick(null, 1, 1);
        settle();
        return main;
    }

    /** The classroom hub of user 1, and a tap on its item at the given position. */
    protected static MyClassRoomNewActivity openHubItem(int position) {
        tapMyClassroom("13800000001");
        // next takes the hub from the started activities, so this only works when the tap above
        // really started it.
        MyClassRoomNewActivity hub = next(MyClassRoomNewActivity.class);
        ListView items = hub.findViewById(R.id.listview);
        items.performItemClick(null, position, position);
        settle();
        return hub;
    }

    /** The texts shown in the latest dialog if it is showing, joined by "|". */
    protected static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // An empty string comes back when there is no dialog or the latest one was dismissed, so a
        // contains check fails cleanly instead of throwing.
        return dialog != null && dialog.isShowing() ? text(dialog.getWindow().getDecorView()) : "";
    }

    /** The texts of the rows of the list in the latest dialog, as its adapter makes them. */
    protected static String dialogList() {
        // This assumes the latest dialog exists and holds a list with id listv; otherwise the call
        // throws.
        ListView list = ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.listv);
        StringBuilder rows = new StringBuilder();
        // Rows are built through the adapter's getView rather than read from the list's children,
        // so rows that are not laid out yet are included too.
        for (int i = 0; i < list.getAdapter().getCount(); i++) rows.append(text(list.getAdapter().getView(i, null, list)));
        return rows.toString();
    }

    /** Clicks the view showing the text in the latest dialog. */
    protected static void clickInDialog(String label) {
        // Only the latest dialog is searched, so a label shown only on the screen behind it is not
        // found.
        View view = shownText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label);
        assertNotNull("no " + label + " in the dialog: " + dialogText(), view);
        view.performClick();
        settle();
    }

    protected static String text(View view) {
        return shownTexts(view, "|");
    }

    /** The row of a list (AdapterView or RecyclerView) that shows the text. */
    protected static View rowOf(View root, String label) {
        View view = shownText(root, label);
        assertNotNull("no row showing " + label + " in: " + text(root), view);
        // Climbs from the view showing the label up to the list's direct child, which is the row.
        // If the label sits in no list, the climb reaches a parent that is not a View and throws a
        // ClassCastException.
        while (!(view.getParent() instanceof AdapterView) && !(view.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Taps the row of a list that shows the text, as a finger does. */
    protected static void tapRow(View root, String label) {
        View row = rowOf(root, label);
        // AdapterView rows are clicked through performItemClick with the row's real position and
        // id, as a touch would deliver them. RecyclerView has no such path, so its rows get a
        // plain click.
        if (row.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) row.getParent();
            int position = list.getPositionForView(row);
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
        } else {
            row.performClick();
        }
        settle();
    }

    protected static View content(android.app.Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** A list of the stand-in server's state (the test sets up what the data file cannot hold, such as today's date). */
    protected static JSONArray serverList(String section) {
        // Reads the server's private store field and then that store's private db JSONObject. A
        // renamed field surfaces as an AssertionError. A missing section returns null, and an
        // existing array comes back as the server holds it, so edits to it reach the server.
        try {
            Field storeField = StubServer.class.getDeclaredField("store");
            storeField.setAccessible(true);
            Object store = storeField.get(server);
            Field db = store.getClass().getDeclaredField("db");
            db.setAccessible(true);
            return ((JSONObject) db.get(store)).getJSONArray(section);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}

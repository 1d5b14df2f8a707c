package com.torbetro.hushi.classroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.torbetro.hushi.AppTestBase;
import com.torbetro.hushi.R;
import com.torbetro.hushi.activity.MainActivity;
import com.torbetro.hushi.tab5_my.activity.ApplyForShiftActivity;
import com.torbetro.hushi.tab5_my.activity.MyClassRoomNewActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** My classroom (jobs 44-48): the hub, the timetable, past class lessons, stage tests, changing class. */
public class ClassroomTest extends AppTestBase {

    /** From the main screen: the 我的 tab, then 我的上课. */
    private static MainActivity openClassroomItem(String phone) {
        logIn(phone, "123456");
        MainActivity main = startToMain();
        main.findViewById(R.id.linear4).performClick();
        settle();
        ListView list = main.findViewById(R.id.listview);
        list.performItemClick(null, 1, 1);
        settle();
        return main;
    }

    static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        StringBuilder text = new StringBuilder();
        if (dialog != null && dialog.isShowing()) collect(dialog.getWindow().getDecorView(), text);
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) text.append(((TextView) view).getText()).append('|');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), text);
        }
    }

    @Test
    public void classroomHubListsItsItemsAndOpensTheClassChange() {
        openClassroomItem("13800000001");
        MyClassRoomNewActivity hub = next(MyClassRoomNewActivity.class);
        ListView items = hub.findViewById(R.id.listview);
        assertEquals(6, items.getAdapter().getCount());
        items.performItemClick(null, 5, 5);
        waitFor("the class change page", () -> org.robolectric.Shadows.shadowOf(hub).peekNextStartedActivity() != null);
        next(ApplyForShiftActivity.class);
    }

    @Test
    public void onlyEnrolledStudentsEnterTheClassroom() {
        MainActivity main = openClassroomItem("13800000002");
        assertTrue(dialogText(), dialogText().contains("亲，您还不是学员，报班即可成为学员！"));
    }
}

package com.torbetro.hushi.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbetro.hushi.AppTestBase;
import com.torbetro.hushi.R;
import com.torbetro.hushi.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class StudyCircleTest extends AppTestBase {

    @Test
    public void browse() {
        logIn("13800000001", "123456");
        MainActivity main = startToMain();
        main.findViewById(R.id.linear3).performClick();
        settle();
        RecyclerView list = main.findViewById(R.id.easy_recyclerview);
        waitFor("rows", () -> list.getAdapter().getItemCount() > 1);
        System.out.println("TEXTS: " + texts(list));
    }

    static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append(" | ");
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
        }
    }
}

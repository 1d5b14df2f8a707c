package com.torbetro.hushi.profile;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.torbetro.hushi.AppTestBase;
import com.torbetro.hushi.R;
import com.torbetro.hushi.activity.MainActivity;

import org.junit.Test;

public class ProfileJobsTest extends AppTestBase {

    @Test
    public void header() {
        logIn("13800000001", "123456");
        MainActivity main = startToMain();
        main.findViewById(R.id.linear4).performClick();
        settle();
        TextView name = main.findViewById(R.id.tv_user_name);
        TextView type = main.findViewById(R.id.tv_student_type);
        System.out.println("NAME=" + name.getText() + " TYPE=" + type.getText());
    }
}

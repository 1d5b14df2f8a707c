package com.torbetro.hushi.home;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torbetro.hushi.AppTestBase;
import com.torbetro.hushi.R;
import com.torbetro.hushi.activity.MainActivity;
import com.torbetro.hushi.config.HttpConfig;

import java.time.Duration;

import org.junit.Test;

public class ProbeTest extends AppTestBase {

    @Test
    public void probe() {
        System.out.println("PROBE clock " + System.currentTimeMillis() + " real " + new java.util.Date().getTime());
        MainActivity main = startToMain();
        TextView days = main.findViewById(R.id.tv_exam_remain_days);
        System.out.println("PROBE days " + days.getText());
        ListView free = main.findViewById(R.id.listview_free_good_lesson);
        System.out.println("PROBE free " + free.getCount() + " papers " + ((ListView) main.findViewById(R.id.lv_year_paper)).getCount());
        System.out.println("PROBE article " + main.findViewById(R.id.ll_article_banner_wrapper).getVisibility());
        logIn("13800000001", "123456");
        System.out.println("PROBE sign " + post(HttpConfig.QIAN_DAO, "userid=1") + post(HttpConfig.REGISTER_QIAN_DAO, "userid=1"));
    }
}

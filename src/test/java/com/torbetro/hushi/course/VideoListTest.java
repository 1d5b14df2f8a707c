package com.torbetro.hushi.course;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.torbetro.hushi.AppTestBase;
import com.torbetro.hushi.R;
import com.torbetro.hushi.activity.MainActivity;
import com.torbetro.hushi.activity.VideoFilterActivityByCZ;

import org.junit.Test;

public class VideoListTest extends AppTestBase {

    @Test
    public void freeVideoListByCategory() {
        MainActivity main = startToMain();
        main.findViewById(R.id.tv_more3).performClick();
        VideoFilterActivityByCZ list = next(VideoFilterActivityByCZ.class);
        RecyclerView rows = list.findViewById(R.id.easy_recyclerview);
        waitFor("the course rows", () -> rows.getAdapter().getItemCount() > 0);
        assertEquals(3, rows.getAdapter().getItemCount());
        TextView title = rows.getChildAt(0).findViewById(R.id.tv_introduce);
        assertEquals("基础护理学精讲", title.getText().toString());
    }
}

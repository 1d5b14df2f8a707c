/*
 * Hosts the "我的课堂" screen by putting a live-course fragment into the content container. Its fields
 * are filled by xUtils injection after the layout is set. The back row closes the screen, and the
 * "历史课程" entry opens HistoryClassRoomActivity2.
 */
package com.torbetro.hushi.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.activity.homeProfessional.HistoryClassRoomActivity2;
import com.torbetro.hushi.base.BaseActivity;
import com.torbetro.hushi.fragment.video.LiveTeacherCustomFragmentByCZ;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 直播课程
 */

public class LiveTeacherCustomActivityByCZ extends BaseActivity {
    @ViewInject(R.id.tv_top_title)
    TextView tv_top_title;
    @ViewInject(R.id.tv_top_save)
    TextView tv_top_save;
    @ViewInject(R.id.lin_save1)
    View lin_save1;
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_liveteacher_custom);
        // Injection must follow setContentView, because the annotated fields are looked up in the
        // layout set just before.
        ViewUtils.inject(this);
        tv_top_title.setText("我的课堂");
        tv_top_save.setText("历史课程");
        lin_save1.setVisibility(View.VISIBLE);
        LiveTeacherCustomFragmentByCZ fragment =new LiveTeacherCustomFragmentByCZ();
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.content, fragment);
        // commitAllowingStateLoss lets the replace go ahead even if the activity state has already
        // been saved, accepting that the change may be lost on restore.
        fragmentTransaction.commitAllowingStateLoss();
    }
    /**
     * xUtils binds this method to clicks on both ids, and the branch below tells them apart.
     */
    @OnClick({R.id.llBack, R.id.lin_save1})
    public void backClick(View v) {
        if (v.getId() == R.id.llBack) {
            this.finish();
        }else if(v.getId() == R.id.lin_save1){
            skip(HistoryClassRoomActivity2.class, false);
        }
    }
}

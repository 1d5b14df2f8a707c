/*
 * Hosts a FaceTeachDetailFragment in the content container, titled for face-teaching details. The
 * activity's "data" extra is handed to the fragment as an argument under the same key. The back
 * button closes the screen.
 */
package com.torbetro.hushi.tab1_home;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.base.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class FaceTeachDetailAcitivity extends BaseActivity {

    @ViewInject(R.id.tv_top_title)
    TextView tv_top_title;
    @ViewInject(R.id.tv_top_save)
    private TextView tv_top_save;
    @ViewInject(R.id.lin_save1)
    LinearLayout lin_save1;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.activity_shopping_mall_new_by_cz);
        // Must follow setContentView so the annotated view fields can be found in the inflated
        // layout.
        ViewUtils.inject(this);
        tv_top_title.setText("面授详情");
        FaceTeachDetailFragment faceTeachDetailFragment = new FaceTeachDetailFragment();
        Bundle bundle = new Bundle();
        // Forwards the extra unchanged, so the fragment reads it from its arguments under "data".
        bundle.putSerializable("data", getIntent().getSerializableExtra("data"));
        faceTeachDetailFragment.setArguments(bundle);
        FragmentManager ft = getSupportFragmentManager();
        FragmentTransaction transaction = ft.beginTransaction();
        transaction.replace(R.id.content, faceTeachDetailFragment);
        // Allows the commit even after state has been saved, at the cost that this fragment swap
        // may be lost if the activity is restored.
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @OnClick({R.id.llBack})
    public void buttonClick(View view) {
        switch (view.getId()) {
            case R.id.llBack:
                finish();
                break;

            default:
                break;
        }

    }
}

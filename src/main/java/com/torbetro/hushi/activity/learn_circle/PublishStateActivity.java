/*
 * Sets the screen up from the intent's type and collects picked pictures into two parallel lists
 * that a three-column grid shows. On publish it hands the ask type, reward, typed text and picture
 * paths to the network helper through two chained callbacks. The condition check must answer 200
 * before the post is sent, and a true post result closes the screen. Activity and permission
 * results are forwarded to the picker, so it can complete picks it started.
 */
package com.torbetro.hushi.activity.learn_circle;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.base.BaseActivity;
import com.torbetro.hushi.common.request.StudyCircleNetMaster;
import com.torbetro.hushi.util.CacheManager;
import com.torbetro.hushi.util.cz_refactor.image.ImagePicker;
import com.torbetro.hushi.view.PublishStateRewardView;

import java.util.ArrayList;
import java.util.List;

/**
 * Posts a question to the study circle, with up to six pictures. The "type" extra comes from the
 * chooser of StudyCircleListFragment: 1 is a reward question (cash or credits, chosen in the
 * PublishStateRewardView; the amount is checked with the payment password), 0 a free one.
 * StudyCircleNetMaster checks the conditions and posts; on success it broadcasts PUBLISH_SUCCESS,
 * which refreshes the list, and this screen closes.
 */
public class PublishStateActivity extends BaseActivity {

    /** 问题来源: asked in the study circle itself */
    private static final String FROM = "学习圈";

    private View llBack;
    private TextView tv_top_title;
    private TextView tv_publish;
    private EditText et_content;
    private RecyclerView rv_pictures;
    private PublishStateRewardView reward_view;

    /**
     * 1 means a reward question; any other value is treated as a free one. It is read once, in
     * initView.
     */
    private int type;
    /**
     * Index-aligned with picturePaths, and the adapter holds these same list objects, so both must
     * be changed in place and together, never replaced.
     */
    private List<Bitmap> bitmaps = new ArrayList<>();
    private List<String> picturePaths = new ArrayList<>();
    private MultiImageAdapter multiImageAdapter;
    private ImagePicker imagePicker;
    private StudyCircleNetMaster studyCircleNetMaster;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.activity_publish_state);
        // Defaults to 0, a free question, when the extra is missing.
        type = getIntent().getIntExtra("type", 0);
        llBack = findViewById(R.id.llBack);
        tv_top_title = (TextView) findViewById(R.id.tv_top_title);
        tv_publish = (TextView) findViewById(R.id.tv_publish);
        et_content = (EditText) findViewById(R.id.et_content);
        rv_pictures = (RecyclerView) findViewById(R.id.rv_pictures);
        reward_view = (PublishStateRewardView) findViewById(R.id.reward_view);
        // The reward controls only show for type 1, and publish only reads them then.
        reward_view.setVisibility(type == 1 ? View.VISIBLE : View.GONE);

        rv_pictures.setLayoutManager(new GridLayoutManager(this, 3));
        // The adapter gets the live lists; additions show once notifyDataSetChanged runs in
        // onSelect.
        multiImageAdapter = new MultiImageAdapter(this, bitmaps, picturePaths);
        rv_pictures.setAdapter(multiImageAdapter);

        imagePicker = new ImagePicker(this, rv_pictures);
        studyCircleNetMaster = new StudyCircleNetMaster(this);
    }

    @Override
    protected void initData() {
        super.initData();
        tv_top_title.setText(type == 1 ? "悬赏提问" : "普通提问");
    }

    @Override
    protected void setListener() {
        super.setListener();
        llBack.setOnClickListener(this);
        tv_publish.setOnClickListener(this);
        multiImageAdapter.setOnItemClickListener(new MultiImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // the cell after the pictures is the "add picture" cell
                if (pos == bitmaps.size()) {
                    // The soft keyboard is hidden before the picker is shown; taps on picture
                    // cells do nothing here.
                    hideInputManager(PublishStateActivity.this);
                    imagePicker.show();
                }
            }
        });
        imagePicker.setOnImageSelectListener(new ImagePicker.OnImageSelectListener() {
            @Override
            public void onSelect(Bitmap bitmap, String path) {
                // A failed pick (null bitmap) adds nothing to either list, keeping their lengths
                // equal.
                if (bitmap != null) {
                    bitmaps.add(bitmap);
                    picturePaths.add(path);
                    multiImageAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llBack:
                finish();
                break;
            case R.id.tv_publish:
                publish();
                break;
        }
    }

    private void publish() {
        // A free question always sends ask type 0 and an empty reward, whatever the hidden reward
        // view holds.
        final int askType = type == 1 ? reward_view.getAskType() : 0;
        final String rewardCount = type == 1 ? reward_view.getRewardCount().trim() : "";
        // Trimmed, so whitespace-only text reaches the check as empty text.
        final String content = et_content.getText().toString().trim();
        studyCircleNetMaster.checkPublishConditions(askType, rewardCount, content,
                new CacheManager.SingleBeanResultObserver<Integer>() {
                    @Override
                    public void result(Integer code) {
                        // 200: every condition holds (and the payment password was right)
                        if (code == 200) {
                            // Runs only after the check passes. It sends the same final askType,
                            // rewardCount and content that were checked, plus the picture paths as
                            // they stand now.
                            studyCircleNetMaster.publishAsk(askType, FROM, rewardCount, content, picturePaths,
                                    new CacheManager.SingleBeanResultObserver<Boolean>() {
                                        @Override
                                        public void result(Boolean published) {
                                            // On false the screen stays open, keeping the entered
                                            // text and pictures.
                                            if (published) {
                                                finish();
                                            }
                                        }
                                    });
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded whatever its request code, so the picker itself has to pick
        // out the requests it made.
        imagePicker.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded the same way, so a permission the picker asked for can let its pick go on.
        imagePicker.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}

/*
 * Looks up a paper by a title the user types or corrects. The search button trims and checks the
 * text, then asks OcrResultNavigator for a matching paper. It either opens that paper or shows a
 * snackbar message. The navigator is created once in initData and reused for every search.
 */
package com.torbetro.hushi.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.base.BaseActivity;
import com.torbetro.hushi.bean.TestPaperBean;
import com.torbetro.hushi.util.cz_refactor.OcrResultNavigator;

/**
 * 扫描试卷标题：识别出的标题文字（这里没有识别引擎，由用户核对、填写）交给 OcrResultNavigator，
 * 在 asset paper.json 中找到标题包含该文字的试卷后以考试模式打开
 */
public class ScanTxtActivity extends BaseActivity {

    private EditText et_paper_title;
    private OcrResultNavigator ocrResultNavigator;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.activity_scan_txt);
        ((TextView) findViewById(R.id.tv_top_title)).setText("扫描试卷");
        et_paper_title = (EditText) findViewById(R.id.et_paper_title);
    }

    @Override
    protected void initData() {
        super.initData();
        ocrResultNavigator = new OcrResultNavigator(this);
    }

    @Override
    protected void setListener() {
        super.setListener();
        findViewById(R.id.llBack).setOnClickListener(this);
        findViewById(R.id.btn_search).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first for every click, before the ids handled here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.llBack:
                finish();
                break;
            case R.id.btn_search:
                String title = et_paper_title.getText().toString().trim();
                // Input made only of whitespace becomes empty after trimming, so it is rejected
                // here before any lookup.
                if (TextUtils.isEmpty(title)) {
                    snakeBarToast("请输入试卷标题");
                    break;
                }
                // A null result means no paper matched; the matching rules belong to
                // OcrResultNavigator.
                TestPaperBean paper = ocrResultNavigator.hasPaper(title);
                if (paper == null) {
                    snakeBarToast("没有找到该试卷");
                } else {
                    ocrResultNavigator.goToQuestionActivity(paper);
                }
                break;
        }
    }
}

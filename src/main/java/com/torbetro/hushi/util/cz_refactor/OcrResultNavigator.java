/*
 * Maps an OCR-recognised title to a bundled test paper and opens it. The constructor parses the
 * whole "paper.json" list once. hasPaper searches that list, and its result is meant to be handed
 * to goToQuestionActivity, which packs the paper's fields into an Intent for QuestionActivityNew.
 */
package com.torbetro.hushi.util.cz_refactor;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.torbetro.hushi.activity.QuestionActivityNew;
import com.torbetro.hushi.bean.TestPaperBean;
import com.torbetro.hushi.util.GetJsonDataUtil;
import com.socks.library.KLog;

import java.util.Iterator;
import java.util.List;

/**
 * 根据 OCR 结果查找测试卷并跳转到题目页面
 */

public class OcrResultNavigator {
    private Context mContext;

    /**
     * Filled once in the constructor and searched on every hasPaper call.
     */
    private final List<TestPaperBean> papers;

    public OcrResultNavigator(Context context) {
        this.mContext = context;
        String json = new GetJsonDataUtil().getJson(context, "paper.json");

        papers = JSON.parseArray(json, TestPaperBean.class);
    }


    /**
     * 确认是否拥有该测试卷
     * 拿到ocr结果后和 该测试卷中的 paper_title 判断包含关系,而不是等于
     *
     * @param testPaperTitle ocr结果（可能还有其他处理）拿到的结果
     * @return 符合条件的 TestPaperBean
     */
    public TestPaperBean hasPaper(String testPaperTitle) {
        for (TestPaperBean testpaper : papers) {
            // Matching is substring containment, and the first paper in list order wins. For
            // example, OCR text "护理" matches a title "基础护理测试". An empty string matches the first
            // paper.
            if (testpaper.p_title.contains(testPaperTitle)) {
                return testpaper;
            }
        }

        // Returned when nothing matches, so callers must check for null before calling
        // goToQuestionActivity.
        return null;
    }

    /**
     * 跳转到 题目页面
     *
     * @param mTestpaper 测试卷
     */
    public void goToQuestionActivity(TestPaperBean mTestpaper) {
        Intent intent = new Intent();
        intent.putExtra("paperid", mTestpaper.p_id);
        intent.putExtra("p_title", mTestpaper.p_title);
        intent.putExtra("p_time", mTestpaper.p_time);
        intent.putExtra("show_analysis", mTestpaper.show_analysis);
        // This value is always 101 and does not depend on the paper.
        intent.putExtra("answer_mode", 101);
        intent.putExtra("tname", mTestpaper.tname);
        intent.putExtra("qualified", mTestpaper.qualified);
        intent.putExtra("is_remind", mTestpaper.is_remind);
        intent.putExtra("pass_info", mTestpaper.pass_info);
        intent.putExtra("nopass_info", mTestpaper.nopass_info);
        intent.putExtra("good_info", mTestpaper.good_info);
        KLog.i("paperid = " + mTestpaper.p_id);
        KLog.i("p_title = " + mTestpaper.p_title);
        // mContext must be able to start activities; the Intent has no extra flags.
        intent.setClass(mContext, QuestionActivityNew.class);
        mContext.startActivity(intent);
    }

    private static void skip(Context context, Class<?> clz) {
        Intent intent = new Intent(context, clz);
        context.startActivity(intent);
    }
}

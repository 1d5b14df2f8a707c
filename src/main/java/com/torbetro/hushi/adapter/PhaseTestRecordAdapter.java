/*
 * Shows a list of stage-test records, each with its answer date, total count and score, and a
 * button that loads that paper's wrong answers. A tap on the button asks QuestionNetMaster for the
 * paper's error list by its paper id. When the result arrives, it opens
 * QuestionShowAnswerActivityByCZ with those questions. A single isRunning flag, shared by every
 * row, lets only one such request be in flight at a time.
 */
package com.torbetro.hushi.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.bean.QuestionBean;
import com.torbetro.hushi.bean.StageRecordBean;
import com.torbetro.hushi.common.request.QuestionNetMaster;
import com.torbetro.hushi.tab3_study.QuestionShowAnswerActivityByCZ;
import com.torbetro.hushi.util.CacheManager;
import com.torbetro.hushi.util.DateUtil;
import com.torbetro.hushi.util.ToastUtil;

import java.io.Serializable;
import java.util.List;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.internal.SuperViewHolder;

public class PhaseTestRecordAdapter extends SuperAdapter<StageRecordBean> {
    private final QuestionNetMaster questionNetMaster;
    /**
     * Set on a tap and cleared in both callbacks. While it is true, taps on any row's button are
     * ignored.
     */
    private boolean isRunning=false;
    public PhaseTestRecordAdapter(Context context) {
        // The list starts with no data, so rows appear only after data is supplied through
        // SuperAdapter.
        super(context, null, R.layout.adapter_phasetestrecord);
        questionNetMaster=new QuestionNetMaster(context);
    }

    @Override
    public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, final StageRecordBean item) {
        TextView tv_time = ((TextView) holder.findViewById(R.id.tv_time));
        TextView tv_total_score = ((TextView) holder.findViewById(R.id.tv_total_score));
        TextView tv_score = ((TextView) holder.findViewById(R.id.tv_score));
        TextView tv_see_error_tip = ((TextView) holder.findViewById(R.id.tv_see_error_tip));
        View btn_see_error_answers = holder.findViewById(R.id.btn_see_error_answers);
        tv_time.setText(DateUtil.longToDate(item.getAnswer_time(), DateUtil.PUBLIC_COURSE_DATE_FORMAT));
        tv_total_score.setText(item.getTotal_count()+"");
        tv_score.setText(item.getScore()+"");
        // Both visibilities are set on every bind, so a reused row always shows the button and
        // hides the tip.
        btn_see_error_answers.setVisibility(View.VISIBLE);
        tv_see_error_tip.setVisibility(View.GONE);
        btn_see_error_answers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second tap, on this row or another, is dropped until result() or error() runs.
                if(!isRunning) {
                    isRunning=true;
                    questionNetMaster.getErrList(String.valueOf(item.getPaperid()), new CacheManager.ResultObserver<QuestionBean>(){

                        @Override
                        public void result(List<QuestionBean> data) {
                            // A null result opens nothing, but the flag is still cleared below so
                            // the button works again.
                            if (data != null) {
                                Intent intent = new Intent();
                                // The answer screen opens at the first question. The cast below
                                // requires the returned list implementation to be Serializable.
                                intent.putExtra("position", 0);
                                intent.putExtra("p_title", item.getP_title());
                                intent.putExtra("qustionItems", (Serializable) data);
                                intent.setClass(mContext, QuestionShowAnswerActivityByCZ.class);
                                mContext.startActivity(intent);
                            }
                            isRunning=false;
                        }

                        @Override
                        public void error() {
                            // The message tells the user that the wrong questions could not be
                            // loaded; clearing the flag allows a retry.
                            ToastUtil.snakeBarToast(mContext, "无法请求到错题");
                            isRunning=false;
                        }

                    });
                }
            }
        });
    }
}

/*
 * Shows the chapter practice groups for the type and class chosen on the home page in a
 * RecyclerView with thin dividers. A toggle switches the answer mode passed to the adapter.
 * initData first asks ProfessionChooseHandlerOnHomePage for the saved choice. If one exists, it
 * loads the groups through QuestionNetMaster using the choice's tid and cid, and they replace the
 * adapter's contents. AnimationExecutor grows or shrinks a view's height for expand and collapse,
 * keeping each view's first measured height in a weak map.
 */
package com.torbetro.hushi.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.torbetro.hushi.R;
import com.torbetro.hushi.adapter.ChapterPracticeGroupAdapter3;
import com.torbetro.hushi.base.BaseActivity;
import com.torbetro.hushi.bean.ChapterPracticeGroupBean;
import com.torbetro.hushi.bean.HomePageChoosedClassBean;
import com.torbetro.hushi.common.request.QuestionNetMaster;
import com.torbetro.hushi.professional_classification.cz_refactor.ProfessionChooseHandlerOnHomePage;
import com.torbetro.hushi.util.CacheManager;
import com.torbetro.hushi.view.study_circle.DividerLine;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.List;
import java.util.WeakHashMap;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;

/**
 * 章节练习页面
 */
public class ChapterPracticeActivity extends BaseActivity {
    @ViewInject(R.id.tv_top_title)
    TextView tv_top_title;
    @ViewInject(R.id.listv)
    RecyclerView listv;
    @ViewInject(R.id.swi_answer_mode)
    ToggleButton swi_answer_mode;

    private ChapterPracticeGroupAdapter3 chapterPracticeAdapter;
    /**
     * 100 when the toggle is checked and 101 when not; it stays 0 until the first toggle.
     */
    private int choosedAnswerMode;//用户选择的练习模式
    private ProfessionChooseHandlerOnHomePage professionChooseHandlerOnHomePage;
    private QuestionNetMaster questionNetMaster;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_chapter_practice);
        ViewUtils.inject(this);
        tv_top_title.setText("章节练习");

        professionChooseHandlerOnHomePage = new ProfessionChooseHandlerOnHomePage(this);
        questionNetMaster = new QuestionNetMaster(this);

        // The listener calls chapterPracticeAdapter, which is assigned below. The adapter must
        // exist before any check change is delivered.
        swi_answer_mode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                swi_answer_mode.setText(isChecked ? "练习" : "测试");
                // Example: checking the toggle labels it "练习" and sends mode 100 to the adapter.
                choosedAnswerMode = isChecked ? 100 : 101;
                chapterPracticeAdapter.setAnswer_mode(choosedAnswerMode);
            }
        });
        //重点这个adapter的设置放在这!!
        chapterPracticeAdapter = new ChapterPracticeGroupAdapter3(this);
        listv.setAdapter(chapterPracticeAdapter);

        listv.setLayoutManager(new LinearLayoutManager(this));
        //给recyclerView添加分割线
        DividerLine dividerLine = new DividerLine(LinearLayoutManager.VERTICAL);
        // Dividers are 5 units thick and drawn in the grayBg color.
        dividerLine.setSize(5);
        dividerLine.setColor(getResources().getColor(R.color.grayBg));
        listv.addItemDecoration(dividerLine);
    }

    @Override
    protected void initData() {
        // Two nested asynchronous lookups: first the chosen type and class, then the chapter
        // groups for them.
        professionChooseHandlerOnHomePage.get(new CacheManager.SingleBeanResultObserver<HomePageChoosedClassBean>() {
            @Override
            public void result(HomePageChoosedClassBean data) {
                // With no saved choice, no request is made and the list stays empty.
                if (data != null)
                    questionNetMaster.getChapterPracticeGroupData(data.getTypeBean().getTid(), data.getClassBean().getCid(),
                            new CacheManager.ResultObserver<ChapterPracticeGroupBean>() {

                                @Override
                                public void result(List<ChapterPracticeGroupBean> data) {
                                    // Each result replaces the whole list rather than appending to
                                    // it.
                                    chapterPracticeAdapter.replaceAll(data);
                                }
                            });
            }
        });
    }

    /**
     * ViewUtils.inject in initView binds this handler to the back button.
     */
    @OnClick(R.id.llBack)
    private void click(View view) {
        switch (view.getId()) {
            case R.id.llBack:
                finish();
                break;
        }
    }

    /**
     * Animation type 0 expands a view and type 1 collapses it.
     */
    class AnimationExecutor implements ExpandableStickyListHeadersListView.IAnimationExecutor {

        @Override
        public void executeAnim(final View target, final int animType) {
            // Nothing to do when expanding a visible view or collapsing a hidden one
            if (0 == animType && target.getVisibility() == View.VISIBLE || 1 == animType && target.getVisibility() != View.VISIBLE) {
                return;
            }
            // A view's height is recorded only the first time it is seen, so later runs reuse it.
            // Example: a 120-pixel view collapses from 120 to 0 and later expands from 0 back to
            // 120.
            if (mOriginalViewHeightPool.get(target) == null) {
                mOriginalViewHeightPool.put(target, target.getHeight());
            }

            final int viewHeight = mOriginalViewHeightPool.get(target);
            float animStartY = animType == 0 ? 0f : viewHeight;
            float animEndY = animType == 0 ? viewHeight : 0f;

            final ViewGroup.LayoutParams lp = target.getLayoutParams();
            ValueAnimator animator = ValueAnimator.ofFloat(animStartY, animEndY);
            animator.setDuration(200);

            // The view is shown before the animation starts so that both growing and shrinking are
            // visible.
            target.setVisibility(View.VISIBLE);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (animType == 0) {
                        target.setVisibility(View.VISIBLE);
                    } else {
                        target.setVisibility(View.GONE);
                    }

                    // After the animation, the full height is restored and a collapsed view is set
                    // to GONE. The next expand then starts from the stored height rather than 0.
                    target.getLayoutParams().height = viewHeight;
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    // The animated float is truncated to whole pixels.
                    lp.height = ((Float) valueAnimator.getAnimatedValue()).intValue();
                    target.setLayoutParams(lp);
                    target.requestLayout();
                }
            });
            animator.start();
        }
    }

    /**
     * Views are held weakly, so entries for discarded views can be cleared by garbage collection.
     */
    WeakHashMap<View, Integer> mOriginalViewHeightPool = new WeakHashMap<View, Integer>();

}

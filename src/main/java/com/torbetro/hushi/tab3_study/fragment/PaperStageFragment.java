/*
 * Shows a paged, swipe-refreshable list of stage test papers for the class chosen on the home
 * page, and opens a detail screen when a paper is tapped. The base fragment asks for the
 * decoration, layout manager and adapter, then calls getData for each page. getData first resolves
 * the chosen class, then requests that page of papers and hands the result back through
 * resultObserver. handleGettedData then replaces or appends rows, and the adapter built in
 * getAdapter is the single store that getAdapterData and onItemClick read.
 */
package com.torbetro.hushi.tab3_study.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torbetro.hushi.R;
import com.torbetro.hushi.activity.PhaseTestNextActivity;
import com.torbetro.hushi.adapter.PhaseTestAdapter;
import com.torbetro.hushi.base.BaseSwipeFragment;
import com.torbetro.hushi.bean.HomePageChoosedClassBean;
import com.torbetro.hushi.bean.TestPaperBean;
import com.torbetro.hushi.common.request.QuestionNetMaster;
import com.torbetro.hushi.professional_classification.cz_refactor.ProfessionChooseHandlerOnHomePage;
import com.torbetro.hushi.util.CacheManager;
import com.torbetro.hushi.view.study_circle.DividerLine;

import java.util.List;

import org.byteam.superadapter.OnItemClickListener;

public class PaperStageFragment extends BaseSwipeFragment<TestPaperBean> implements OnItemClickListener {

    private PhaseTestAdapter phaseTestAdapter;
    private QuestionNetMaster questionNetMaster;
    private ProfessionChooseHandlerOnHomePage professionChooseHandlerOnHomePage;

    @Override
    protected RecyclerView.ItemDecoration getItemDecoration() {
        DividerLine dividerLine = new DividerLine(1);
        dividerLine.setSize(5);
        dividerLine.setColor(getResources().getColor(R.color.grayBg));
        return dividerLine;
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(mContext);
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        // handleGettedData, getAdapterData and onItemClick all use this field, so getAdapter must
        // have run before any of them.
        phaseTestAdapter = new PhaseTestAdapter(mContext);
        phaseTestAdapter.setOnItemClickListener(this);
        return phaseTestAdapter;
    }

    @Override
    protected void getData(boolean refresh, final int currentPage, final CacheManager.ResultObserver<TestPaperBean> resultObserver) {
        // Both helpers are created on the first fetch and reused for later pages and refreshes.
        if (questionNetMaster == null) questionNetMaster = new QuestionNetMaster(mContext);
        if (professionChooseHandlerOnHomePage == null) professionChooseHandlerOnHomePage = new ProfessionChooseHandlerOnHomePage(mContext);

        // The two asynchronous calls are chained: the home-page selection supplies tid and cid to
        // the paper request, so no paper request is sent until the selection has arrived.
        professionChooseHandlerOnHomePage.get(new CacheManager.SingleBeanResultObserver<HomePageChoosedClassBean>(){
            @Override
            public void result(HomePageChoosedClassBean data) {
                questionNetMaster.getPaperStage(currentPage, data.getTypeBean().getTid(), data.getClassBean().getCid(), new CacheManager.ResultObserver<TestPaperBean>() {
                    @Override
                    public void result(List<TestPaperBean> data) {
                        // The empty DataFilledObserver means nothing extra runs after the base
                        // class has filled in the data.
                        resultObserver.result(data, new CacheManager.DataFilledObserver() {
                            @Override
                            public void onDataFilled() {
                            }
                        });
                    }

                    @Override
                    public void error() {
                        resultObserver.error();
                    }
                });
            }
        });
    }

    @Override
    protected void handleGettedData(RecyclerView.Adapter mAdapter, boolean refresh, List<TestPaperBean> data) {
        // A refresh, such as pulling to reload page 1, replaces every row; a later page such as
        // page 2 is appended after the rows already shown.
        if (refresh) {
            phaseTestAdapter.replaceAll(data);
        } else {
            phaseTestAdapter.addAll(data);
        }
    }

    @Override
    protected List<TestPaperBean> getAdapterData() {
        return phaseTestAdapter.getData();
    }

    @Override
    public void onItemClick(View itemView, int viewType, int position) {
        // The position indexes the adapter's data directly, and the tapped paper is passed to
        // PhaseTestNextActivity under the key "data".
        TestPaperBean testPaperBean = getAdapterData().get(position);
        skip("data", testPaperBean, PhaseTestNextActivity.class, false);
    }
}

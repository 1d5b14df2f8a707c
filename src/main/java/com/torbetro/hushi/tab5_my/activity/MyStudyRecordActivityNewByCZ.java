/*
 * Hosts a study-record fragment with several tab pages and applies one multi-select edit mode to
 * whichever page is current, through five command objects. The text of the top-right button holds
 * the edit state, STR_DELETE for browsing and STR_CANCEL for editing. The commands are pointed at
 * the fragment's current page 300 ms after initData, and again on every tab change, when the old
 * page's selection and checkboxes are first cleared. currentTabPosition, set on each tab change,
 * filters the visibility requests arriving through showEditOperatorOpener.
 */
package com.torbetro.hushi.tab5_my.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.activity.MApplication;
import com.torbetro.hushi.adapter.BaseFragmentPagerAdapter;
import com.torbetro.hushi.base.BaseActivity;
import com.torbetro.hushi.tab5_my.adapter.IEditOperator;
import com.torbetro.hushi.tab5_my.edit_operate.DeleteCommand;
import com.torbetro.hushi.tab5_my.edit_operate.HideCheckBoxCommand;
import com.torbetro.hushi.tab5_my.edit_operate.IEditCommand;
import com.torbetro.hushi.tab5_my.edit_operate.IEditReceiver;
import com.torbetro.hushi.tab5_my.edit_operate.SelectAllCommand;
import com.torbetro.hushi.tab5_my.edit_operate.ShowCheckBoxCommand;
import com.torbetro.hushi.tab5_my.edit_operate.UnSelectAllCommand;
import com.torbetro.hushi.tab5_my.fragment.my_study_record.MyStudyRecordFragmentNewByCZ;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 学习记录
 *
 */
public class MyStudyRecordActivityNewByCZ extends BaseActivity implements IEditOperator {
    /**
     * Labels compared with the current button text to pick a branch; the top button's text itself
     * is the edit-mode state.
     */
    public final String STR_DELETE = "删除";
    public final String STR_CANCEL = "取消";
    public final String STR_SELECT_ALL = "全选";
    public final String STR_UNSELECT_ALL = "反选";
    @ViewInject(R.id.tv_top_title)
    TextView tv_top_title;
    @ViewInject(R.id.btn_select_all)
    TextView btn_select_all;
    @ViewInject(R.id.ll_edit_operater)
    LinearLayout ll_edit_operater;
    @ViewInject(R.id.lin_save1)
    LinearLayout lin_save1;
    /**
     * The label inside lin_save1: its text is toggled for edit mode, while the visibility of
     * lin_save1 is set per page.
     */
    @ViewInject(R.id.tv_top_save)
    private TextView tv_top_save;
    private MyStudyRecordFragmentNewByCZ studyRecordFragmentByCZ;
    private List<IEditCommand> commands;
    private SelectAllCommand selectAllCommand;
    private UnSelectAllCommand unSelectAllCommand;
    private DeleteCommand deleteCommand;
    private ShowCheckBoxCommand showCheckBoxCommand;
    private HideCheckBoxCommand hideCheckBoxCommand;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.layout_activity_edit_list);
        ViewUtils.inject(this);
        tv_top_title.setText("学习记录");
        lin_save1.setVisibility(View.VISIBLE);
        tv_top_save.setText(STR_DELETE);
        // The intent's "page" extra, 0 when absent, goes to the fragment's create method together
        // with this activity.
        studyRecordFragmentByCZ = MyStudyRecordFragmentNewByCZ.create(MyStudyRecordActivityNewByCZ.this, this.getIntent().getIntExtra("page",0));
        FragmentManager fm = this.getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.content, studyRecordFragmentByCZ);
        transaction.commitAllowingStateLoss();

    }

    @Override
    protected void initData() {
        selectAllCommand = new SelectAllCommand();
        unSelectAllCommand = new UnSelectAllCommand();
        deleteCommand = new DeleteCommand();
        showCheckBoxCommand = new ShowCheckBoxCommand();
        hideCheckBoxCommand = new HideCheckBoxCommand();
        commands = new ArrayList<>();
        commands.add(selectAllCommand);
        commands.add(unSelectAllCommand);
        commands.add(deleteCommand);
        commands.add(showCheckBoxCommand);
        commands.add(hideCheckBoxCommand);
        // The receiver is read from the fragment 300 ms later instead of at once, so until this
        // task runs the commands have no receiver from this method, only one set earlier by
        // onTabChanged if that has fired.
        MApplication.postDelay(new Runnable() {
            @Override
            public void run() {
                for (IEditCommand command : commands) {
                    // Every command gets the same receiver, the fragment's current page at the
                    // moment the task runs.
                    command.setReceiver(studyRecordFragmentByCZ.getCurrentReceiver());
                }
            }
        }, 300);


    }

    @OnClick({R.id.llBack, R.id.lin_save1, R.id.btn_select_all, R.id.btn_delete})
    public void buttonClick(View v) {
        switch (v.getId()) {
            case R.id.llBack:
                myFinish();
                break;
            case R.id.lin_save1:
                // Text STR_DELETE enters edit mode, STR_CANCEL leaves it, and any other text does
                // nothing.
                if (STR_DELETE.equals(tv_top_save.getText().toString())) {
                    showEditOperator(true);

                } else if (STR_CANCEL.equals(tv_top_save.getText().toString())) {
                    showEditOperator(false);
                }
                break;
            case R.id.btn_select_all:
                // The label always names the next action; after select-all it reads
                // STR_UNSELECT_ALL.
                if (STR_SELECT_ALL.equals(btn_select_all.getText().toString())) {
                    btn_select_all.setText(STR_UNSELECT_ALL);
                    selectAllCommand.execute();
                } else if (STR_UNSELECT_ALL.equals(btn_select_all.getText().toString())) {
                    btn_select_all.setText(STR_SELECT_ALL);
                    unSelectAllCommand.execute();
                }
                break;
            case R.id.btn_delete:
                // Deletion acts on the current selection first; only then is the selection cleared
                // and the checkboxes hidden.
                deleteCommand.execute();
                unSelectAllCommand.execute();
                hideCheckBoxCommand.execute();
                break;
            default:
                break;
        }
    }

    @Override
    public void showEditOperator(boolean isShow) {
        if (isShow) {
            tv_top_save.setText(STR_CANCEL);
            ll_edit_operater.setVisibility(View.VISIBLE);
            showCheckBoxCommand.execute();
            btn_select_all.setText(STR_SELECT_ALL);
        } else {
            tv_top_save.setText(STR_DELETE);
            ll_edit_operater.setVisibility(View.GONE);
            hideCheckBoxCommand.execute();
            unSelectAllCommand.execute();
            btn_select_all.setText(STR_SELECT_ALL);
        }
    }

    /**
     * Changed only by onTabChanged; showEditOperatorOpener ignores requests whose position differs
     * from it.
     */
    private int currentTabPosition = 0;//当前的页位置，默认0
    @Override
    public void onTabChanged(BaseFragmentPagerAdapter adapter, int position) {
        currentTabPosition = position;
        // The adapter's item at this position must implement IEditReceiver, otherwise the cast
        // throws ClassCastException.
        IEditReceiver receiver = (IEditReceiver) adapter.getItem(position);
        for (IEditCommand command : commands) {
            IEditReceiver r = command.getReceiver();
            // A null receiver means the command was never pointed at a page, so there is nothing
            // to reset; otherwise the old page loses its selection and checkboxes and edit mode is
            // left before the switch.
            if (r != null) {
                r.selectAll(false);// 切换时清除全选状态
                r.showCheckBox(false);//隐藏多选框
                tv_top_save.setText(STR_DELETE);
                showEditOperator(false);
            }
            // Retargets the command to the new page, so later clicks act on it.
            command.setReceiver(receiver);
        }
        // The opener is shown only when the new page has records; an empty page gets GONE.
        lin_save1.setVisibility(receiver.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showEditOperatorOpener(int position, boolean isShow) {
        // Example: with currentTabPosition 1, a call for position 0 leaves lin_save1 as it is,
        // while a call for position 1 with isShow false hides it.
        if (position == currentTabPosition) {
            lin_save1.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        myFinish();
    }

    /**
     * While editing, back only leaves edit mode; otherwise the activity closes.
     */
    private void myFinish() {
        if (STR_CANCEL.equals(tv_top_save.getText().toString())) {
            showEditOperator(false);
        } else {
            finish();
        }
    }
}

/*
 * Hosts a single answer-record fragment in a shared edit-list layout and drives its multi-select
 * edit mode through five command objects that all target that fragment. The text of the top-right
 * button doubles as the edit-mode state: STR_DELETE means browsing and STR_CANCEL means editing,
 * and clicks, back presses and showEditOperator read or switch that text. initView must run before
 * initData, because initData hands the fragment created in initView to every command as its
 * receiver.
 */
package com.torbetro.hushi.tab5_my.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.adapter.BaseFragmentPagerAdapter;
import com.torbetro.hushi.base.BaseActivity;
import com.torbetro.hushi.tab5_my.adapter.IEditOperator;
import com.torbetro.hushi.tab5_my.edit_operate.DeleteCommand;
import com.torbetro.hushi.tab5_my.edit_operate.HideCheckBoxCommand;
import com.torbetro.hushi.tab5_my.edit_operate.IEditCommand;
import com.torbetro.hushi.tab5_my.edit_operate.SelectAllCommand;
import com.torbetro.hushi.tab5_my.edit_operate.ShowCheckBoxCommand;
import com.torbetro.hushi.tab5_my.edit_operate.UnSelectAllCommand;
import com.torbetro.hushi.tab5_my.fragment.MyPaperRecordFragmentByCZ;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 答题记录
 *
 */
@Deprecated
public class MyPaperRecordActivityByCZ extends BaseActivity implements IEditOperator {
    @ViewInject(R.id.tv_top_save)
    TextView tv_top_save;
    @ViewInject(R.id.lin_save1)
    LinearLayout lin_save1;
    @ViewInject(R.id.tv_top_title)
    TextView tv_top_title;
    @ViewInject(R.id.btn_select_all)
    TextView btn_select_all;
    @ViewInject(R.id.ll_edit_operater)
    LinearLayout ll_edit_operater;
    /**
     * These label texts are compared with the buttons' current text to choose a branch, so the
     * labels and the comparisons must change together.
     */
    public final String STR_DELETE = "删除";
    public final String STR_CANCEL = "取消";
    public final String STR_SELECT_ALL = "全选";
    public final String STR_UNSELECT_ALL = "反选";
    private MyPaperRecordFragmentByCZ paperRecordFragmentByCZ;
    /**
     * The list exists only so the receiver can be set on all five commands in one loop; click
     * handling uses the typed fields below.
     */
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
        tv_top_title.setText("答题记录");
        lin_save1.setVisibility(View.VISIBLE);
        tv_top_save.setText(STR_DELETE);
        // Kept in a field because initData later makes it the receiver of every command.
        paperRecordFragmentByCZ = MyPaperRecordFragmentByCZ.create(this);
        FragmentManager fm = this.getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.content, paperRecordFragmentByCZ);
        // commitAllowingStateLoss lets the replace run even after the activity state was saved, at
        // the cost of possibly losing this transaction on restore.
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
        for (IEditCommand command : commands) {
            // All commands share this one fragment as receiver, so it is null here if initView has
            // not created it yet.
            command.setReceiver(paperRecordFragmentByCZ);
        }
    }

    @OnClick({R.id.llBack, R.id.lin_save1, R.id.btn_select_all, R.id.btn_delete})
    public void buttonClick(View v) {
        switch (v.getId()) {
            case R.id.llBack:
                myFinish();
                break;
            case R.id.lin_save1:
                // The top button toggles edit mode: text STR_DELETE enters it, text STR_CANCEL
                // leaves it, and any other text does nothing.
                if (STR_DELETE.equals(tv_top_save.getText().toString())) {
                    showEditOperator(true);
                } else if (STR_CANCEL.equals(tv_top_save.getText().toString())) {
                    showEditOperator(false);
                }
                break;
            case R.id.btn_select_all://全选
                // The select button toggles, and its label always names what the next click will
                // do; after a select-all it reads STR_UNSELECT_ALL.
                if (STR_SELECT_ALL.equals(btn_select_all.getText().toString())) {
                    btn_select_all.setText(STR_UNSELECT_ALL);
                    selectAllCommand.execute();
                } else if (STR_UNSELECT_ALL.equals(btn_select_all.getText().toString())) {
                    btn_select_all.setText(STR_SELECT_ALL);
                    unSelectAllCommand.execute();
                }
                break;
            case R.id.btn_delete://删除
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
            btn_select_all.setText(STR_SELECT_ALL);
        }
    }

    @Override
    public void onTabChanged(BaseFragmentPagerAdapter adapter, int position) {

    }

    @Override
    public void showEditOperatorOpener(int position, boolean isShow) {
        tv_top_save.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBackPressed() {
        myFinish();
    }

    /**
     * Example: with the top text at STR_CANCEL, showEditOperator(false) runs and the activity
     * stays open; with STR_DELETE, finish() closes it.
     */
    private void myFinish() {
        if (STR_CANCEL.equals(tv_top_save.getText().toString())) {
            showEditOperator(false);
        } else {
            finish();
        }
    }
}

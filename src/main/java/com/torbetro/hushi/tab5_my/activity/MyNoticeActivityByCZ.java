/*
 * Notification screen that hosts a NoticeFragment and adds an edit mode run through command
 * objects. initData creates five commands and makes the fragment their receiver, so it depends on
 * initView having already created the fragment. Button clicks run those commands, and the
 * title-bar text ("删除" or "取消") and the select-all label hold the current edit state. As an
 * IEditOperator, the screen lets the fragment show or hide the edit opener through
 * showEditOperatorOpener. Both the back button and the system back key go through myFinish.
 */
package com.torbetro.hushi.tab5_my.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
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
import com.torbetro.hushi.tab5_my.fragment.NoticeFragment;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class MyNoticeActivityByCZ extends BaseActivity implements IEditOperator{

    @ViewInject(R.id.tv_top_title)
    TextView tv_top_title;
    @ViewInject(R.id.tv_top_save)
    TextView tv_top_save;
    @ViewInject(R.id.lin_save1)
    View lin_save1;
    @ViewInject(R.id.btn_select_all)
    TextView btn_select_all;
    @ViewInject(R.id.ll_edit_operater)
    LinearLayout ll_edit_operater;

    private NoticeFragment noticeFragmentByCZ;

    /**
     * The list is used only to set the receiver on every command; clicks call the typed fields
     * directly.
     */
    private List<IEditCommand> commands;
    private SelectAllCommand selectAllCommand;
    private UnSelectAllCommand unSelectAllCommand;
    private DeleteCommand deleteCommand;
    private ShowCheckBoxCommand showCheckBoxCommand;
    private HideCheckBoxCommand hideCheckBoxCommand;

    /**
     * These strings are both shown on the buttons and compared against their text to tell which
     * state the screen is in.
     */
    public final String STR_DELETE = "删除";
    public final String STR_CANCEL = "取消";
    public final String STR_SELECT_ALL = "全选";
    public final String STR_UNSELECT_ALL = "反选";




    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.layout_activity_edit_list);
        ViewUtils.inject(this);
        tv_top_title.setText("通知");
        tv_top_save.setVisibility(View.VISIBLE);
        lin_save1.setVisibility(View.VISIBLE);
        // The screen starts out of edit mode, so the first press of this button enters it.
        tv_top_save.setText(STR_DELETE);


        //initialize the content Fragment
        noticeFragmentByCZ = (NoticeFragment) NoticeFragment.create(this).bindTabIndex(0);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.content, noticeFragmentByCZ);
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
        // Every command acts on the same NoticeFragment, which is the receiver that actually
        // changes the list.
        for (IEditCommand command: commands) {
            command.setReceiver(noticeFragmentByCZ);
        }
    }

    @OnClick({R.id.llBack, R.id.tv_top_save, R.id.btn_select_all, R.id.btn_delete})
    public void buttonClick(View view) {
        switch (view.getId()) {
            case R.id.llBack:
                myFinish();
                break;
            case R.id.tv_top_save:
                if (STR_DELETE.equals(tv_top_save.getText().toString())) {
                    showEditOperator(true);
                }else if (STR_CANCEL.equals(tv_top_save.getText().toString())) {
                    showEditOperator(false);
                }
                break;
            case R.id.btn_select_all:
                if (STR_SELECT_ALL.equals(btn_select_all.getText().toString())) {
                    btn_select_all.setText(STR_UNSELECT_ALL);
                    // The label is switched to the opposite action before the command runs, so the
                    // next press undoes this one.
                    selectAllCommand.execute();
                }else if (STR_UNSELECT_ALL.equals(btn_select_all.getText().toString())) {
                    btn_select_all.setText(STR_SELECT_ALL);
                    unSelectAllCommand.execute();
                }
                break;
            case R.id.btn_delete:
                // Delete runs first while the selection still exists; the remaining items are then
                // unchecked and the checkboxes hidden.
                deleteCommand.execute();
                unSelectAllCommand.execute();
                hideCheckBoxCommand.execute();
                break;
            default:
                break;
        }
    }

    /**
     * Both branches reset the select-all label to "全选", so each new edit session starts with
     * select-all as the next action. Leaving edit mode also clears all selections through
     * unSelectAllCommand.
     */
    @Override
    public void showEditOperator(boolean show) {
        if (show) {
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

    @Override
    public void onTabChanged(BaseFragmentPagerAdapter pagerAdapter, int tabPosition) {

    }

    @Override
    public void showEditOperatorOpener(int tabIndex, boolean show) {
        // tabIndex is not used: this screen has a single fragment, so only the show flag matters.
        Log.i(TAG, "showEditOperatorOpener: show = " + show);
        // lin_save1 wraps the delete/cancel button, so hiding it removes the way into edit mode.
        lin_save1.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Routed through myFinish so the system back key cancels edit mode before it closes the
     * screen.
     */
    @Override
    public void onBackPressed() {
        myFinish();
    }

    private void myFinish() {
        // "取消" is on the button only while in edit mode, so this text check decides between
        // leaving edit mode and finishing.
        if (STR_CANCEL.equals(tv_top_save.getText().toString())) {
            showEditOperator(false);
        } else {
            finish();
        }
    }
}

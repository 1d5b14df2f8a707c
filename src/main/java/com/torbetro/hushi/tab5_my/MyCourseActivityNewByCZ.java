/*
 * Hosts the "My courses" list and drives its edit mode (select all, unselect all, delete, show or
 * hide check boxes) through five IEditCommand objects. Each command is bound to an IEditReceiver:
 * first the purchased-course fragment after a delay, then whatever page onTabChanged supplies. The
 * texts of the top button and the select-all button double as the mode state, and click handling
 * reads them back. Fragments report through showEditOperatorOpener whether the delete opener
 * should be shown, and only reports from the current tab are applied.
 */
package com.torbetro.hushi.tab5_my;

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
import com.torbetro.hushi.tab5_my.fragment.Tab2_My_Buy_Course_Fragment;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的课堂
 */
public class MyCourseActivityNewByCZ extends BaseActivity implements IEditOperator {
    @ViewInject(R.id.tv_top_title)
    TextView tv_top_title;
    @ViewInject(R.id.tv_top_save)
    TextView tv_top_save;
    @ViewInject(R.id.ll_edit_operater)
    LinearLayout ll_edit_operater;
    @ViewInject(R.id.btn_select_all)
    TextView btn_select_all;

    /**
     * Collected in a list so every command can be rebound to a new receiver in one loop.
     */
    private List<IEditCommand> commands;

    private SelectAllCommand selectAllCommand;
    private UnSelectAllCommand unSelectAllCommand;
    private DeleteCommand deleteCommand;
    private ShowCheckBoxCommand showCheckBoxCommand;
    private HideCheckBoxCommand hideCheckBoxCommand;

    /**
     * These strings are both labels and state flags, since the click logic compares the button
     * text with them.
     */
    public final String STR_DELETE = "删除";
    public final String STR_CANCEL = "取消";

    public final String STR_SELECT_ALL = "全选";
    public final String STR_UNSELECT_ALL = "反选";

    private Tab2_My_Buy_Course_Fragment courseFragmentByCZ;

    /**
     * Lets showEditOperatorOpener ignore reports from pages that are not on screen.
     */
    private int currentTabPosition = 0;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.layout_activity_edit_list);
        ViewUtils.inject(this);

        tv_top_title.setText("我的课堂");
        tv_top_save.setText(STR_DELETE);
        // Bound to tab index 0, which matches the initial currentTabPosition, so its opener
        // reports are applied.
        courseFragmentByCZ = (Tab2_My_Buy_Course_Fragment) Tab2_My_Buy_Course_Fragment.create(this).bindTabIndex(0);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.content, courseFragmentByCZ);
        fragmentTransaction.commitAllowingStateLoss();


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

        // Receivers are attached only after 300 ms, so a tap in that window reaches commands with
        // no receiver yet.
        MApplication.postDelay(new Runnable() {
            @Override
            public void run() {
                for (IEditCommand command : commands)
                    command.setReceiver(courseFragmentByCZ);
            }
        }, 300L);
    }

    @OnClick({R.id.llBack, R.id.tv_top_save, R.id.btn_select_all, R.id.btn_delete})
    public void buttonClick(View view) {
        switch (view.getId()) {
            case R.id.llBack:
                myFinish();
                break;
            case R.id.tv_top_save:
                // The top button's current text chooses the mode: 删除 enters edit mode and 取消
                // leaves it.
                if (STR_DELETE.equals(tv_top_save.getText().toString())) {
                    showEditOperator(true);
                } else if (STR_CANCEL.equals(tv_top_save.getText().toString())) {
                    showEditOperator(false);
                }
                break;
            case R.id.btn_select_all:
                // Toggles the label and the selection: on 全选 it selects all and shows 反选, and the
                // next tap reverses both.
                if (STR_SELECT_ALL.equals(btn_select_all.getText().toString())) {
                    btn_select_all.setText(STR_UNSELECT_ALL);
                    selectAllCommand.execute();
                } else if (STR_UNSELECT_ALL.equals(btn_select_all.getText().toString())) {
                    btn_select_all.setText(STR_SELECT_ALL);
                    unSelectAllCommand.execute();
                }
                break;
            case R.id.btn_delete:
                // After deleting, the selection is cleared and the check boxes are hidden.
                deleteCommand.execute();
                unSelectAllCommand.execute();

                hideCheckBoxCommand.execute();
                break;
        }
    }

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
        this.currentTabPosition = tabPosition;

        // The opener stays hidden until the new page reports content through
        // showEditOperatorOpener.
        tv_top_save.setVisibility(View.GONE);

        for (IEditCommand command : commands) {
            IEditReceiver receiver = command.getReceiver();
            // If a receiver is already bound, its selection and check boxes are reset and edit
            // mode is left before the new page is bound.
            if (receiver != null) {
                receiver.selectAll(false);
                receiver.showCheckBox(false);

                tv_top_save.setText(STR_DELETE);
                showEditOperator(false);
            }
            // Every page the adapter returns must implement IEditReceiver or this cast throws.
            command.setReceiver((IEditReceiver) pagerAdapter.getItem(tabPosition));
        }
    }

    @Override
    public void showEditOperatorOpener(int index, boolean has) {
        // The index is the page's bound tab index, so only the visible tab can show or hide the
        // opener.
        if (index == currentTabPosition)
            tv_top_save.setVisibility(has ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBackPressed() {
        myFinish();
    }

    /**
     * Back first leaves edit mode when it is active and closes the screen only when edit mode is
     * off.
     */
    private void myFinish() {
        if (STR_CANCEL.equals(tv_top_save.getText().toString()))
            showEditOperator(false);
        else finish();
    }
}

/*
 * Shows a course's description tab. initView reads the serialized CourseDetailBean from the
 * fragment arguments, inflates the layout, registers that view with the shared pager at index 1
 * and looks up three text views. initData then copies the bean's info title, stage and description
 * into them. initData uses views found in initView, so initView must run first.
 */
package com.torbetro.hushi.fragment.selling_good_less;

import android.view.View;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.base.BaseFragment;
import com.torbetro.hushi.bean.CourseDetailBean;
import com.torbetro.hushi.view.WrapContentViewpager;

public class CourseDescribeFragment extends BaseFragment {
    private TextView tv_mixed_material_item;
    private TextView tv_stage;
    private TextView tv_content;
    private View view;
    private CourseDetailBean courseDetailBean;
    private WrapContentViewpager customViewpager;


    /**
     * Keeps the host pager so initView can hand it the inflated view.
     */
    public CourseDescribeFragment(WrapContentViewpager customViewpager){
        this.customViewpager=customViewpager;
    }
    @Override
    public View initView() {
        // Throws if no arguments bundle was set. A missing "courseDetailBean" entry leaves the
        // field null, which initData then skips.
        courseDetailBean = (CourseDetailBean) getArguments().getSerializable("courseDetailBean");
        view = inflater.inflate(R.layout.fragment_course_describe, null);
        // Index 1 is this tab's slot; the info fragment registers its view at 0.
        customViewpager.setObjectForPosition(view, 1);
        tv_mixed_material_item = (TextView) view.findViewById(R.id.tv_mixed_material_item);
        tv_stage = (TextView) view.findViewById(R.id.tv_stage);
        tv_content = (TextView) view.findViewById(R.id.tv_content);
        return view;
    }

    @Override
    public void initData() {
        // A null bean or null info leaves the text views as the layout defines them.
        if (courseDetailBean != null && courseDetailBean.info != null) {
            tv_content.setText(courseDetailBean.info.d_desc);
            tv_stage.setText(courseDetailBean.info.stage);
            tv_mixed_material_item.setText(courseDetailBean.info.d_title);
        }
    }


}

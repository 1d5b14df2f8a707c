/*
 * Shows a course's info tab the same way. initView pulls CourseDetailBean from the arguments,
 * inflates the info layout, registers it with the pager at index 0 and finds its text views.
 * initData fills the teacher name, start date and teacher description from bean.info when both the
 * bean and info are present. Because initData writes to views found in initView, the calls must
 * come in that order.
 */
package com.torbetro.hushi.fragment.selling_good_less;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.base.BaseFragment;
import com.torbetro.hushi.bean.CourseDetailBean;
import com.torbetro.hushi.view.WrapContentViewpager;

public class CourseInfoFragment extends BaseFragment {
    private ImageView img_empty;
    private TextView tv_empty;
    private RelativeLayout rel_empty;
    private View view;
    private TextView tv_startTime;
    private TextView tv_teaching_methods;
    private TextView tv_teacherName;
    private TextView tv_teacher_dec;
    private LinearLayout lin_view;

    private CourseDetailBean courseDetailBean;
    private WrapContentViewpager customViewpager;

    /**
     * Stores the host pager that initView registers its view with.
     */
    public CourseInfoFragment(WrapContentViewpager customViewpager){
     this.customViewpager=customViewpager;
    }
    @Override
    public View initView() {
        // Needs a non-null arguments bundle. An absent entry yields null, and initData then fills
        // nothing.
        courseDetailBean = (CourseDetailBean) getArguments().getSerializable("courseDetailBean");
        view = inflater.inflate(R.layout.fragment_course_info, null);
        // Index 0 puts this view first; the description fragment uses 1.
        customViewpager.setObjectForPosition(view, 0);
        tv_startTime = (TextView)view. findViewById(R.id.tv_startTime);
        tv_teaching_methods = (TextView) view.findViewById(R.id.tv_Teaching_Methods);
        tv_teacherName = (TextView) view.findViewById(R.id.tv_teacherName);
        tv_teacher_dec = (TextView) view.findViewById(R.id.tv_teacher_dec);
        return view;
    }


    @Override
    public void initData() {
        // A null bean or null info leaves every text view as inflated.
        if (courseDetailBean != null && courseDetailBean.info != null) {
            tv_teacherName.setText(courseDetailBean.info.tname);
            tv_startTime.setText(courseDetailBean.info.d_date);
            tv_teacher_dec.setText(courseDetailBean.info.t_desc);
        }
    }
}

/*
 * Shows a three-page image introduction in a ViewPager, with dot indicators and a button that
 * appears only on the last page. setUpView finds the views and addListener wires the page listener
 * and button. initData then builds the pages and sets the adapter. Pressing the button stores
 * false under "is_app_open", opens MainActivity and closes this screen.
 */
package com.torbetro.hushi.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.adapter.GuideAdapter;
import com.torbetro.hushi.base.BaseActivity;
import com.torbetro.hushi.util.SPUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Named listener for the guide button; onClick runs only when that button is tapped, since only it
 * is registered.
 */
public class GuideActivity extends BaseActivity implements View.OnClickListener {
	private ViewPager guide_viewpage;
	private Button guide_button;
	private ImageView iv_point1, iv_point2, iv_point3,iv_point4;

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		setContentView(R.layout.activity_guide);
		setUpView();
		addListener();
	}

	private void addListener() {
		// The listener keeps the button's visibility and the highlighted dot in step with the page
		// the ViewPager reports as selected.
		guide_viewpage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// With exactly three pages (indexes 0 to 2), index 2 is the last page, so the
				// button shows there and is GONE on pages 0 and 1.
				if (position == 2) {
					guide_button.setVisibility(View.VISIBLE);
				} else {
					guide_button.setVisibility(View.GONE);

				}
				// Exactly one of the three dots gets point_focused; for example, position 1
				// focuses iv_point2 and resets the other two to point_normal.
				if (position == 0) {
					iv_point1.setImageResource(R.drawable.point_focused);
					iv_point2.setImageResource(R.drawable.point_normal);
					iv_point3.setImageResource(R.drawable.point_normal);
				} else if (position == 1) {
					iv_point1.setImageResource(R.drawable.point_normal);
					iv_point2.setImageResource(R.drawable.point_focused);
					iv_point3.setImageResource(R.drawable.point_normal);
				} else if (position == 2) {
					iv_point1.setImageResource(R.drawable.point_normal);
					iv_point2.setImageResource(R.drawable.point_normal);
					iv_point3.setImageResource(R.drawable.point_focused);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		guide_button.setOnClickListener(this);
	}

	/**
	 * Must run after setContentView in initView, since findViewById searches the layout inflated
	 * there.
	 */
	private void setUpView() {
		guide_viewpage = (ViewPager) findViewById(R.id.guide_viewpage);
		guide_button = (Button) findViewById(R.id.guide_button);
		iv_point1 = (ImageView) findViewById(R.id.iv_point1);
		iv_point2 = (ImageView) findViewById(R.id.iv_point2);
		iv_point3 = (ImageView) findViewById(R.id.iv_point3);
	}

	@Override
	protected void initData() {
		super.initData();
		// Each page is a full-size ImageView stretched with FIT_XY. The list order guide1, guide2,
		// guide3 becomes page indexes 0, 1, 2.
		List<View> guides = new ArrayList<View>();
		// 添加引导页
		ImageView imageView1 = new ImageView(this);
		imageView1.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView1.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		imageView1.setImageResource(R.drawable.guide1);
		guides.add(imageView1);

		ImageView imageView2 = new ImageView(this);
		imageView2.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView2.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		imageView2.setImageResource(R.drawable.guide2);
		guides.add(imageView2);

		ImageView imageView3 = new ImageView(this);
		imageView3.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView3.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		imageView3.setImageResource(R.drawable.guide3);
		guides.add(imageView3);

		guide_viewpage.setAdapter(new GuideAdapter(guides));
	}
	
	@Override
	protected int getStatusBarTintResource() {
		// Status bar tint colour used for this screen instead of the base default.
		return R.color.guide_bg;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Writes false under "is_app_open" before leaving, recording that the guide has been
		// passed.
		SPUtil.saveBoolean(this, "is_app_open", false);
		skip(MainActivity.class, false);
		finish();
	}

}

/*
 * Shows a ListView filled with ten DirectBean entries that all carry the same title. The entries
 * are built locally in initData and handed to DirectListAdapter. initData depends on lv_direct,
 * which initView sets.
 */
package com.torbetro.hushi.fragment;

import android.view.View;
import android.widget.ListView;

import com.baidu.mobstat.StatService;
import com.torbetro.hushi.R;
import com.torbetro.hushi.adapter.DirectListAdapter;
import com.torbetro.hushi.base.BaseFragment;
import com.torbetro.hushi.bean.course.DirectBean;

import java.util.ArrayList;

public class DiretListFragment extends BaseFragment {
	private ListView lv_direct;

	@Override
	public View initView() {
		View view = View.inflate(context, R.layout.frg_direct_list, null);
		lv_direct = (ListView) view.findViewById(R.id.lv_direct);
		return view;
	}

	@Override
	public void initData() {
		ArrayList<DirectBean> videoList = new ArrayList<>();
		for (int i = 0; i < 10; i++) {
			videoList.add(new DirectBean("2016职业护士冲刺考试"));
		}
		lv_direct.setAdapter(new DirectListAdapter(context, videoList));
	}

	@Override
	public void onResume() {
		super.onResume();
        StatService.onResume(this);
    }

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
}

/*
 * Defines a study-tab fragment that returns layout id 0 and does no view setup or lazy loading.
 */
package com.torbetro.hushi.tab3_study;

import android.view.View;

import com.torbetro.hushi.base.BaseFragmentByCZ;

public class Tab3StudyFragment extends BaseFragmentByCZ {
	@Override
	protected int getContentViewLayoutID() {
		return 0;
	}

	@Override
	protected void initViewsAndEvents(View rootView) {

	}

	@Override
	protected void onLazyLoad() {

	}
}

/*
 * Empty activity whose behaviour all comes from BaseActivity.
 */
package com.torbetro.hushi.activity;

import com.torbetro.hushi.base.BaseActivity;

public class ChapterPagerPracticeActivity extends BaseActivity {
}

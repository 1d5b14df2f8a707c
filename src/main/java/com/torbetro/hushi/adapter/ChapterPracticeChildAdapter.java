/*
 * Lets callers fill a ChapterPracticeChildAdapter3 through setObjects, which hands the list to the
 * inherited replaceAll; the rows and their binding all come from the parent class.
 */
package com.torbetro.hushi.adapter;

import android.content.Context;

import com.torbetro.hushi.bean.ChapterPracticeChildBean;

import java.util.List;

/**
 * The chapter practice papers of one group, for the older ChapterPracticeGroupAdapter: the same
 * rows as ChapterPracticeChildAdapter3, filled through setObjects as an MBaseAdapter is.
 */
public class ChapterPracticeChildAdapter extends ChapterPracticeChildAdapter3 {

    public ChapterPracticeChildAdapter(Context context) {
        super(context);
    }

    public void setObjects(List<ChapterPracticeChildBean> objects) {
        replaceAll(objects);
    }
}

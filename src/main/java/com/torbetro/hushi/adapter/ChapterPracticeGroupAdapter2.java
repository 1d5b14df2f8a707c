/*
 * Backs a sticky-header list of chapter groups in which rows and headers both show the group name.
 * Sections are formed from the first character of each bean's toString(). setObjects stores the
 * data and then rebuilds two parallel arrays: the start position of each run of equal first
 * characters, and that character for each run. getHeaderId, the SectionIndexer methods and
 * getSections all read those arrays or the same first character, so items sharing a character must
 * sit next to each other for headers and sections to line up.
 */
package com.torbetro.hushi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.bean.ChapterPracticeGroupBean;
import com.torbetro.hushi.common.request.QuestionNetMaster;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class ChapterPracticeGroupAdapter2 extends MBaseAdapter<ChapterPracticeGroupBean> implements StickyListHeadersAdapter, SectionIndexer {
    /**
     * Start position of each section; entry j is where section j begins, in ascending order.
     */
    private int[] mSectionIndices;
    /**
     * First character of each section, in the same order as mSectionIndices; this array is what
     * getSections returns.
     */
    private Character[] mSectionLetters;
    private final QuestionNetMaster questionNetMaster;

    public ChapterPracticeGroupAdapter2(Context context) {
        super(context);
        questionNetMaster = new QuestionNetMaster(context);
    }

    @Override
    public void setObjects(List<ChapterPracticeGroupBean> data) {
        // The base class stores the data first because both helpers read objects, and indices are
        // built before letters because the letters are looked up through them.
        super.setObjects(data);
        mSectionIndices = getSectionIndices();
        mSectionLetters = getSectionLetters();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.adapter_item_child_chapter_practice, parent, false);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.pb_finished_percent = (ProgressBar) convertView.findViewById(R.id.pb_finished_percent);
            holder.tv_num_finished_percent = (TextView) convertView.findViewById(R.id.tv_num_finished_percent);
            holder.tv_right_percent = (TextView) convertView.findViewById(R.id.tv_right_percent);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_title.setText(objects.get(position).getGroup_name());
        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        final ChapterPracticeGroupAdapter2.HeaderViewHolder holder;
        if (convertView == null) {
            holder = new ChapterPracticeGroupAdapter2.HeaderViewHolder();
            convertView = mInflater.inflate(R.layout.chapter_practice_header_layout, parent, false);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.pb_finished_percent = (ProgressBar) convertView.findViewById(R.id.pb_finished_percent);
            holder.tv_num_finished_percent = (TextView) convertView.findViewById(R.id.tv_num_finished_percent);
            holder.tv_right_percent = (TextView) convertView.findViewById(R.id.tv_right_percent);
            convertView.setTag(holder);
        } else {
            holder = (ChapterPracticeGroupAdapter2.HeaderViewHolder) convertView.getTag();
        }
        // The header takes the title of the item at the given position, i.e. the first item under
        // that header.
        holder.tv_title.setText(objects.get(position).getGroup_name());
        return convertView;
    }

    @Override
    public long getHeaderId(int i) {
        // The header id is the char code of toString()'s first character, e.g. 'A' gives 65, so
        // adjacent items starting with the same character share one sticky header.
        return objects.get(i).toString().subSequence(0, 1).charAt(0);
    }

    @Override
    public int getPositionForSection(int i) {
        // With no data there are no sections, so every section request maps to position 0.
        if (mSectionIndices.length == 0) {
            return 0;
        }

        // Out-of-range sections are clamped to the ends; with indices {0,2}, section 5 becomes 1
        // and returns position 2, and section -1 becomes 0.
        if (i >= mSectionIndices.length) {
            i = mSectionIndices.length - 1;
        } else if (i < 0) {
            i = 0;
        }
        return mSectionIndices[i];
    }

    @Override
    public int getSectionForPosition(int i) {
        // Stops at the first section starting after position i and returns the one before it; with
        // {0,2}, position 1 stops at j=1 and gives section 0, while position 3 passes every entry
        // and gives the last section, 1.
        for (int j = 0; j < mSectionIndices.length; j++) {
            if (i < mSectionIndices[j]) {
                return j - 1;
            }
        }
        return mSectionIndices.length - 1;
    }

    @Override
    public Object[] getSections() {
        return mSectionLetters;
    }

    /**
     * Records the index where the first character of toString() changes, e.g. "Aa","Ab","Ba" gives
     * {0,2}. Assumes the list is sorted so equal first characters are adjacent; an empty list gives {}.
     */
    private int[] getSectionIndices() {
        ArrayList<Integer> sectionIndices = new ArrayList<>();
        if (objects.isEmpty()) {
            return new int[0];
        }
        char lastFirstChar = objects.get(0).toString().charAt(0);
        sectionIndices.add(0);
        for (int i = 1; i < objects.size(); i++) {
            if (objects.get(i).toString().charAt(0) != lastFirstChar) {
                lastFirstChar = objects.get(i).toString().charAt(0);
                sectionIndices.add(i);
            }
        }
        int[] sections = new int[sectionIndices.size()];
        for (int i = 0; i < sectionIndices.size(); i++) {
            sections[i] = sectionIndices.get(i);
        }
        return sections;
    }

    /**
     * Reads the first character at each section's start, so "Aa","Ab","Ba" gives {'A','B'}; it
     * needs mSectionIndices to be built first.
     */
    private Character[] getSectionLetters() {
        Character[] letters = new Character[mSectionIndices.length];
        for (int i = 0; i < mSectionIndices.length; i++) {
            letters[i] = objects.get(mSectionIndices[i]).toString().charAt(0);
        }
        return letters;
    }

    class ViewHolder {
        TextView tv_title, tv_num_finished_percent, tv_right_percent;
        ProgressBar pb_finished_percent;
    }

    /**
     * Same fields as ViewHolder, but kept as its own type so header views and row views never
     * share tags.
     */
    class HeaderViewHolder {
        TextView tv_title, tv_num_finished_percent, tv_right_percent;
        ProgressBar pb_finished_percent;
    }
}

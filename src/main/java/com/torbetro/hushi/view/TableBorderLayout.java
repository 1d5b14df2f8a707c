/*
 * Lays out an Adapter's views as a table with a fixed number of columns, with all columns
 * stretched to equal width. setAdapter stores the adapter and column count and then rebuilds every
 * row. The last row is filled up with invisible cells, so that a short row keeps the same cell
 * widths as full rows.
 */
package com.torbetro.hushi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.TableLayout;
import android.widget.TableRow;

public class TableBorderLayout extends TableLayout {
    private int column = 0;
    private Context mContext;
    private Adapter mAdapter;


    public TableBorderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setStretchAllColumns(true);
    }

    private void drawLayout() {
        removeAllViews();

        // The count is rounded up to whole rows. For example, 6 items in 4 columns gives 6 + 4 - 2
        // = 8 cells, so there are two rows and the last two cells are padding. With 3 items and 4
        // columns the count becomes 4.
        int realcount = mAdapter.getCount();
        // 补齐到整行，空位用不可见的视图占位
        int count = 0;
        if (realcount < column) {
            count = column;
        } else {
            if (realcount % column != 0) {
                count = realcount + column - realcount % column;
            } else {
                count = realcount;
            }
        }

        TableRow tableRow = null;
        for (int i = 0; i < count; i++) {
            View view = null;
            if (i >= realcount) {
                // Padding cells reuse the last real item's view and are made invisible, so they
                // keep their space and size but show nothing.
                view = mAdapter.getView(realcount - 1, null, null);
                view.setVisibility(View.INVISIBLE);
            } else {
                view = mAdapter.getView(i, null, null);
            }
            // A new row starts at each multiple of column. It is added to the table straight away
            // and then filled by the following iterations.
            if (i % column == 0) {
                tableRow = new TableRow(mContext);
            }
            if (tableRow != null) {
                tableRow.addView(view);
            }
            if (i % column == 0) {
                LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT,
                        LayoutParams.WRAP_CONTENT);
                addView(tableRow, params);
            }
        }
    }

    public void setAdapter(Adapter baseAdapter, int column) {
        // A null or empty adapter is ignored and the existing rows are left in place. column must
        // be positive, because 0 makes the modulo in drawLayout throw ArithmeticException.
        if (baseAdapter == null || baseAdapter.getCount() == 0)
            return;

        mAdapter = baseAdapter;
        this.column = column;
        drawLayout();

    }

    public void setAdapter(Adapter baseAdapter) {
        // Defaults to four columns.
        setAdapter(baseAdapter, 4);
    }

}

/*
 * Binds a list of strings to a Spinner with the platform's simple item layouts, and attaches
 * selection, touch and focus listeners that only log or keep the spinner visible.
 */
package com.torbetro.hushi.util;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.torbetro.hushi.java.SpinnerData;
import com.socks.library.KLog;

import java.util.List;

public class SpinnerTools {
    Context context;
    Spinner spinner;
    List<String> list;

    public SpinnerTools(Context context, Spinner spinner, List<String> list) {
        this.context = context;
        this.spinner = spinner;
        this.list = list;
    }


    /**
     * Works on its arguments. It also fills SpinnerData's type names when that list is empty, and
     * always returns 0 because selectId is never changed.
     */
    public int initSpinner(Context mContext, Spinner spinner, List<String> typelist) {
        int selectId = 0;
        if (SpinnerData.typeNames.size() == 0) {
            SpinnerData.getType();
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext,
                android.R.layout.simple_spinner_item, typelist);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int postion, long id) {

                // Logs the selected position and makes the spinner visible again, as the
                // nothing-selected case also does.
                KLog.e("spinner中的拆id：" + (long) postion);
                adapterView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
                arg0.setVisibility(View.VISIBLE);
            }
        });

        spinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning false leaves the touch unconsumed, so the spinner still opens its
                // drop-down as usual.
                return false;
            }
        });

        spinner.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                KLog.e("焦点改变");
            }
        });
        return selectId;
    }
}

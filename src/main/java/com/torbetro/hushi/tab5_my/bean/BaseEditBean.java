/*
 * Base for list items that can be edited with a checkbox. It implements IEdit over three public
 * flags, all false at first; the interface accessors and direct field writes touch the same state.
 * Every subclass reports the same checkbox view id, R.id.cb.
 */
package com.torbetro.hushi.tab5_my.bean;

import com.torbetro.hushi.R;
import com.torbetro.hushi.tab5_my.adapter.IEdit;

import java.io.Serializable;

public class BaseEditBean implements Serializable,IEdit{
    public boolean isShow = false;
    public boolean isChecked = false;
    public boolean isLocked = false;


    /**
     * Returns R.id.cb for every subclass, so each row layout using these items needs a checkbox
     * with that id.
     */
    @Override public int getCheckBoxViewId() {
        return R.id.cb;
    }

    @Override public boolean isChecked() {
        return isChecked;
    }

    @Override public void setChecked(boolean checked) {
        isChecked = checked;
    }

    @Override public boolean isShow() {
        return isShow;
    }

    @Override public void setShow(boolean show) {
        isShow = show;
    }

    @Override public boolean isLocked() {
        return isLocked;
    }

    @Override public void setLocked(boolean locked) {
        isLocked = locked;
    }

}

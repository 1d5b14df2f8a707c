/*
 * Operations that edit commands call on a list holder, plus an isEmpty query.
 */
package com.torbetro.hushi.tab5_my.edit_operate;

public interface IEditReceiver {

    void showCheckBox(boolean isShow);

    void selectAll(boolean isSelectAll);

    void delete();

    boolean isEmpty();
}

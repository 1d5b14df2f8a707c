/*
 * Callbacks a batch-edit list uses to show and hide its action bar, toggle delete and reload.
 */
package com.torbetro.hushi.activity.person;

public interface IBatchOperation {

    void showBatchOptionsView();

    void hideBatchOptionsView();

    void cancel();

    void selectAll();

    void clearAll();

    void delete();

    void refresh();

    void setDeleteButtonEnabled(boolean enabled);
}
